package app.cache;

import java.awt.image.BufferedImage;

/**
 * An image together with the way it is scaled.
 */
public final class Frame2 {

    private final BufferedImage image;
    private final ScaleMode mode;

    private Frame2(BufferedImage image, ScaleMode mode) {
        this.image = image;
        this.mode = mode;
    }

    /** A frame over {@code image} (not copied) that scales with {@code mode}. */
    public static Frame2 create(BufferedImage image, ScaleMode mode) {
        return new Frame2(image, mode);
    }

    /** A frame over {@code image} (not copied) in the given colour profile, scaled with {@link ScaleMode#NORMAL}. */
    public static Frame2 of(BufferedImage image, ColorProfile profile) {
        return new Frame2(image, ScaleMode.NORMAL);
    }

    /**
     * Scales the frame to {@code width} pixels, keeping its aspect ratio.
     *
     * @param width the new width
     * @param enlarge whether a narrower frame is enlarged; if not, it is returned as it is
     * @return the scaled frame (a new one), or this frame
     */
    public Frame2 resize(int width, boolean enlarge) {
        if (width == image.getWidth() || (width > image.getWidth() && !enlarge)) {
            return this;
        }
        int height = Math.max(1, (int) Math.round((double) image.getHeight() * width / image.getWidth()));
        return new Frame2(mode.scale(image, width, height), mode);
    }

    /** The frame's image. */
    public BufferedImage toImage() {
        return image;
    }

    /** Same as {@link #toImage()}. */
    public BufferedImage getImage() {
        return image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** Whether the frame has an image to render into. */
    public boolean isPrepared() {
        return image != null;
    }
}
