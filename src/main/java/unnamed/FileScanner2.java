/*
 * Walks a directory tree into a flat list of EntryCleaner records, reporting progress through a
 * callback, and sorts a loaded list into category lists while totalling sizes on the owning
 * CopyFrame. loadDirectory marks the status label and hands this scanner and its entries list to a
 * DirectoryLoadTask. recountFiles then clears all eight category lists and rebuilds them from
 * entries, resetting and re-accumulating frame.totalSize and frame.fileCount. Status and console
 * text comes from a static string table built once at class load.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.JLabel;

public class FileScanner2 {
	/**
	 * Master list that recountFiles sorts; if it is null, recountFiles returns without touching
	 * any list or frame total.
	 */
	List<EntryCleaner> entries;
	private List<EntryCleaner> backup;
	List<EntryCleaner> rowItems;
	List<EntryCleaner> colItems;
	private List<EntryCleaner> flagged;
	List<EntryCleaner> unflagged;
	List<EntryCleaner> withO;
	List<EntryCleaner> withP;
	List<EntryCleaner> extras;
	List<EntryCleaner> existing;
	public int count;
	private File root;
	JLabel statusLabel;
	GaugeBar helper;
	/**
	 * Receives the totals from recountFiles; also exposed through the static getFrame accessor.
	 */
	final CopyFrame frame;
	public List<EntryCleaner> getEntries() {
		return this.entries;
	}

	public void setEntries(List<EntryCleaner> entries) {
		this.entries = entries;
	}

	/**
	 * Every category list starts empty, root, label and helper are nulled and then set from the
	 * arguments, and entries ends as a fresh empty list.
	 */
	public FileScanner2(CopyFrame frame, File root, JLabel statusLabel, GaugeBar helper) {
		this.backup = new ArrayList<>();

		this.rowItems = new ArrayList<>();

		this.colItems = new ArrayList<>();

		this.flagged = new ArrayList<>();

		this.unflagged = new ArrayList<>();

		this.withO = new ArrayList<>();

		this.withP = new ArrayList<>();

		this.extras = new ArrayList<>();

		this.existing = new ArrayList<>();

		this.count = 0;

		this.root = null;

		this.statusLabel = null;

		this.helper = null;

		this.frame = frame; 
		this.entries   = null;
		this.root = root;
		this.statusLabel = statusLabel;
		this.helper = helper;
		this.entries = new ArrayList<EntryCleaner>();
	}

	/**
	 * Depth-first walk that appends one EntryCleaner per non-directory child and returns the list
	 * it was given, or a new one if that was null. The progress fraction counts only this
	 * directory's own children, so it restarts at each level: with 4 children, after the third it
	 * is 3/4 = 0.75. The second callback argument is the running size of the shared list across
	 * all levels.
	 */
	final List<EntryCleaner> scanFiles(File path, List<EntryCleaner> scannedFiles, BiConsumer<Float, Integer> progressCallback) {
		int[] debug = ConfigLoader.getFlags();
		int func1Counter = 0;
		File[] _tmpFilesAndDirs;

		// A null callback becomes a no-op so the accept calls below need no null check.
		if (progressCallback == null) {
			progressCallback = (progress, size) -> {
			};
		}

		if (scannedFiles == null) scannedFiles = new ArrayList<EntryCleaner>();

		// listFiles returns null when path is not a readable directory; total is then 0, the loop
		// is skipped and the list comes back unchanged.
		int total = ((_tmpFilesAndDirs = path.listFiles(FileFilters.SCAN_FILTER)) != null) ? _tmpFilesAndDirs.length : 0;
		if (_tmpFilesAndDirs != null) {
			File[] files = _tmpFilesAndDirs;
			int filesLen = _tmpFilesAndDirs.length;
			// with flags present the first entry is handled before the bound check
			boolean skipCheck = debug != null;
			for (int fileIdx = 0; skipCheck || fileIdx < filesLen; fileIdx++) {
				skipCheck = false;
				File file = files[fileIdx];
				func1Counter++;
				if (file.isDirectory()) {
					// Directories whose lower-case name contains strings[1] are skipped with all
					// their contents.
					if (file.getName().toLowerCase().contains(strings[1]))
						continue;
					// Recursion returns the same list it was passed, so reassigning keeps one
					// shared list.
					scannedFiles = scanFiles(file, scannedFiles, progressCallback);
					if (debug == null)
						continue;
				}

				EntryCleaner entry = new EntryCleaner(file.toPath(), null);
				scannedFiles.add(entry);
				System.out.println(strings[0] + scannedFiles.size());
				progressCallback.accept((float) func1Counter / total, scannedFiles.size());
			}
		}
		return scannedFiles;
	}

	/**
	 * Turns the label orange and, for an existing directory, starts a DirectoryLoadTask on the
	 * entries list; a null or non-directory argument turns the label red with strings[3] instead.
	 */
	public void loadDirectory(File dir) {
		this.statusLabel.setText(strings[4]);
		this.statusLabel.setFont(new Font(strings[5], Font.BOLD, 12));

		int[] debug = ConfigLoader.getFlags();
		this.statusLabel.setForeground(Color.ORANGE);
		if ((dir != null) && (dir.isDirectory())) {
			new DirectoryLoadTask(this, this.entries, dir).execute();
			if (debug == null)
				return;
		}
		this.statusLabel.setText(strings[3]);
		this.statusLabel.setFont(new Font(strings[2], Font.BOLD, 12));
		this.statusLabel.setForeground(Color.RED);
	}

	/**
	 * Sorts each entry into complementary row/column and flagged/unflagged lists plus the
	 * independent withO and withP lists, sums sizes into frame.totalSize, and records which
	 * entries already exist at their destination.
	 */
	public void recountFiles() {
		int[] debug = ConfigLoader.getFlags();
		if (this.entries == null)
			return;
		this.count = 0;
		this.rowItems.clear();
		this.colItems.clear();
		this.flagged.clear();
		this.unflagged.clear();
		this.withO.clear();
		this.withP.clear();
		this.extras.clear();
		this.existing.clear();
		this.frame.totalSize = 0;
		this.frame.fileCount = 0;
		Iterator<EntryCleaner> it = this.entries.iterator();
		boolean skipCheck = debug != null;
		while (skipCheck || it.hasNext()) {
			skipCheck = false;
			EntryCleaner entry = it.next();

			// An entry is a column item when its z equals its negated x, e.g. x = 3, z = -3;
			// otherwise it is a row item.
			if (-entry.getPosition().getX() == entry.getPosition().getZ()) {
				this.colItems.add(entry);
				if (debug != null)
					this.rowItems.add(entry);
			} else {
				this.rowItems.add(entry);
			}
			if (entry.isFlagged()) {
				this.flagged.add(entry);
				if (debug != null)
					this.unflagged.add(entry);
			}
			else {
				this.unflagged.add(entry);
			}
			// The two group checks are independent, so an entry can land in withO, withP, both or
			// neither.
			if (entry.hasFlag(ImageFlag.FIRST_GROUP))
				this.withO.add(entry);
			if (entry.hasFlag(ImageFlag.SECOND_GROUP)) {
				this.withP.add(entry);
			}
			this.frame.totalSize += entry.getSize(new ImageFlag[] { ImageFlag.SIZE_GROUP });
			String ext = entry.getPath(null);
			String imageKey = entry.getFileName();
			// Entries without a path or file name are still counted in the lists and totalSize
			// above; only the destination check is skipped.
			if ((ext == null) || (imageKey == null))
				continue;
			// Path and file name are joined with no separator, so the path string must already end
			// with one.
			File dst_entry = new File(new StringBuilder(String.valueOf(ext)).append(imageKey).toString());
			if (dst_entry.exists()) {
				this.existing.add(entry);
				// fileCount sums the byte lengths of existing destination files; the cast to int
				// wraps once the sum passes Integer.MAX_VALUE.
				this.frame.fileCount = (int) (this.frame.fileCount + dst_entry.length());
			}
		}
	}

	static CopyFrame getFrame(FileScanner2 scanner) {
		return scanner.frame;
	}

	private static final String[] strings;
	static {
		// unpacks the XOR-encoded string table from two packed blocks
		String[] s = new String[6];
		// cp is the next slot to fill in s.
		int cp = 0;
		String str = "";
		int len = str.length();
		int x = '\u0015';
		int off = -1;
		int key = 67;
		boolean second = false;
		// Slots the decoding loop does not reach stay as empty strings rather than null.
		java.util.Arrays.fill(s, "");
		while (len > 0) {
			off++;
			// off is first stepped past the length character, then a chunk of x characters is
			// taken.
			char[] t = str.substring(off, off + x).toCharArray();
			int y = 0;
			do {
				int mask;
				switch (y % 7) {
				case 0:
					mask = 26;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 22;
					break;
				case 4:
					mask = 6;
					break;
				case 5:
					mask = 29;
					break;
				default:
					mask = 91;
					break;
				}
				// Each character is XORed with the key combined with a mask that cycles every 7
				// positions.
				t[y] = (char) (t[y] ^ (key ^ mask));
				y++;
			} while (y < t.length);

			String value = new String(t).intern();
			s[cp++] = value;
			off += x;
			// The character right after a chunk gives the length of the next chunk.
			if (off < len) {
				x = str.charAt(off);
				continue;
			}
			// When the first block runs out, decoding restarts on the second block with a new key
			// and starting length; the second block's end finishes the loop.
			if (second)
				break;
			second = true;
			off = -1;
			str = "";
			len = "".length();
			x = ':';
			key = 99;
		}

		strings = s;
	}
}
