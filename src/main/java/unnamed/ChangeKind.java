package unnamed;

/** The kind of a change of the data tree. */
public enum ChangeKind {
    STRUCTURE_MODIFIED, GROUP_MODIFIED_LIGHT, RECALCULATE_SHAPE
}
