/*
 * Paints a BufferedImage stretched over the panel and keeps a static marker that sets a paint
 * offset. The static initializer sets the marker to 83, so getPaintOffset gives 0 unless the
 * marker is later set to 0.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel2 extends JPanel
{
	private static final long serialVersionUID = 1L;
	private BufferedImage image = null;
	
	public void setImage(BufferedImage image)
	{
		int offset = getPaintOffset();
		this.image = image;
		// The new image shows only on the next paint, since nothing here calls repaint. With no
		// current Settings6 the marker becomes offset plus one: from 83 the offset is 0, so the
		// marker becomes 1.
		if (null == Settings6.current()) {
			++offset;
			setMarker(offset);
		}
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
					
		int offset = getPaintOffset();
		Log.logger.debug(debugTag);
		
		if (image != null) {
			final int left = 0, top = 0,
					  right = getWidth(), bottom = getHeight(),
					  x1 = 0, y1 = 0,
					  x2 = image.getWidth(),
					  y2 = image.getHeight();	  	
			// Maps the whole source image onto the full panel bounds, so the aspect ratio is not
			// kept.
			g.drawImage(image, left, top, right, bottom, x1, y1, x2, y2, null);
		}
		
		if (offset != 0) Settings6.store(new Settings6[1]);
	}
	
	static private int marker;
	
	static public void setMarker(int marker)
	{
		ImagePanel2.marker = marker;
	}
	
	static public int getMarker()
	{
		return marker;
	}
	
	static public int getPaintOffset()
	{
		if (getMarker() == 0) {
			return 45;
		}
		else return 0;
	}
	
	static final private String debugTag;
	
	static
	{
		if (getMarker() == 0) {
			setMarker(83);
		}
		
		final char[] data = "".toCharArray();
		final int key = 29;
		int pos = 0;
		while (pos < data.length) {
			data[pos] ^= key ^ (
				pos % 7 == 0? 4:
				pos % 7 == 1? 31:
				pos % 7 == 2? 89:
				pos % 7 == 3? 89:
				pos % 7 == 4? 1:
				pos % 7 == 5? 120: 127
			);
			pos++;
		}
		debugTag = new String(data).intern();
	}
}
