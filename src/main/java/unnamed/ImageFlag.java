package unnamed;

/**
 * The images an entry's layer holds.
 */
public enum ImageFlag {
    /** The entry's image (the texture of its scene). */
    IMAGE,
    /** A page's full-size image, its preview, its thumbnail and its overview. */
    MASTER,
    PREVIEW,
    THUMBNAIL,
    OVERVIEW,
    /** The name of the image that a stitch writes (an entry's setting). */
    OUTPUT_NAME
}
