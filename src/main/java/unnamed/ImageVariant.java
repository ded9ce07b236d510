package unnamed;

/** Which variant of the page images the application works on. */
public enum ImageVariant {
	ORIG
}
