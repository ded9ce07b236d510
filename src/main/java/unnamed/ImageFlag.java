package unnamed;

/**
 * The images an entry's layer holds.
 */
public enum ImageFlag {
    /** The entry's image (the texture of its scene). */
    IMAGE,
    /** The images of the entry's first group. */
    FIRST_GROUP,
    /** The images of the entry's second group. */
    SECOND_GROUP,
    /** The image whose size counts for the space a merge of the entry needs. */
    SIZE_GROUP,
    /** The name of the image that a stitch writes (an entry's setting). */
    OUTPUT_NAME
}
