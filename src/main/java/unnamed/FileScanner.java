package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FileScanner {
	private static HashMap<File, HashMap<String, String>> fileEntries;
	public static HashMap<File, HashMap<String, String>> getFileEntries() {
		return fileEntries;
	}
	
	private static boolean verbose;
	public static void setVerbose(boolean flag) {
		verbose = flag;
	}
	public static boolean isVerbose() {
		return verbose;
	}
	public static boolean isQuiet() {
		if(!isVerbose()) {
			return true;
		}
		return false;
	}
	
	private static final String[] strings;
	
	static {
		String[] decoded = new String[8];
		java.util.Arrays.fill(decoded, "");
		setVerbose(true);
		int count = decodeBlock("", '\t', 127, decoded, 0);
		decodeBlock("", '\u0002', 32, decoded, count);
		strings = decoded;
	}
	
	public static void processFiles() {
		boolean bool = isVerbose();
		
		fileEntries = DirectoryWalker.getFoundFiles();
		Iterator<Map.Entry<File, HashMap<String, String>>> iterator = getFileEntries().entrySet().iterator();
		if(!bool) {
			Settings6.setOptions(new Settings6[3]);
		}
		// without the flag the first element is taken before any bounds check
		boolean checkNext = bool;
		while(!checkNext || iterator.hasNext()) {
			checkNext = true;
			Map.Entry<File, HashMap<String, String>> entry = iterator.next();
			
			Log.logger.info(strings[2] + entry.getKey().getName() + "");
			getFileEntries().get(entry.getKey()).replace(strings[5], entry.getKey().getPath());
			getFileEntries().get(entry.getKey()).replace(strings[3], entry.getKey().getName().substring(entry.getKey().getName().length() - 3).toUpperCase());
			try {
				BufferedReader reader = new BufferedReader(new FileReader(entry.getKey()));
				
				String string = reader.readLine();
				boolean checkLine = bool;
				while(!checkLine || string != null) {
					checkLine = true;
					Iterator<String> keys = getFileEntries().get(entry.getKey()).keySet().iterator();
					boolean checkKey = bool;
					while(!checkKey || keys.hasNext()) {
						checkKey = true;
						String element = keys.next();
						if(string.contains("" + element + "")) {
							String value = string.split("" + element + "", -1)[1];
							value = value.split(strings[6] + element + "", -1)[0];
							
							getFileEntries().get(entry.getKey()).replace(element, value);
							
							Log.logger.info(element + strings[1] + value);
						}
					}
					string = reader.readLine();
				}
				reader.close();
			} catch(FileNotFoundException e) {
				Log.logger.error(strings[0] + entry.getKey().getPath() + strings[4]);
				e.printStackTrace();
			} catch(IOException e) {
				Log.logger.error(strings[7]);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The folders found in the given input folder (its direct subfolders, by name); none when it is not a folder.
	 */
	public static ArrayList<File> scan(File input) {
		ArrayList<File> folders = new ArrayList<File>();
		File[] files = input.listFiles();
		if(files != null) {
			for(File file : files) {
				if(file.isDirectory()) {
					folders.add(file);
				}
			}
		}
		folders.sort(Comparator.comparing(File::getName));
		return folders;
	}
	
	// Decodes the segments of one block; every segment after the first is preceded by a char holding its length.
	private static int decodeBlock(String data, int firstLength, int key, String[] target, int offset) {
		int segmentLength = firstLength;
		int position = 0;
		while (data.length() > 0) {
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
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
				return 49;
			case 1:
				return 92;
			case 2:
				return 56;
			case 3:
				return 60;
			case 4:
				return 43;
			case 5:
				return 28;
			default:
				return 35;
		}
	}

}
