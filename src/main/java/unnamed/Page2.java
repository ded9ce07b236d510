package unnamed;

/**
 * A page of a page list ({@link PageEditor}): its image file, name and label, the size of its image, its
 * marker, and whether it is flagged in the file or marked by the user.
 */
public class Page2 {
	/** The page's number in its list, from 0 ({@link DockRegistry#setEntries}). */
	public int id;
	public String path;
	public String name;
	public String label;
	public ranges.Size size;
	public ImageMarker marker;
	public boolean flagged;
	public boolean marked;

	/** The left and right images of a paired page ({@link PairedPageList}): their list entries, folders and files. */
	public String leftFile;
	public String leftDir;
	public String leftPath;
	public String rightFile;
	public String rightDir;
	public String rightPath;
	public String rightName;
	public ImageMarker leftMarker;
	public ImageMarker rightMarker;
	public ranges.Size leftSize;
	public ranges.Size rightSize;

	/** Lets go of the images the page's markers were made on; the markers keep their positions. */
	public void release() {
		marker = withoutImage(marker);
		leftMarker = withoutImage(leftMarker);
		rightMarker = withoutImage(rightMarker);
	}

	private static ImageMarker withoutImage(ImageMarker marker) {
		if (marker == null) {
			return null;
		}
		ImageMarker kept = new ImageMarker(null);
		kept.setPosition(marker.getPosition());
		return kept;
	}

	/**
	 * The turn from the panorama of {@code left} to that of {@code right}, in radians: the difference of the
	 * markers' positions as fractions of their panoramas' widths (a panorama's width is a full turn).
	 */
	public static double calculate(ImageMarker right, ImageMarker left) {
		return 2 * Math.PI * (right.getPosition().x / right.getImage().getWidth()
				- left.getPosition().x / left.getImage().getWidth());
	}
}
