/*
 * Reads a line-based page list file into Page2 entries, shows them in a tree table, displays a
 * chosen page image with a marker, and writes the list back. open sets filePath and tempPath and
 * can call loadPages, which rebuilds entries and then hands them to showPages. showPages passes
 * the list to the DockRegistry and builds the table model from its archive. showPage needs
 * mainFrame and imagePanel set first. saveAndExit needs filePath set by open, because it backs
 * that file up, saves over it and ends the process.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JTable;

import ranges.Point2;

public class PageEditor implements MessageListener {
	/**
	 * Replaced with a new list on each loadPages call rather than cleared, and written out by
	 * savePages.
	 */
	public ArrayList<Page2> entries = new ArrayList<Page2>();
	public ImageCache imagePanel = null;
	public DockRegistry pageController = new DockRegistry(this);
	public PageTable pageTable = null;
	public Page2 currentPage = null;
	public String filePath = null;
	public String tempPath = null;
	public ContentDockable mainFrame = null;

	/**
	 * Target width in pixels for showPage: the image is scaled by width / scale, so a 2000x1000
	 * image gives hScale 0.2 and is resized to 10000x5000, keeping its aspect ratio.
	 */
	private double scale = 10000;

	// flow guard: unset while the callers work normally
	private static Settings6[] cache = null;

	public static Settings6[] getCache() {
		return cache;
	}

	private static final String[] strings;

	static {
		// Every slot is filled first so that slots no chunk reaches hold a string instead of null.
		String[] decoded = new String[28];
		Arrays.fill(decoded, "");
		int count = unpack("", 15, 22, decoded, 0);
		// Starts at the count returned by the first call, so the second set of chunks lands right
		// after the first.
		unpack("", 4, 33, decoded, count);
		strings = decoded;
	}

	// The texts are stored XOR-encoded in chunks, each chunk preceded by its length
	private static int unpack(String packed, int firstLength, int key, String[] target, int count) {
		int[] mask = { 39, 31, 60, 80, 105, 48, 116 };
		int length = firstLength;
		int index = 0;
		while (packed.length() > 0) {
			char[] chars = packed.substring(index, index + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
				i++;
			} while (i < chars.length);
			target[count++] = new String(chars).intern();
			index += length;
			if (index >= packed.length()) {
				return count;
			}
			// The next chunk length is read from the char value itself, then index moves past it
			// to the chunk's start.
			length = packed.charAt(index);
			index++;
		}
		return count;
	}

	public void open(String filePath, boolean showPages) {
		String str = "";
		this.filePath = filePath;
		int suffixIndex = this.filePath.replace(str, "").lastIndexOf(str);
		// Everything up to and including the found position becomes the directory part, and
		// tempPath puts strings[12] between it and the file name.
		String basePath = this.filePath.substring(0, suffixIndex + 1);// all paths with the separator at the end
		String tempFileName = this.filePath.substring(suffixIndex + 1);// the file name without the path
		this.tempPath = basePath + strings[12] + tempFileName;
		if (showPages) {
			loadPages(this.filePath, false);
		}
	}

	public void loadPages(String filePath, boolean onlyExisting) {
		// A fresh list is made before reading, so if reading fails partway, showPages still runs
		// with the pages read before the error.
		entries = new ArrayList<Page2>();
		try {
			String curPath = "";
			if (onlyExisting) {
				File f = new File(filePath);
				curPath = f.getParent();
				curPath = curPath.replace("", "") + "";
			}
			FileReader fis = new FileReader(filePath);
			BufferedReader br = new BufferedReader(fis);
			String line = null;
			Page2 curPage = null;
			// Lines that split into fewer than two parts are skipped. A strings[3] command starts
			// a new page, and the later commands change the most recently started page.
			while ((line = br.readLine()) != null) {
				String[] parts = line.split(strings[22]);
				if (parts.length > 1) {
					String cmd = parts[0];
					String arg = parts[1].trim();
					if (cmd.equals(strings[3])) {
						curPage = new Page2();
						entries.add(curPage);
						curPage.path = arg;
						// The size is read from the file here; showPage later overwrites it with
						// the scaled size.
						Dimension dim = ImageUtils.readSize(curPage.path);
						curPage.size = new ranges.Size(dim.width, dim.height);
						int suffixIndex2 = curPage.path.lastIndexOf("");
						curPage.name = curPage.path.substring(suffixIndex2 + 1);
						suffixIndex2 = curPage.name.lastIndexOf("");
						curPage.name = curPage.name.substring(0, suffixIndex2);
						// The label carries the page's 1-based position, so the third page read
						// gets 3 appended.
						curPage.label = strings[26] + entries.size();
					} else if (cmd.equals(strings[0])) {
						// The argument holds two floats separated by a space, and the marker is
						// made without an image until showPage runs.
						String poses[] = arg.split(" ");
						float x = Float.parseFloat(poses[0].trim());
						float y = Float.parseFloat(poses[1].trim());
						curPage.marker = new ImageMarker(null);
						curPage.marker.setPosition(new ranges.Point2(x, y));
					} else if (cmd.equals(strings[21])) {
						if (arg.equals(""))
							curPage.flagged = true;
					}
				}
			}
			br.close();
			br = null;
			fis.close();
			fis = null;
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
			System.out.println(strings[24] + filePath);
		}
		showPages(entries);
	}

	public void savePages(String filePath) {
		FileWriter fos = null;
		PrintWriter outputStream = null;
		try {
			fos = new FileWriter(filePath);
			outputStream = new PrintWriter(fos);
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		// If opening the writer failed, nothing is written.
		if (outputStream != null) {
			for (Page2 page : entries) {
				outputStream.println(strings[10] + page.path);
				if ((page.marker != null) && (page.marker.getPosition() != null)) {
					Point2 mark = page.marker.getPosition();
					String posYString = mark.x + " " + mark.y;
					outputStream.println(strings[25] + posYString);
					// Writes the marker's x as a fraction of page.size.x, which showPage sets to
					// the scaled width.
					outputStream.println(strings[23] + mark.x / page.size.x);
				}
				if (page.flagged)
					outputStream.println(strings[9]);
				// println adds its own line break after "\n", so each page block ends with two
				// line breaks.
				outputStream.println("\n");
			}
			outputStream.close();
			outputStream = null;
			try {
				fos.close();
				fos = null;
			} catch (IOException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}
	}

	public void showPages(ArrayList<Page2> newPages) {
		int rowHeight = 20;
		// The entries are handed over before getArchive, so the model is built from the new pages.
		pageController.setEntries(newPages);

		String[] colGroupNames = new String[] { strings[6], strings[27], strings[18] };
		String[] colNames = new String[] { strings[2], strings[16], strings[4] };
		java.util.List<String> colGroups = Arrays.asList(colGroupNames);
		java.util.List<String> colNamesArr = Arrays.asList(colNames);
		Archive3 root = pageController.getArchive();

		EntryTreeModel model = new EntryTreeModel(root, colGroups, colNamesArr);

		model.addTreeModelListener(new TreeModelHandler());

		// The table is created and registered only once; later calls swap in the new model and
		// keep its settings.
		if (pageTable == null) {
			PropertyMap properties = new PropertyMap();
			PropertyMap tableSettings = new PropertyMap();
			properties.put(strings[8], tableSettings);
			List<String> ratio = new ArrayList<String>();
			ratio.add(strings[5]);

			TableSettings tableSets = new TableSettings(null, properties, ratio, strings[14], 500);
			pageTable = new PageTable(this, model, tableSets, rowHeight);
			pageTable.setSortable(true);
			pageTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			pageController.register(pageTable);
		} else {
			pageTable.setTreeTableModel(model);
		}
		// Column widths are set again after each model swap.
		pageTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		pageTable.getColumnModel().getColumn(1).setPreferredWidth(150);
		pageTable.getColumnModel().getColumn(2).setPreferredWidth(100);
	}

	public void openItem(DockItem item, boolean pageList) {
		// Always loads the pages, whatever pageList is.
		open(item.getPage(), true);
	}

	public void showPage(Page2 page, boolean showSelected) {
		currentPage = page;
		BufferedImage img = null;
		BufferedImage persistentImg = null;
		String file = "";
		try {
			file = page.path;
			mainFrame.setTitleText(strings[7] + file);
			img = ImageIO.read(new File(file));
			// See scale: hScale is the factor that brings the width to scale pixels.
			double hScale = img.getWidth() / scale;
			persistentImg = ImageUtils.resize(img, (int) (img.getWidth() / hScale), (int) (img.getHeight() / hScale));
			imagePanel.setImage(persistentImg);
			// A page without a marker gets one in the centre of the scaled image, for example at
			// (5000, 2500) on a 10000x5000 image.
			if (page.marker == null) {
				page.marker = new ImageMarker(persistentImg);
				if (persistentImg != null) {
					page.marker.setPosition(new Point2(persistentImg.getWidth() / 2, persistentImg.getHeight() / 2));
				}
			}
			if (persistentImg != null) {
				page.size = new ranges.Size(persistentImg.getWidth(), persistentImg.getHeight());
			}
			imagePanel.showMarker(0, page.marker, showSelected);
		} catch (Exception e) {
			System.out.println(strings[24] + file);
			imagePanel.setImage(null);
			mainFrame.setTitleText(strings[11] + file + strings[20]);
		}
		persistentImg = null;
		img = null;
	}

	@Override
	public void onEvent(EventData event) {
		PropertyMap props = event.getProperties();
		ImageCache panel = (ImageCache) props.get((Object) strings[13]);
		// Only the position is printed; the panel is looked up but not used further.
		Point2 pos = (ranges.Point2) props.get((Object) strings[17]);
		System.out.println(strings[1] + pos);
	}

	public void saveAndExit() {
		try {
			String backupPath = this.filePath + strings[19];
			try {
				// Moves the current file to filePath + strings[19], replacing any earlier backup.
				// If the move fails, this is logged and the save goes ahead anyway.
				Files.move(Paths.get(this.filePath), Paths.get(backupPath), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				Log.logger.debug(strings[15]);
			}
			savePages(this.filePath);
			Log.shutdown();
		} finally {
			// Runs even if saving or log shutdown throws, so the process always ends here.
			System.exit(0);
		}
	}
}
