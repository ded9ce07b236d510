package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

/**
 * A file type, known by its extension (its name). Two types are equal when their
 * extensions are, case aside.
 */
public class LicenseFileType implements LicenseFileFilter {

	private final String name;

	/**
	 * @param name an extension (with or without its dot) or a file name: the type is
	 *            the part after the last dot, or the whole text when there is none
	 */
	public LicenseFileType(String name) {
		String text = name == null ? "" : name.trim();
		int dot = text.lastIndexOf('.');
		this.name = dot >= 0 ? text.substring(dot + 1) : text;
	}

	/** The type of the file at {@code path} (its extension), or null when its name has none. */
	public static LicenseFileType forPath(Path path) {
		Path name = path == null ? null : path.getFileName();
		if (name == null || name.toString().lastIndexOf('.') < 0) {
			return null;
		}
		return new LicenseFileType(name.toString());
	}

	/** The extension of this type, without its dot ("" for none). */
	public String getName() {
		return name;
	}

	/** The extension of this type with its dot ("" for none). */
	public String getSuffix() {
		return suffix();
	}

	@Override
	public String getExtension() {
		return suffix();
	}

	/** The type of {@code file} (its extension), or null when its name has none. */
	public static LicenseFileType fromFile(File file) {
		return forPath(file.toPath());
	}

	/** The extensions, without their dots, of {@code types}. */
	public static String[] extensions(List<LicenseFileType> types) {
		return types.stream().map(LicenseFileType::getName).toArray(String[]::new);
	}

	/** Whether the file name {@code fileName} ends with this type's extension. */
	public boolean matches(String fileName) {
		return fileName != null && hasSuffix(fileName);
	}

	@Override
	public boolean accepts(Path path) {
		return path != null && path.getFileName() != null && matches(path.getFileName().toString());
	}

	private String suffix() {
		return name.isEmpty() ? "" : "." + name;
	}

	private boolean hasSuffix(String fileName) {
		String suffix = suffix();
		return fileName.length() >= suffix.length()
				&& fileName.regionMatches(true, fileName.length() - suffix.length(), suffix, 0, suffix.length());
	}

	/**
	 * The file name for {@code fileName} of this type.
	 *
	 * @param withSuffix true: the name ending with this type's extension (added when
	 *            missing); false: the name without it (removed when present)
	 */
	public String resolveName(String fileName, boolean withSuffix) {
		if (fileName == null || name.isEmpty()) {
			return fileName;
		}
		boolean present = hasSuffix(fileName);
		if (withSuffix) {
			return present ? fileName : fileName + suffix();
		}
		return present ? fileName.substring(0, fileName.length() - suffix().length()) : fileName;
	}

	/** {@code path} with its file name resolved as by {@link #resolveName(String, boolean)}. */
	public Path resolveName(Path path, boolean withSuffix) {
		if (path == null || path.getFileName() == null) {
			return path;
		}
		return path.resolveSibling(resolveName(path.getFileName().toString(), withSuffix));
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof LicenseFileType type && name.equalsIgnoreCase(type.name);
	}

	@Override
	public int hashCode() {
		return name.toLowerCase(Locale.ROOT).hashCode();
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * A file name of this type for {@code name} (a path or URL: its last part is taken, with the characters that
	 * file names can't hold replaced by '_').
	 *
	 * @param replace whether an extension that the name has is replaced, rather than kept before this one
	 */
	public String toFileName(String name, boolean replace) {
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1)
				.replaceAll("[^A-Za-z0-9._-]", "_");
		int dot = base.lastIndexOf('.');
		if (replace && dot > 0) {
			base = base.substring(0, dot);
		}
		return base.toLowerCase(Locale.ROOT).endsWith(suffix().toLowerCase(Locale.ROOT)) ? base : base + suffix();
	}
}
