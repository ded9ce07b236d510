package unnamed;

/** The content of a node of the export tree. */
public interface ExportableItem {
}
