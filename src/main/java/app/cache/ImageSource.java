package app.cache;

import java.nio.file.Path;

import unnamed.Log;

/**
 * Where the images of the cache come from, each named by a key of type {@code K}.
 *
 * @param <K> the type that names an image
 */
public interface ImageSource<K> {

    /** Loads the image that {@code key} names, when the key belongs to this source. */
    GenericEntry loadFromTarget(CacheManager cache, GenericKey<K> key, Object... params);

    /** Loads the image named {@code key}. */
    GenericEntry loadImage(CacheManager cache, K key, Object... params);

    /** The place the images are read from. */
    Path getPath();

    /** Failed loads. */
    final class Failures {

        private Failures() {
        }

        /** Logs the failure in {@code cache} and gives an entry that holds no image. */
        public static GenericEntry fail(CacheManager cache, String message) {
            Log.logger.debug(cache + ": " + message);
            return GenericEntry.failed(message);
        }
    }
}
