/*
 * Draws an image at most its own size, centred in the panel. Its preferred size is the image size,
 * and the panel shrinks the image only when it is smaller than that.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Shows an image, scaled down to fit the panel and centred; an empty panel for no image.
 */
public class ImagePanel extends JPanel {

    private final BufferedImage image;

    public ImagePanel(BufferedImage image) {
        this.image = image;
        if (image != null) {
            setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        // The 1.0 bound keeps the image from being enlarged. For example, an 800x400 image in a
        // 400x400 panel gets scale 0.5 and is drawn 400x200 at (0, 100).
        double scale = Math.min(1.0, Math.min((double) getWidth() / image.getWidth(),
                (double) getHeight() / image.getHeight()));
        int width = (int) Math.round(image.getWidth() * scale);
        int height = (int) Math.round(image.getHeight() * scale);
        g.drawImage(image, (getWidth() - width) / 2, (getHeight() - height) / 2, width, height, null);
    }
}
