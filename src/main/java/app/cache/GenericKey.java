package app.cache;

/**
 * The key of a {@link ByteSource} in the caches of a {@link CacheManager}.
 *
 * @param <K> the type that names the source's contents (such as {@link unnamed.ImageFlag})
 */
public abstract class GenericKey<K> extends CacheKey {
}
