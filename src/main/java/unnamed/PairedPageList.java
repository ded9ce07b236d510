package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import ranges.Point2;
import ranges.Size;

public class PairedPageList implements MessageListener
{
	public ArrayList<Page2> entries = null;

	//image caches behind the left and right views
	public ImageCache leftCache = null;
	public ImageCache rightCache = null;

	public DockRegistry model = null;

	public EntryTable5 table = null; //the master view table

	//page currently displayed
	public Page2 current = null;

	//path to entry list from which file was loaded
	public String listPath = null;

	//path to file with user-marked entries
	public String indexPath = null;

	public ContentDockable leftView = null;
	public ContentDockable rightView= null;

	//decoded string table
	private static final String[] STRINGS;

	//decodes the string table: each chunk is xor-ed with a key and a repeating 7-step pattern
	static
	{
		String[] decoded = new String[48];
		Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\f';
		int pos = -1;

		outer:
		while (dataLength > 0)
		{
			int key = 31;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int nextMode = -1;

			while (true)
			{
				int mode = nextMode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int chunkKey = key;
				boolean checkEnd = charCount > 1;

				while (true)
				{
					if (checkEnd)
					{
						if (charCount <= index)
						{
							String value = new String(chars).intern();
							switch (mode)
							{
								case 0:
									decoded[count++] = value;
									if ((pos += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(pos);
										break;
									}
									break outer;
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < dataLength)
									{
										chunkLength = data.charAt(pos);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\u000f';
									pos = -1;
									break;
							}
							key = 12;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							nextMode = 0;
							break;
						}
						checkEnd = false;
						continue;
					}

					int xorKey = chunkKey;
					int at = index;
					while (true)
					{
						int pattern;
						switch (index % 7)
						{
							case 0:
								pattern = 58;
								break;
							case 1:
								pattern = 70;
								break;
							case 2:
								pattern = 85;
								break;
							case 3:
								pattern = 62;
								break;
							case 4:
								pattern = 84;
								break;
							case 5:
								pattern = 83;
								break;
							default:
								pattern = 52;
								break;
						}
						chars[at] = (char) (chars[at] ^ (xorKey ^ pattern));
						index++;
						if (chunkKey != 0)
						{
							checkEnd = true;
							break;
						}
						xorKey = chunkKey;
						at = chunkKey;
					}
				}
			}
		}
		STRINGS = decoded;
	}

	public PairedPageList()
	{
		entries = new ArrayList<>();
		model = new DockRegistry(this);
	}

	///sets paths and optionally calls loadEntries()
	public void open(String listPath, boolean load, boolean loadIndex)
	{

		this.listPath = listPath;

		//set paths
		int slashPos = this.listPath.replace("", "").lastIndexOf("");
		String folder = this.listPath.substring(0, slashPos+1);
		this.indexPath = folder + STRINGS[39] + this.listPath.substring(slashPos + 1);


		//load details from the entry list txt
		if (load)
			loadEntries(this.listPath, loadIndex);
	}

	///load entries from a text file
	//(if a previous set of entries existed, it is replaced here)
	public void loadEntries(String listPath, boolean loadIndex)
	{
		entries = new ArrayList<>();

		try
		{
			String prefix = "";

			if (loadIndex)
			{
				String parent = new File(listPath).getParent();
				prefix = parent.replace("", "") + "";
			}

			FileReader fr = new FileReader(listPath);
			BufferedReader br = new BufferedReader(fr);

			String line = null;
			current = null;

			while((line = br.readLine()) != null) 
			{
				//assuming only 1 granular piece of info per line
				String[] set = line.split(STRINGS[38]);
				if (set.length>1)
				{
						String key = set[0];
						String val = set[1];

						if (key.equals(STRINGS[19]))
						{
							//use the file identifier to point to the directory, not the same file
							current.leftPath = current.leftDir + "" + val.trim();
							current.leftPath = current.leftPath.replace("", "");
						}
						else if (key.equals(STRINGS[43]))
						{
							if (current != null)
								EntryCleaner.clean(current);

							current = new Page2();
							entries.add(current);

							current.leftFile = val.trim();
							current.leftFile = prefix + current.leftFile;

							//use to point to the directory if necessary
							File lf = new File(current.leftFile);
							current.leftDir = lf.getParent();
						}
						else if (key.equals(STRINGS[30]))
						{
							//use the file identifier to point to the directory, not the same file
							current.rightPath = current.rightDir + "" + val.trim();
							new File(current.rightPath).exists();
						}
						else if (key.equals(STRINGS[28]))
						{
							current.rightFile = val.trim();
							current.rightFile = prefix + current.rightFile;


							int slash2 = current.rightFile.lastIndexOf("");
							current.rightName = current.rightFile.substring(slash2 + 1);
							int dot = current.rightName.lastIndexOf("");

							current.rightName = current.rightName.substring(0, dot);
							current.label = STRINGS[44] + entries.size();

							File rf = new File(current.rightFile);
							current.rightDir = rf.getParent();
						}
				}
			}

			if (current != null)
				EntryCleaner.clean(current);

			br.close();
			fr.close();
		}
		catch (Exception e)
		{
			Log.logger.debug(Log.stackTrace(e));
			JOptionPane.showMessageDialog(
				null, 
				STRINGS[31]+listPath + STRINGS[33]+Log.stackTrace(e), 
				STRINGS[9], 
				JOptionPane.ERROR_MESSAGE);
			return;
		}

		loadMarks(indexPath);
		showEntries(entries);
	}

	public void loadMarks(String indexPath)
	{
		try
		{
			File indexFile = new File(indexPath);
			if (!indexFile.exists())
			{
				Log.logger.debug(STRINGS[41]+indexPath);
				return;
			}
			//load index from saved indicies
			FileReader fr = new FileReader(indexPath);
			BufferedReader br = new BufferedReader(fr);

			String line = null;
			current = null;

			while((line = br.readLine()) != null) 
			{
				String editUrl = null;			
				Point2 leftAnc = null, rightAnc = null;
				
				//assuming only 1 granular piece of info per line
				if (!line.contains(""))
					editUrl = line.trim();
				else
				{
					String[] set = line.split("");
					editUrl = set[0].trim();

					String[] left = set[1].split(" ");
					float lx = Float.parseFloat(left[0].trim());
					float ly = Float.parseFloat(left[1].trim());
					leftAnc = new Point2(lx, ly);

					String[] right = set[2].split(" ");
					float rx = Float.parseFloat(right[0].trim());
					float ry = Float.parseFloat(right[1].trim());
					rightAnc = new Point2(rx, ry);
				}

					if (!editUrl.equals(""))
					{
						editUrl = editUrl.replace("", "");
						editUrl = editUrl.replace(STRINGS[42], "");
						int tagPos = editUrl.indexOf(STRINGS[45]);
						if (tagPos>-1) editUrl = editUrl.substring(tagPos + 10);

						current = null;
						for(Page2 e : entries)
						{
							String coreUrl = e.rightFile.replace("", "");
							coreUrl = coreUrl.replace(STRINGS[12], "");
							int corePos = coreUrl.indexOf(STRINGS[24]);
							if (corePos>-1) coreUrl = coreUrl.substring(corePos + 10);

							if (coreUrl.equalsIgnoreCase(editUrl))
							{
								current=e;
								break;
							}
						}

						if (current != null)
						{
							current.marked = true;

							//set anchors
							if (leftAnc != null && rightAnc != null)
							{
								current.leftMarker = new ImageMarker(null);
								current.leftMarker.setPosition(leftAnc);
								current.rightMarker = new ImageMarker(null);
								current.rightMarker.setPosition(rightAnc);
							}
						}
					}
				}

			br.close();
			fr.close();
		}
		catch (Exception e)
		{
			Log.logger.debug(Log.stackTrace(e));
			return;
		}

	}

	///save a list of marked index URLs for later use
	public void savePoints(String savePath)
	{
		PrintWriter pw = null;

		try
		{
			pw = new PrintWriter(new FileWriter(savePath));
		}
		catch(IOException e)
		{
			Log.logger.debug(Log.stackTrace(e));
		}

		if (pw != null)
		{
			for(Page2 e : entries)
			{
				if (e.marked)
				{
					String leftStr = null;
					String rightStr = null;
					String info = e.rightFile;

					if (e.leftMarker != null && e.leftMarker.getPosition() != null)
					{
						Point2 p = e.leftMarker.getPosition();
						leftStr = p.x + " "  + p.y;
					}

					if (e.rightMarker != null && e.rightMarker.getPosition() != null)
					{
						Point2 p = e.rightMarker.getPosition();
						rightStr = p.x + " "  + p.y;
					}

					if (leftStr != null && rightStr != null)
						info += "" + leftStr + ""  + rightStr;

					pw.println(info);
				}
			}

			pw.close();
		}
	}

	///save a list of all entries (not just marked) with such properties
	//as left dir and right dir
	public void saveEntries(String savePath)
	{
		PrintWriter pw = null;

		try
		{
			pw = new PrintWriter(new FileWriter(savePath));
		}
		catch(IOException e)
		{
			Log.logger.debug(Log.stackTrace(e));
		}

		if (pw != null)
		{
			for(Page2 e : entries)
			{
				pw.println(STRINGS[20] + e.leftFile);
				pw.println(STRINGS[8] + e.leftPath);
				pw.println(STRINGS[37] + e.rightFile);
				pw.println(STRINGS[18] + e.rightPath);

				if (e.marked)
				{
					pw.println(STRINGS[16]);
				}

				pw.println("\n");
			}

			pw.close();
		}
	}

	///shows the given entries in the table
	public void showEntries(ArrayList<Page2> paged)
	{
		model.load(paged);


		String[] columns = new String[] {STRINGS[11], STRINGS[40], STRINGS[6]};
		String[] varCols = new String[] {STRINGS[1], STRINGS[34], STRINGS[14]};
		Archive3 root = model.getArchive();
		EntryTreeModel m = new EntryTreeModel(root, Arrays.asList(columns), Arrays.asList(varCols));
		m.addTreeModelListener(new TreeModelHandler());

		//if table doesn't exist, create it
		if (table == null)
		{
			int widths[] = new int[] {80, 150, 100};

			PropertyMap ip0 = new PropertyMap();
			PropertyMap ip1 = new PropertyMap();
			ip0.put(STRINGS[26], ip1);
			List<String> affix = new ArrayList<>();
			affix.add(STRINGS[23]);
			TableSettings sw = new TableSettings(null, ip0, affix, STRINGS[46], 500);

			table = new EntryTable5(this, m, sw, 20);
			table.setSortable(true);
			table.getColumnModel().getColumn(0).setPreferredWidth(widths[0]);
			table.getColumnModel().getColumn(1).setPreferredWidth(widths[1]);
			table.getColumnModel().getColumn(2).setPreferredWidth(widths[2]);
			table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

			model.attach(table);
		}
		else
		{
			//else this is the finished table; simply set bound model
			table.setTreeTableModel(m);
			table.getColumnModel().getColumn(0).setPreferredWidth(80);
			table.getColumnModel().getColumn(2).setPreferredWidth(100);
			table.getColumnModel().getColumn(2).setPreferredWidth(100);
		}

	}

	public void showEntryHolder(DockItem h, boolean rezoom)
	{
		showEntry(h.getPath(), true);
	}

	///update bound view to this entry
	public void showEntry(Page2 e, boolean rezoom)
	{
		current = e;

		String path = "";

		try
		{
			path = e.leftPath;
			int slashPos = path.indexOf(STRINGS[7]);
			if (slashPos > -1)
			{
				String rest = path.substring(slashPos + 9);
				int slash2Pos = rest.indexOf(STRINGS[10]);
				String book = rest.substring(0, slash2Pos - 1);
				String page = rest.substring(slash2Pos + 4);
				leftView.setTitleText(STRINGS[27] + book + STRINGS[21]+page+"");
			}

			BufferedImage bi = ImageIO.read(new File(path));
			leftCache.setImage(bi);

			//if loading the saved file, use its points
			if (e.leftMarker == null)
			{
				e.leftMarker = new ImageMarker(bi);
				e.leftMarker.setPosition(new Point2(bi.getWidth()/2, bi.getHeight()/2));
			}


			if (bi != null)
				e.leftSize = new Size(bi.getWidth(), bi.getHeight());
			else Log.logger.error(STRINGS[35]+path);

			leftCache.show(0, e.leftMarker, rezoom);
		}
		catch(Exception ex)
		{
			Log.logger.error(STRINGS[5]+path);
			leftCache.setImage((BufferedImage)null);
			leftView.setTitleText(STRINGS[15]+path+STRINGS[32]);
		}

		try
		{
			path = e.rightPath;
			int slashPos = path.indexOf(STRINGS[22]);
			if (slashPos > -1)
			{
				String rest = path.substring(slashPos + 9);
				int slash2Pos = rest.indexOf(STRINGS[2]);
				String book = rest.substring(0, slash2Pos - 1);
				String page = rest.substring(slash2Pos + 4);
				rightView.setTitleText(STRINGS[29] + book + STRINGS[47]+page+"");
			}

			BufferedImage bi = ImageIO.read(new File(path));
			rightCache.setImage(bi);

			if (e.rightMarker == null)
			{
				e.rightMarker = new ImageMarker(bi);
				if (bi != null)
					e.rightMarker.setPosition(new Point2(bi.getWidth()/2, bi.getHeight()/2));
			}

			if (bi!=null)
				e.rightSize = new Size(bi.getWidth(), bi.getHeight());

			rightCache.show(0, e.rightMarker, rezoom);
		}
		catch(Exception ex)
		{
			Log.logger.error(STRINGS[3]+path);
			rightCache.setImage((BufferedImage)null);
			rightView.setTitleText(STRINGS[36]+path+STRINGS[4]);
		}
	}

	///request transformed images for all loaded entries
	public void showAll()
	{
		//display each entry in turn
		for(Page2 e : entries)
		{
			if (e!=null)
			{
				showEntry(e, false);

				current.release();
				current = null;
			}
			else
				Log.logger.error(STRINGS[17]);		
		}

		//set focus to first entry
		current = entries.get(0);
		showEntry(current, true);
		Log.logger.info(STRINGS[25]);	
	}

	@Override
	public void onEvent(EventData m)
	{
		PropertyMap ip = m.getProperties();
		ImageCache pic = (ImageCache)ip.get(STRINGS[13]);
		Point2 loc = (Point2)ip.get(STRINGS[0]);
	}

}
