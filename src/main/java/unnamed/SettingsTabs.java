/*
 * Builds a tabbed Swing area inside a parent panel and reads per-context values from a
 * PropertyMap. addTab creates a single JTabbedPane on first use and attaches it to the parent.
 * collapseTabs later swaps that pane for its lone panel, and getComponent returns whichever of the
 * two is current. Each static lookup builds its key by appending the context key to a prefix from
 * the static key table, and several fall back to an unsuffixed key when the suffixed one is
 * absent.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class SettingsTabs {
	/**
	 * Filled by the static initializer before any constant or lookup below reads it; every use
	 * picks a fixed index.
	 */
	private static final String[] keys;

	public static final String charsKeyPrefix;
	public static final String settingsKey;
	public static final String parsedKeyPrefix;
	public static final String boolKeyPrefix;
	public static final String tabKey;
	/**
	 * Returned by getInt when there are no settings or no size entry.
	 */
	public static final int DEFAULT_SIZE = 18;
	public static Color accentColor;
	/**
	 * Default column names for the search panel when no per-command override is stored.
	 */
	protected static final String[] columnNames;
	/**
	 * Stays null until the first addTab, and collapseTabs resets it to null.
	 */
	protected JTabbedPane tabbedPane;
	protected JPanel parentPanel;
	/**
	 * The panel most recently passed to addTab; collapseTabs puts this one back into the parent.
	 */
	private JPanel lastPanel;

	static {
		// Decodes the packed key table and sets up the constants taken from it.
		String[] decoded = new String[25];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\t';
		int offset = -1;
		// Each pass takes one chunk of the packed string, runs every character through the XOR
		// step below, interns the result and stores it in the next slot of decoded; after the
		// first chunk, each chunk's length is read from the character just before it.
		outer: while (packedLength > 0) {
			int seed = 99;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				int stageCopy = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int limitSnapshot = limit;
							switch (currentStage) {
								case 0:
									{
										decoded[count++] = value;
										if ((offset += chunkLength) < packedLength) {
											chunkLength = packed.charAt(offset);
											break;
										}
										break outer;
									}
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\u0019';
									offset = -1;
									break;
							}
							seed = 113;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int mixKey = key;
					char[] target = buffer;
					int position = index;
					while (true) {
						char[] targetCopy = target;
						int positionCopy = position;
						int mixKeyCopy = mixKey;
						char current = target[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 32;
								break;
							case 1:
								mask = 67;
								break;
							case 2:
								mask = 50;
								break;
							case 3:
								mask = 62;
								break;
							case 4:
								mask = 118;
								break;
							case 5:
								mask = 102;
								break;
							default:
								mask = 61;
								break;
						}
						// The mask cycles with the character position modulo 7 and is combined
						// with the pass seed, so equal characters at different positions change
						// differently.
						targetCopy[positionCopy] = (char) (current ^ (mixKeyCopy ^ mask));
						index++;
						if (key != 0) {
							pending = 1;
							break;
						}
						mixKey = key;
						target = buffer;
						position = key;
					}
				}
			}
		}
		keys = decoded;
		// The named constants and the column defaults below are fixed positions in the key table.
		String[] loaded = SettingsTabs.keys;
		parsedKeyPrefix = loaded[11];
		tabKey = loaded[16];
		settingsKey = loaded[5];
		charsKeyPrefix = loaded[22];
		boolKeyPrefix = loaded[2];
		accentColor = new Color(0.0F, 0.5F, 0.0F);
		String[] names = new String[3];
		String[] table = SettingsTabs.keys;
		names[0] = table[13];
		names[1] = table[21];
		names[2] = table[8];
		columnNames = names;
	}

	/**
	 * No tab pane is built here; it appears only once addTab runs.
	 */
	public SettingsTabs(JPanel parentPanel) {
		this.tabbedPane = null;
		this.lastPanel = null;
		this.parentPanel = parentPanel;
	}

	/**
	 * Configures rt with the command's table data, row sorting and horizontal scrolling, then
	 * places a search bar above it and adds the whole panel as a tab. The search bar reports state
	 * changes to rt through the registered listener.
	 */
	public JPanel createTablePanel(Command command, PropertyMap settings, SessionUtil rt) {
		String contextKey = command.getTitle();
		int p = SessionUtil.getMode();
		command.canMerge(rt);
		rt.setTableData(command.getSettings().getTableData());
		rt.setAutoCreateRowSorter(true);
		rt.setHorizontalScrollEnabled(true);
		rt.setColumnConfig(null);
		String[] names = SettingsTabs.columnNames;
		// The stored override is looked up under the command title, and getString dereferences
		// settings, so settings must be non-null here.
		String cols = getString(settings, contextKey);

		if (cols != null) {
			names = cols.split("");
		}

		SearchFilterPanel searchBar = new SearchFilterPanel(command.getSettings(), names);
		searchBar.addStateListener(rt);
		LayoutBuilder layout = new LayoutBuilder(keys[20], keys[14], keys[1]);
		JPanel tablePanel = new JPanel(layout.build());
		tablePanel.add(searchBar, keys[12]);
		tablePanel.add(new JScrollPane(rt), keys[19]);
		addTab(tablePanel, command.getDescription(), command.getIcon(), command.getKey());

		if (p != 0) {
			Settings6.update(new Settings6[5]);
		}

		return tablePanel;
	}

	/**
	 * The first call creates the tab pane and adds it to the parent; later calls reuse it. The key
	 * becomes the tab's tool tip, per JTabbedPane.addTab.
	 */
	public void addTab(JPanel panel, String title, Icon icon, String key) {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			parentPanel.add(tabbedPane);
		}

		lastPanel = panel;
		tabbedPane.addTab(title, icon, panel, key);
	}

	public JPanel createPanel(TabItem component) {
		JPanel mainPanel = new JPanel(new BorderLayout());
		addTab(mainPanel, component.getDescription(), null, component.getKey());
		return mainPanel;
	}

	/**
	 * Acts only when a pane exists and holds at most one tab. Removing the pane from the parent
	 * and then its tab detaches the panel, which is then added directly to the parent. Clearing
	 * tabbedPane makes the next addTab build a fresh pane.
	 */
	public void collapseTabs() {
		if (getLastPanel() == null || tabbedPane == null || tabbedPane.getTabCount() > 1) {
			return;
		}

		parentPanel.remove(tabbedPane);
		tabbedPane.removeTabAt(0);
		tabbedPane = null;
		parentPanel.add(getLastPanel());
	}

	/**
	 * Turns string values stored under four context-suffixed keys into typed values in
	 * contextSettings. The chars entry is split into an array, the parsed entry goes through
	 * Factory.parse, the flag entry goes through Factory.parseFlag, and the tab entry is copied
	 * unchanged. Absent keys are left out. A new map is created when contextSettings is null.
	 */
	public static PropertyMap copySettings(PropertyMap settings, PropertyMap contextSettings, String contextKey) {
		// An empty context key adds no suffix, so the bare prefix is used as the key.
		String contextSuffix = Strings2.isEmpty(contextKey) ? "" : String.valueOf(contextKey);
		String charsKey = String.valueOf(charsKeyPrefix) + contextSuffix;
		String tabKey = String.valueOf(keys[17]) + contextSuffix;
		String settingsKey = String.valueOf(parsedKeyPrefix) + contextSuffix;
		String settingsKey2 = String.valueOf(boolKeyPrefix) + contextSuffix;

		if (contextSettings == null) {
			contextSettings = new PropertyMap();
		}

		if (settings.hasKey(charsKey)) {
			contextSettings.putValue(charsKey, ((String) settings.getValue((Object) charsKey)).split(""));
		}

		if (settings.hasKey(settingsKey)) {
			String selectedChars = (String) settings.getValue((Object) settingsKey);

			// A null stored value is skipped so Factory.parse is never handed null.
			if (selectedChars != null) {
				contextSettings.putValue(settingsKey, Factory.parse(selectedChars));
			}
		}

		if (settings.hasKey(settingsKey2)) {
			contextSettings.putValue(settingsKey2, Factory.parseFlag((String) settings.getValue((Object) settingsKey2)));
		}

		if (settings.hasKey(tabKey)) {
			contextSettings.putValue(tabKey, (String) settings.getValue((Object) tabKey));
		}

		return contextSettings;
	}

	/**
	 * Reads the context-suffixed array first and falls back to the shared unsuffixed entry; null
	 * settings give null.
	 */
	public static String[] getStringArray(PropertyMap settings, String contextKey) {
		if (settings == null) {
			return null;
		}

		String contextSuffix = Strings2.isEmpty(contextKey) ? "" : String.valueOf(contextKey);
		String[] selectedChars = (String[]) settings.getValue(
				(Object) (String.valueOf(keys[3]) + contextSuffix));

		if (selectedChars == null) {
			selectedChars = (String[]) settings.getValue((Object) keys[0]);
		}

		return selectedChars;
	}

	/**
	 * Same suffixed-then-fallback lookup as getStringArray, but for a list.
	 */
	public static List<PropertyMap> getList(PropertyMap settings, String contextKey) {
		if (settings == null) {
			return null;
		}

		String contextSuffix = Strings2.isEmpty(contextKey) ? "" : String.valueOf(contextKey);
		List tabs = (List) settings.getValue((Object) (String.valueOf(keys[23]) + contextSuffix));

		if (tabs == null) {
			tabs = (List) settings.getValue((Object) keys[15]);
		}

		return tabs;
	}

	/**
	 * Same suffixed-then-fallback lookup, returning a nested PropertyMap.
	 */
	public static PropertyMap getSubSettings(PropertyMap settings, String contextKey) {
		if (settings == null) {
			return null;
		}

		String contextSuffix = Strings2.isEmpty(contextKey) ? "" : String.valueOf(contextKey);
		PropertyMap retObject = (PropertyMap) settings.getValue((Object) (String.valueOf(keys[6]) + contextSuffix));

		if (retObject == null) {
			retObject = (PropertyMap) settings.getValue((Object) keys[7]);
		}

		return retObject;
	}

	public static String getString(PropertyMap settings, String contextKey) {
		String contextSuffix = Strings2.isEmpty(contextKey) ? "" : String.valueOf(contextKey);
		return (String) settings.getValue((Object) (String.valueOf(keys[10]) + contextSuffix));
	}

	/**
	 * A stored value that is not a number makes Integer.parseInt throw NumberFormatException.
	 */
	public static int getInt(PropertyMap settings, String contextKey) {
		if (settings == null) {
			return DEFAULT_SIZE;
		}

		String contextSuffix = Strings2.isEmpty(contextKey) ? "" : String.valueOf(contextKey);
		String fontSize = String.valueOf(keys[18]) + contextSuffix;
		return settings.hasKey(fontSize)
				? Integer.parseInt((String) settings.getValue((Object) fontSize))
				: DEFAULT_SIZE;
	}

	/**
	 * Returns false only when the entry exists and equals the table's disabling word ignoring
	 * case; a missing entry or null settings give true.
	 */
	public static boolean isEnabled(PropertyMap settings, String contextKey) {
		if (settings == null) {
			return true;
		}

		String contextSuffix = Strings2.isEmpty(contextKey) ? "" : String.valueOf(contextKey);
		String enableKey = String.valueOf(keys[4]) + contextSuffix;

		if (settings.hasKey(enableKey)
				&& ((String) settings.getValue((Object) enableKey)).equalsIgnoreCase(keys[9])) {
			return false;
		}

		return true;
	}

	public static String getValue(PropertyMap settings, String contextKey) {
		if (settings == null) {
			return null;
		}

		String contextSuffix = Strings2.isEmpty(contextKey) ? "" : String.valueOf(contextKey);
		return (String) settings.getValue((Object) (String.valueOf(keys[24]) + contextSuffix));
	}

	public JPanel getLastPanel() {
		return lastPanel;
	}

	/**
	 * Gives the tab pane while one exists, otherwise the last added panel, which may be null
	 * before any tab is added.
	 */
	public Component getComponent() {
		return tabbedPane != null ? tabbedPane : lastPanel;
	}

}
