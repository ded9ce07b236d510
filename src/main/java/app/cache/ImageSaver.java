package app.cache;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import unnamed.ImageFormat;
import unnamed.ImageUtils;

/**
 * Writes frames to image files.
 */
public final class ImageSaver {

    private ImageSaver() {
    }

    /** Writes the frame's image to {@code path} as a PNG file, making its folder if need be. */
    public static void save(Frame2 frame, Path path) throws IOException {
        if (path.getParent() != null) {
            Files.createDirectories(path.getParent());
        }
        ImageUtils.writeImage(frame.toImage(), path.toFile(), ImageFormat.PNG);
    }
}
