package unnamed;

/**
 * The images an entry's layer holds.
 */
public enum ImageFlag {
    /** The entry's image (the texture of its scene). */
    IMAGE,
    /** A page's full-size image and its overview (its preview and thumbnail are below). */
    MASTER,
    OVERVIEW,
    /** The images of the entry's first group. */
    FIRST_GROUP,
    /** The images of the entry's second group. */
    SECOND_GROUP,
    /** The image whose size counts for the space a merge of the entry needs. */
    SIZE_GROUP,
    /** The name of the image that a stitch writes (an entry's setting). */
    OUTPUT_NAME,
    /** The entry's images by kind, as the batch tools compare and place them. */
    ORIGINAL,
    DEFAULT,
    PREVIEW,
    THUMBNAIL,
    GRAYSCALE,
    BASE,
    MAIN,
    OVERLAY,
    OVERLAY_EXTRA,
    PREVIEW_EXTRA,
    DETAIL,
    DETAIL_EXTRA
}
