package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
 * Turns the image being imported: a click on the preview sets the dialog's rotation to the clicked column of the
 * panorama (its centre is half a turn) and puts the dialog's marker there.
 */
public class ImageMouseAdapter extends MouseAdapter {
	private final ImageImportDialog dialog;
	private final BufferedImage image;

	public ImageMouseAdapter(ImageImportDialog dialog, BufferedImage image) {
		this.dialog = dialog;
		this.image = image;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		ranges.Point2 position = ((ImageCache) e.getComponent()).toImage(e.getX(), e.getY());
		if (position == null || dialog.overlay == null) {
			return;
		}
		dialog.overlay.setPosition(position);
		dialog.rotation = 2 * Math.PI * position.x / image.getWidth();
		e.getComponent().repaint();
	}
}
