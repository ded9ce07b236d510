package app.cache;

/**
 * The cache entry of a Java3D texture.
 */
public abstract class TextureEntry extends Cacheable<Object> {
}
