package unnamed;

/**
 * The images an entry's layer holds.
 */
public enum ImageFlag {
    /** The entry's image (the texture of its scene). */
    IMAGE
}
