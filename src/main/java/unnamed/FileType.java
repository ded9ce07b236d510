package unnamed;

/**
 * The kinds of survey that the converter writes, as the licence checks tell them apart.
 */
public enum FileType {
    MY_SURVEY,
    VIRTUAL_SURVEY
}
