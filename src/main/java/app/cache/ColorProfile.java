package app.cache;

/**
 * The colour profile of a frame's pixels.
 */
public enum ColorProfile {
    /** No profile is known: the pixels are taken as they are. */
    UNDEFINED
}
