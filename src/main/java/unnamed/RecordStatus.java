package unnamed;

/** The kind of image record that an image import makes. */
public enum RecordStatus {
	/** A panorama image. */
	PANO,
	/** A panorama wider than the dialog's largest image width. */
	UHD,
	/** A record without an image of its own. */
	VIRTUAL,
	/** The image of a point of interest. */
	POI
}
