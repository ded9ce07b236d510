/*
 * Creates a file on disk and fills it with a fixed set of keys that all have empty values, and
 * supplies that same key set to DirectoryWalker for each file it finds. createFile writes only
 * when createNewFile actually made the file, so an existing file keeps its content. defaultEntries
 * builds a new map on each call, so no two callers share values. Keys and messages come from a
 * table filled by the static block.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import javax.swing.JOptionPane;

public class FileCreator {
	/**
	 * Creates the file at the given path; a newly created file gets the default entries written to it.
	 */
	public static File createFile(String filePath) {
		
		String[] options = getDecodedStrings();
		
		File fileToCreate = new File(filePath);
		
		LinkedHashMap<String, String> mapToWrite = defaultEntries();
		
		try {
			// createNewFile returns false when the file already exists, so nothing is written and
			// control falls through to the log message below.
			if(fileToCreate.createNewFile()) {
				Log.logger.info(strings[3] + fileToCreate.getPath() + "");
				
				MapFileWriter.write(mapToWrite, fileToCreate);
				if(options == null) {
					return fileToCreate;
				}
			}
			Log.logger.info(strings[5] + fileToCreate.getPath() + strings[1]);
		} catch(IOException e) {
			// Reached when creating or writing fails; after the dialog the File object is still
			// returned, although it may not exist on disk.
			Log.logger.error(strings[4]);
			
			JOptionPane.showMessageDialog(null, strings[11], strings[6], JOptionPane.INFORMATION_MESSAGE);
			
			e.printStackTrace();
		}
		return fileToCreate;
	}
	
	/**
	 * Builds the default entries, all with empty values.
	 */	
	public static LinkedHashMap<String, String> defaultEntries() {
		// LinkedHashMap keeps the keys in the order they are put here, so the written file and
		// later readers see a fixed key order.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put(strings[9], "");
		map.put(strings[10], "");
		
		String[] options = getDecodedStrings();
		
		map.put(strings[14], "");
		map.put(strings[2], "");
		map.put(strings[0], "");
		map.put(strings[12], "");
		map.put(strings[8], "");
		map.put(strings[13], "");
		map.put(strings[15], "");
		map.put(strings[7], "");
		map.put(strings[16], "");
		
		if(Settings6.current() == null) {
			setDecodedStrings(new String[1]);
		}
		
		return map;
	}

	private static String[] decodedStrings;
	
	public static void setDecodedStrings(String[] string) {
		decodedStrings = string;
	}
	
	public static String[] getDecodedStrings() {
		return decodedStrings;
	}
	
	private static final String[] strings;

	static {
		// Seventeen slots cover indexes 0 to 16, which are all used by the two methods above.
		String[] decoded = new String[17];
		java.util.Arrays.fill(decoded, "");
		setDecodedStrings(null);
		int count = decodeBlock("", '\b', 53, decoded, 0);
		decodeBlock("", '\b', 55, decoded, count);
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
				// The mask repeats every seven chars, for example index 13 gives 13 % 7 = 6, the
				// default mask 21, and with key 53 the char is XORed with 53 ^ 21 = 32.
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			target[offset++] = new String(chars).intern();
			position += segmentLength;
			// Returns the next free index in target, which the static block passes as the second
			// block's starting offset.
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
				return 89;
			case 1:
				return 85;
			case 2:
				return 33;
			case 3:
				return 85;
			case 4:
				return 115;
			case 5:
				return 93;
			default:
				return 21;
		}
	}
}
