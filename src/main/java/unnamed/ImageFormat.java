package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

/**
 * The image file formats the tools read and write. Each standard format has an altered twin: the same encoding
 * under an extension of its own, so that the program's images are not taken for plain images.
 */
public enum ImageFormat {
	PNG("png", ".png", false, new byte[] { (byte) 0x89, 'P', 'N', 'G' }),
	JPG("jpg", ".jpg", false, new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF }),
	PNG_ALTERED("png", ".pngx", true, null),
	JPG_ALTERED("jpg", ".jpgx", true, null),
	UNKNOWN(null, "", false, null);

	/** The formats an entry's image file may have, in the order they are looked for. */
	public static final ImageFormat[] LOC_IMAGE_TYPES = { PNG, JPG, PNG_ALTERED, JPG_ALTERED };

	private final String formatName;
	private final String extension;
	private final boolean altered;
	private final byte[] signature;

	ImageFormat(String formatName, String extension, boolean altered, byte[] signature) {
		this.formatName = formatName;
		this.extension = extension;
		this.altered = altered;
		this.signature = signature;
	}

	/** The format of a file name, by its extension (case ignored); {@link #UNKNOWN} when none fits. */
	public static ImageFormat forFile(String name) {
		String lower = name.toLowerCase(Locale.ROOT);
		for (ImageFormat format : values()) {
			if (format != UNKNOWN && lower.endsWith(format.extension)) {
				return format;
			}
		}
		return lower.endsWith(".jpeg") ? JPG : UNKNOWN;
	}

	/**
	 * The format of a file: by the start of its content when it can be read and is a known encoding (the altered
	 * twin when the name says so), else by its name.
	 */
	public static ImageFormat detect(File file) {
		ImageFormat byName = forFile(file.getName());
		byte[] start = new byte[4];
		int read = 0;
		if (file.isFile()) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				read = in.readNBytes(start, 0, start.length);
			} catch (IOException e) {
				read = 0;
			}
		}
		for (ImageFormat format : values()) {
			if (format.signature != null && read >= format.signature.length
					&& Arrays.equals(format.signature, Arrays.copyOf(start, format.signature.length))) {
				return byName.original() == format ? byName : format;
			}
		}
		return byName;
	}

	/** The ImageIO name of the encoding ("png", "jpg"); null for {@link #UNKNOWN}. */
	public String formatName() {
		return formatName;
	}

	/** The file extension with its dot. */
	public String getExtension() {
		return extension;
	}

	public boolean isAltered() {
		return altered;
	}

	/** The standard format of the same encoding. */
	public ImageFormat original() {
		switch (this) {
		case PNG_ALTERED:
			return PNG;
		case JPG_ALTERED:
			return JPG;
		default:
			return this;
		}
	}

	/** The altered twin of the same encoding. */
	public ImageFormat altered() {
		switch (this) {
		case PNG:
			return PNG_ALTERED;
		case JPG:
			return JPG_ALTERED;
		default:
			return this;
		}
	}

	/** The file name {@code baseName} in this format, or in its altered twin when {@code altered} is set. */
	public String fileName(String baseName, boolean altered) {
		return baseName + (altered ? altered().extension : extension);
	}

	/**
	 * The file beside {@code source} in this format: its name with this format's extension, which replaces the
	 * name's extension when {@code replaceExtension} is set and is added to the name otherwise.
	 */
	public File targetFile(File source, boolean replaceExtension) {
		String name = source.getName();
		int dot = name.lastIndexOf('.');
		if (replaceExtension && dot > 0) {
			name = name.substring(0, dot);
		}
		return new File(source.getParentFile(), name + extension);
	}
}
