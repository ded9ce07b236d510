package app.cache;

import java.awt.image.BufferedImage;

import unnamed.ImageUtils;

/**
 * How a frame's pixels are interpolated when it is scaled.
 */
public enum ScaleMode {
    /** The mode used when none is chosen: as {@link #NORMAL}. */
    DEFAULT {
        @Override
        BufferedImage scale(BufferedImage image, int width, int height) {
            return NORMAL.scale(image, width, height);
        }
    },
    /** Bilinear interpolation. */
    NORMAL {
        @Override
        BufferedImage scale(BufferedImage image, int width, int height) {
            return ImageUtils.resize(image, width, height);
        }
    };

    /** The image drawn at the new size in this mode. */
    abstract BufferedImage scale(BufferedImage image, int width, int height);
}
