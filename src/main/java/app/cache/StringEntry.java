package app.cache;

/**
 * The cache entry of a text.
 */
public abstract class StringEntry extends Cacheable<Object> {
}
