package app.cache;

/**
 * The key of a Java3D texture in the caches of a {@link CacheManager}.
 */
public abstract class TextureKey extends CacheKey {
}
