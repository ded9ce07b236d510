package unnamed;

/** Whether an image is shown in colour or in grey. */
public enum ImageType {
	COLOR, GRAYSCALE
}
