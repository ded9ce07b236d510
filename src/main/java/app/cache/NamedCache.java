package app.cache;

import java.awt.image.BufferedImage;

import org.jogamp.java3d.Texture;

/**
 * The application's cache of texts, images, Java3D textures and byte sources, kept while the heap allows.
 */
public class NamedCache extends CacheManager {

    public NamedCache(String name) {
        super(name);
    }

    @Override
    protected void registerCaches() {
        cachesByType.put(String.class, new TypedCache<>(StringKey.class, StringEntry.class));
        cachesByType.put(BufferedImage.class, new TypedCache<>(ImageKey.class, Dimensions.class));
        cachesByType.put(Texture.class, new TypedCache<>(TextureKey.class, TextureEntry.class));
        cachesByType.put(ByteSource.class, new TypedCache<>(GenericKey.class, GenericEntry.class));
    }

    @Override
    public long getMemoryLimit() {
        return Runtime.getRuntime().maxMemory();
    }
}
