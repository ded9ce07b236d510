package unnamed;

import app.cache.ColorProfile;

/**
 * What an entry's settings say about its images, for the batch image tool ({@link BatchImageFrame#processItem}):
 * the base name, the names of the images generated for it, the folder of its derived images and its colour profile.
 */
public class FeatureFlags {
	private static boolean shortcutsEnabled = true;

	private final EntryCleaner entry;

	/** Whether the keyboard shortcuts of the paired-page viewer ({@link KeyShortcutDispatcher}) are on. */
	public static boolean isEnabled() {
		return shortcutsEnabled;
	}

	/** The settings an entry of a catalog's store opens with: none are set by default. */
	public static PropertyMap defaultsFor(ValidationState state) {
		return new PropertyMap();
	}

	/** The properties of a folder of the category: its name. */
	public static PropertyMap describe(Category category) {
		PropertyMap properties = new PropertyMap();
		properties.put("category", category.getId());
		return properties;
	}

	FeatureFlags(EntryCleaner entry) {
		this.entry = entry;
	}

	/** The entry's base name, which its generated and derived images start with. */
	public String getBaseName() {
		return entry.getBaseName();
	}

	/** The folder, beside the entry, that its derived images go to: named after the entry. */
	public String getSubDirectory() {
		return getBaseName();
	}

	/** The colour profile in the entry's settings; {@link ColorProfile#UNDEFINED} when they name none. */
	public ColorProfile getColorProfile() {
		return entry.getSettings().getAs(ColorProfile.class, ColorProfile.class, ColorProfile.UNDEFINED);
	}

	/** The kind of the entry's file: its {@link ImageFormat} (UNKNOWN for a file that is no image). */
	public ImageFormat getType() {
		return ImageFormat.forFile(entry.getName());
	}

	/** The name of the flag's image as generated for the entry: {@code <base name><suffix>_<flag><extension>}. */
	public String fileName(ImageFlag flag, String suffix, ImageFormat format) {
		return getBaseName() + suffix + "_" + flag.name().toLowerCase(java.util.Locale.ROOT) + format.getExtension();
	}
}
