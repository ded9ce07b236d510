/*
 * Finds application resources as classpath URLs by putting a changeable base path in front of a
 * name and asking this class's class loader. All names come from a string table built once in the
 * static initializer, and the getters pick entries by position. Lookups run resolveResourceUrl,
 * then findResourceUrl, then ClassLoader.getResource. The deprecated loadResourceUrl and
 * getFileUrl also try the name as a local file and fall back to the base-path resource at
 * strings[21]. App mode, the debug flag and the shared state array decide which branch runs.
 */
package unnamed;

import annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.ImageIcon;

@SuppressWarnings({"restriction", "unused", "nls"})
public class ResourceLocator {

	// These are assigned once from the decoded table. basePath alone can change, through
	// setBasePath, and every resolve call puts it first.
	private static final String fileName;
	private static String basePath;
	private static final String resourceName;
	private static final String logoName;
	private static final String splashName;
	private static final String suffixName;
	private static final String helpName;
	private static final String baseName;
	private static final String iconName;
	private static final String themeName;
	// loadResourceUrl and getFileUrl only test whether this is null. The static initializer clears
	// it, and loadResourceUrl sets a fresh three-element array when Settings6.getCurrent() is
	// null.
	private static int[] state;
	private static final String[] strings;

	static {
		// All 36 slots are filled first, so a slot the loop never writes still holds a non-null
		// string.
		String[] decoded = new String[36];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		setState(null);
		// The data is a run of chunks. The first chunk's length is given here, and each later
		// chunk is preceded by one char holding its length. Position starts at -1 because the loop
		// increments it before reading.
		char chunkLength = '\u0013';
		int position = -1;
		int key = 54;
		boolean lastTable = false;
		// Each chunk is XOR-decoded with the table key and a seven-step mask
		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// The do-while touches chars[0] before any check, so every chunk needs a length of at
			// least one.
			do {
				int mask;
				// The mask cycles with index mod 7; for example, index 8 takes the case-1 mask.
				switch (index % 7) {
					case 0:
						mask = 78;
						break;
					case 1:
						mask = 6;
						break;
					case 2:
						mask = 29;
						break;
					case 3:
						mask = 23;
						break;
					case 4:
						mask = 73;
						break;
					case 5:
						mask = 120;
						break;
					default:
						mask = 51;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// If data remains, the char just after this chunk is the next chunk's length, and the
			// increment at the top of the loop steps past it.
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// When the first table runs out, the loop switches once to a second table with its own
			// key and first chunk length. It stops when that table ends, and entries continue from
			// the count already reached.
			if (lastTable) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\f';
			position = -1;
			key = 116;
			lastTable = true;
		}
		strings = decoded;
		suffixName = decoded[23];
		themeName = decoded[21];
		resourceName = decoded[35];
		fileName = decoded[32];
		logoName = decoded[28];
		helpName = decoded[13];
		baseName = decoded[16];
		iconName = decoded[24];
		splashName = decoded[19];
		basePath = decoded[25];
	}

	public static String getBasePath() {
		return basePath;
	}

	public static void setBasePath(String path) {
		basePath = path;
	}

	// When an App instance exists, alternate mode chooses between strings[1] and strings[0]. With
	// no instance, strings[11] is used.
	public static URL getDefaultUrl() {
		App app = App.getInstance();
		if (app != null) {
			if (!app.isAlternateMode()) return ResourceLocator.resolveResourceUrl(strings[0]);
			return ResourceLocator.resolveResourceUrl(strings[1]);
		}
		return ResourceLocator.resolveResourceUrl(strings[11]);
	}

	public static Icon getDefaultIcon() {
		return new ImageIcon(ResourceLocator.getDefaultUrl());
	}

	// Alternate mode uses strings[27] or strings[3]. Otherwise, including when there is no App
	// instance, strings[22] or strings[14] is used.
	public static URL getIconUrl(boolean selected) {
		App app = App.getInstance();
		if (app != null) {
			if (app.isAlternateMode()) {
				if (!selected) return ResourceLocator.resolveResourceUrl(strings[27]);
				return ResourceLocator.resolveResourceUrl(strings[3]);
			}
			if (!selected) return ResourceLocator.resolveResourceUrl(strings[22]);
			return ResourceLocator.resolveResourceUrl(strings[14]);
		}
		if (!selected) return ResourceLocator.resolveResourceUrl(strings[22]);
		return ResourceLocator.resolveResourceUrl(strings[14]);
	}

	public static Icon getIcon(boolean selected) {
		return new ImageIcon(ResourceLocator.getIconUrl(selected));
	}

	/** The help topic of general errors. */
	public static String getHelpTopic() {
		return helpName;
	}

	/** The help topic of project protection and licence errors. */
	public static String getSecurityTopic() {
		return resourceName;
	}

	public static URL getSplashUrl() {
		return ResourceLocator.resolveResourceUrl(strings[18]);
	}

	public static Icon getSplashIcon() {
		return new ImageIcon(ResourceLocator.getSplashUrl());
	}

	// This is the same entry that getBaseUrl, checkCanonicalUrl and getFileUrl use as their
	// fallback resource.
	public static final String getSuffix() {
		return strings[21];
	}

	public static Class<ResourceLocator> getOwnerClass() {
		return ResourceLocator.class;
	}

	public static URL getPathUrl(String prefix, String name) {
		// String.valueOf turns a null prefix into the text "null" instead of failing.
		return ResourceLocator.resolveResourceUrl(String.valueOf(prefix) + name);
	}

	@Nullable
	public static URL findResourceUrl(String name) {
		if (name == null) {
			return null;
		}
		// In debug mode, a name containing strings[30] is logged as an error, but the lookup still
		// goes ahead.
		if (Flags.isDebugEnabled()) {
			if (name.contains(strings[30])) {
				Log.logger.error(strings[7] + name);
			}
		}
		String resourceName = name;
		if (resourceName.startsWith("")) {
			resourceName = resourceName.substring(1);
		}
		return ResourceLocator.getOwnerClass().getClassLoader().getResource(resourceName);
	}

	@Nullable
	public static URL resolveResourceUrl(String name) {
		if (name == null) {
			return null;
		}
		// A null basePath is also rendered as "null" by String.valueOf.
		return ResourceLocator.findResourceUrl(String.valueOf(basePath) + name);
	}

	@Nullable
	public static URL resolvePathUrl(Path path) {
		return ResourceLocator.resolveResourceUrl(DataDirectories.toResourceName(path));
	}

	@Nullable
	public static URL findPathUrl(Path path) {
		return ResourceLocator.findResourceUrl(DataDirectories.toResourceName(path));
	}

	@Deprecated
	public static URL getLegacyUrl(String name) {
		return ResourceLocator.loadResourceUrl(name, true);
	}

	@SuppressWarnings("deprecation")
	@Deprecated
	public static URL loadResourceUrl(String name, boolean report) {
		// The name is tried under basePath first, then as a local file path, then the base URL is
		// used as a last resort. Only the last resort logs and dumps the stack.
		int[] flowState = ResourceLocator.getState();
		URL url = ResourceLocator.resolveResourceUrl(name);
		found: {
			if (url != null) {
				url = ResourceLocator.checkCanonicalUrl(basePath, name, url, report);
				// Leaving the labelled block skips the file attempt and the stack dump, so a
				// classpath hit ends the call only while state is null.
				if (flowState == null) {
					break found;
				}
			}
			try {
				if (name != null) {
					url = new File(name).toURI().toURL();
				}
			} catch (MalformedURLException malformedURLException) {
				Log.logger.debug(Log.stackTrace(malformedURLException));
			}
			if (url != null) {
				// A file URL whose protocol differs from strings[6] is returned unchecked. A
				// matching one is checked with reporting forced on.
				if (!strings[6].equals(url.getProtocol())) {
					break found;
				}
				url = ResourceLocator.checkCanonicalUrl(basePath, name, url, true);
				if (flowState == null) {
					break found;
				}
			}
			url = ResourceLocator.getBaseUrl();
			if (report) {
				if (name != null) {
					Log.logger.error(strings[8] + basePath + name);
				}
				// The second message is logged when there is no name at all, or when state is set.
				if (name == null || flowState != null) {
					Log.logger.error(strings[20] + basePath);
				}
			}
			// Each stack frame goes to the logger at trace level. It reaches System.err only when
			// there is no logger or when state is non-null.
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			for (int index = 0; index < stackTrace.length; index++) {
				String line = stackTrace[index].toString();
				if (line.indexOf("") > -1) {
					line = line.substring(line.indexOf(""), line.length());
				}
				if (Log.logger != null) {
					Log.logger.log(Log.traceLevel, strings[17] + line);
					if (flowState == null) continue;
				}
				System.err.println(strings[29] + line);
			}
		}
		URL result = url;
		// Whatever path was taken, a missing Settings6 current value makes state non-null. This
		// changes how later calls branch.
		if (Settings6.getCurrent() == null) {
			ResourceLocator.setState(new int[3]);
		}
		return result;
	}

	@Deprecated
	private static URL checkCanonicalUrl(String base, String name, URL url, boolean report) {
		try {
			File file = new File(url.getFile());
			File canonicalFile = new File(url.getFile()).getCanonicalFile();
			if (file.getName().equals(canonicalFile.getName())) {
				return url;
			}
			if (report) {
				Log.logger.error(strings[31] + base + name + strings[26] + canonicalFile.getName());
			}
			url = ResourceLocator.getOwnerClass().getClassLoader().getResource(String.valueOf(base) + strings[21]);
		} catch (IOException ioException) {
			if (report) {
				Log.logger.error(strings[2] + base + name + strings[33] + ioException.getMessage());
			}
			url = ResourceLocator.getOwnerClass().getClassLoader().getResource(String.valueOf(base) + strings[21]);
		}
		return url;
	}

	public static URL getBaseUrl() {
		return ResourceLocator.getOwnerClass().getClassLoader().getResource(String.valueOf(basePath) + strings[21]);
	}

	@SuppressWarnings("deprecation")
	@Deprecated
	public static URL getFileUrl(String name) {
		int[] flowState = ResourceLocator.getState();
		URL url = null;
		try {
			if (name != null) {
				url = new File(name).toURI().toURL();
			}
		} catch (MalformedURLException malformedURLException) {
			Log.logger.debug(Log.stackTrace(malformedURLException));
		}
		if (url != null) {
			if (!strings[9].equals(url.getProtocol())) {
				return url;
			}
			try {
				File file = new File(url.getFile());
				File canonicalFile = new File(url.getFile()).getCanonicalFile();
				if (!file.getName().equals(canonicalFile.getName())) {
					Log.logger.error(strings[12] + name + strings[15] + canonicalFile.getName());
					url = ResourceLocator.resolveResourceUrl(strings[34]);
				}
				return url;
			} catch (IOException ioException) {
				Log.logger.error(strings[5] + name + strings[4] + ioException.getMessage());
				url = ResourceLocator.resolveResourceUrl(strings[21]);
				if (flowState == null) {
					return url;
				}
				// This replaces the Settings6 entries with an empty three-slot array before
				// control falls through to the final fallback.
				Settings6.setEntries(new Settings6[3]);
			}
		}
		url = ResourceLocator.resolveResourceUrl(strings[21]);
		if (name != null) {
			Log.logger.error(strings[10] + basePath + name);
		}
		return url;
	}

	public static void setState(int[] newState) {
		state = newState;
	}

	public static int[] getState() {
		return state;
	}

	private static IOException asIoException(IOException throwable) {
		return throwable;
	}
}
