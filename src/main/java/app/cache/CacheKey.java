package app.cache;

/**
 * The key of an entry in one of the typed caches of a {@link CacheManager}.
 */
public abstract class CacheKey {
}
