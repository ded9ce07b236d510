package app.cache;

/**
 * The key of a text in the caches of a {@link CacheManager}.
 */
public abstract class StringKey extends CacheKey {
}
