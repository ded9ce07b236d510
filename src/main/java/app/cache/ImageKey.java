package app.cache;

/**
 * The key of an image in the caches of a {@link CacheManager}.
 */
public abstract class ImageKey extends CacheKey {
}
