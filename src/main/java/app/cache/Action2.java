package app.cache;

/**
 * What resolving an image entry does besides finding it.
 */
public enum Action2 {
    /** Only find the entry; an image already read stays as it is. */
    NONE,
    /** Drop the image read so far, so that it is read from its file again. */
    RELOAD
}
