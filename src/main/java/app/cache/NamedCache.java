package app.cache;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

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

    /** The cache entry of the image file at {@code path}: one entry per file while it is in use. */
    public Dimensions forPath(Path path) {
        return getImageCaches().computeIfAbsent(new PathKey(path.toAbsolutePath().normalize()), key -> new Dimensions(path));
    }

    private static final class PathKey extends ImageKey {
        private final Path path;

        PathKey(Path path) {
            this.path = path;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof PathKey key && key.path.equals(path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }
}
