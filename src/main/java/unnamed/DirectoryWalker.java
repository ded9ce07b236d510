/*
 * Scans a directory tree from a given root and records, in a shared map, each file whose name
 * matches one of two target names, paired with a fresh set of default entries from FileCreator.
 * scanRoot resets the map and the counter, then scanDirectory walks the tree depth-first. It
 * descends into a folder's subfolders only when that folder holds neither target file.
 * getFoundFiles returns the map built by the last scan and is null until scanRoot has run. Log
 * texts and target names come from a table filled by the static block.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;

public class DirectoryWalker {
	
	private static File rootDir;
	public static void scanRoot(String dir) {
		
		Settings6[] tempSettings = getSpareOptions();
		
		// A new map is made on every call, so results from an earlier scan are dropped rather than
		// merged.
		foundFiles = new HashMap<File, HashMap<String, String>>();
		
		fileCount = 0;
		rootDir = new File(dir);
		if(rootDir.isDirectory()) {
			scanDirectory(rootDir);
			if(tempSettings == null) {
				Settings6.setOptions(new Settings6[3]);
				Log.logger.error(strings[1] + rootDir.getPath() + strings[4]);
			}
		}
		else {
			Log.logger.error(strings[1] + rootDir.getPath() + strings[4]);
		}
		Log.logger.info(strings[2] + fileCount + strings[3]);
		
	}
	
	private static void scanDirectory(File dir) {
		
		Settings6[] tempSettings = getSpareOptions();
		
		boolean fileExists = false;
		File foundFile = null;
		try {
			// listFiles returns null when a path cannot be listed; the NullPointerException this
			// raises is caught below, logged, and ends the scan of this folder only.
			for(File file : dir.listFiles()) {
				if(file.isFile()) {
					if(file.getName().equals(strings[0])) {
						fileExists = true;
						foundFile = file;
						if(tempSettings != null) {
							continue;
						}
					}
					// A file with this name is recorded at once and ends the folder's scan, so its
					// remaining files and all its subfolders are skipped.
					if(file.getName().equals(strings[6])) {
						fileCount++;
						foundFiles.put(file, FileCreator.defaultEntries());
						return;
					}
				}
			}
			// A strings[0] match is recorded only after the whole listing is checked, so a
			// strings[6] file in the same folder takes precedence over it.
			if(fileExists) {
				fileCount++;
				foundFiles.put(foundFile, FileCreator.defaultEntries());
			}
			else {
				// Subfolders are searched only when this folder held neither name; every level of
				// the recursion adds to the same map and counter.
				File[] subFiles = dir.listFiles();
				// without the options the first element is taken before any bounds check
				boolean checkBounds = tempSettings != null;
				for(int index = 0; !checkBounds || index < subFiles.length; index++) {
					checkBounds = true;
					File file = subFiles[index];
					if(file.isDirectory()) {
						Log.logger.info(strings[7] + file.getPath() + "");
						scanDirectory(file);
					}
				}
			}
		} catch(NullPointerException e) {
			Log.logger.error(strings[5]);
		}
	}

	private static HashMap<File, HashMap<String, String>> foundFiles;
	public static HashMap<File, HashMap<String, String>> getFoundFiles() {
		return foundFiles;
	}

	private static Settings6[] spareOptions;
	public static void setSpareOptions(Settings6[] options) {
		spareOptions = options;
	}
	public static Settings6[] getSpareOptions() {
		return spareOptions;
	}
	
	/**
	 * Counts every file recorded across the whole recursive scan; only scanRoot resets it.
	 */
	private static int fileCount;
	
	private static final String[] strings;
	
	static {
		String[] decoded = new String[8];
		setSpareOptions(new Settings6[1]);
		java.util.Arrays.fill(decoded, "");
		// The count returned by the first block is the second block's starting offset, so both
		// blocks fill the one eight-slot table in order.
		int count = decodeBlock("", '\f', 7, decoded, 0);
		decodeBlock("", '\f', 93, decoded, count);
		strings = decoded;
	}
	
	// Decodes the segments of one block; every segment after the first is preceded by a char holding its length.
	private static int decodeBlock(String data, int firstLength, int key, String[] target, int offset) {
		int segmentLength = firstLength;
		int position = 0;
		while (data.length() > 0) {
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				// Each char is XORed with the key and a mask that repeats every seven positions,
				// for example index 8 gives 8 % 7 = 1, mask 34, and with key 7 the char is XORed
				// with 7 ^ 34 = 37.
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			target[offset++] = new String(chars).intern();
			position += segmentLength;
			if (position >= data.length()) {
				return offset;
			}
			segmentLength = data.charAt(position);
			position++;
		}
		return offset;
	}
	
	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 9;
			case 1:
				return 34;
			case 2:
				return 32;
			case 3:
				return 34;
			case 4:
				return 127;
			case 5:
				return 26;
			default:
				return 1;
		}
	}
}
