package app.cache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import unnamed.LicenseFileType;

/**
 * How the file of an image is loaded into the cache.
 */
public enum ImageKind {
    /** The file's bytes as they are, typed by the file's extension. */
    GENERIC;

    /**
     * Loads {@code file}.
     *
     * @return an entry holding the file's contents, or a failed entry when it can't be read
     */
    public GenericEntry load(CacheManager cache, File file, Object... params) {
        if (!file.isFile()) {
            return ImageSource.Failures.fail(cache, file.toString());
        }
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            return GenericEntry.of(ByteSource.fromBytes(bytes, new LicenseFileType(file.getName())));
        } catch (IOException e) {
            return ImageSource.Failures.fail(cache, file + ": " + e.getMessage());
        }
    }
}
