/*
 * Main browsing window. Its constructor builds a Controller and a tree-table of archive entries
 * with a search filter above it. It also adds a toolbar of three view toggles and a close button
 * and, when the map option is on, an embedded map panel in a split pane. Selection events set the
 * current item, which is highlighted on the map and, with its parent, decides what the map shows.
 * State updates queue show, hide and progress tasks on the Swing event thread. A static string
 * table and a static shared settings array steer several branches.
 */
package unnamed;

import drawing.HighlightMode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class MainFrame3 extends JFrame implements FrameListener, KeyHandler, EventSource, StateSource {

	public Controller controller;
	private String subtitle = "";
	App application = null;
	ItemStore store = new ItemStore();
	GaugeBar pending = new GaugeBar();

	DataItem selected;
	private DataItem selectedParent;
	/**
	 * Holds the most recently constructed frame, so getInstance returns null until a constructor
	 * has run.
	 */
	private static MainFrame3 instance;
	/**
	 * When true, handleKey consumes the arrow, Home and End keys; it starts false.
	 */
	boolean keyNavEnabled = false;
	private MapPanel2 mapView;
	public static final double HALF_VALUE = 0.5;
	public static final String label;
	private static final String[] texts;

	public static final int DEFAULT_MODE = 0;
	long lastTime;
	private PropertyMap settings = new PropertyMap();
	private JRadioButton radioFirst = null, radioSecond = null,
			radioThird = null;

	/**
	 * These flags decide what refreshMap puts on the map and set the initial state of the three
	 * toolbar radio buttons.
	 */
	private boolean selectedVisible = true;
	private boolean childVisible = true;
	private boolean otherVisible = true;

	static {
		String[] decoded = new String[28];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		// This runs before the sharedData declaration at the end of the class is reached. That is
		// fine because the field has no initializer that would overwrite this null.
		setSharedData(null);
		// the string table is stored as XOR-masked, length-prefixed chunks in two parts
		String[] packed = { "", "" };
		int[] firstLengths = { 17, 15 };
		int[] keys = { 127, 55 };
		int[] mask = { 8, 93, 56, 48, 64, 83, 39 };
		// Each chunk's characters are XOR-ed with keys[part] ^ mask[j % 7], and the character
		// right after a chunk gives the next chunk's length. For example, with a first length of
		// 17, the first chunk spans 0 to 16, index 17 holds the next length, and the next chunk
		// starts at 18.
		for (int part = 0; part < packed.length; part++) {
			String data = packed[part];
			int chunkLength = firstLengths[part];
			// Starting at -1 lets the pos++ at the top of the loop land on 0 for the first chunk
			// and skip the length character before each later chunk.
			int pos = -1;
			while (data.length() > 0) {
				pos++;
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				for (int j = 0; j < chars.length; j++) {
					chars[j] = (char) (chars[j] ^ (keys[part] ^ mask[j % 7]));
				}
				// Results fill the 28 slots in order across both parts.
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= data.length()) {
					break;
				}
				chunkLength = data.charAt(pos);
			}
		}
		texts = decoded;
		label = texts[5];
	}

	public static MainFrame3 getInstance() {
		return instance;
	}

	public DataItem getSelected() {
		return selected;
	}

	public App getApplication() {
		return application;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public boolean getSelectedVisible() {
		return selectedVisible;
	}

	public boolean getChildVisible() {
		return childVisible;
	}

	public boolean getOtherVisible() {
		return otherVisible;
	}

	public void setSelectedVisible(boolean selectedVisible) {
		this.selectedVisible = selectedVisible;
	}

	public void setChildVisible(boolean childVisible) {
		this.childVisible = childVisible;
	}

	public void setOtherVisible(boolean otherVisible) {
		this.otherVisible = otherVisible;
	}

	public MainFrame3(App ac, PropertyMap paramProps,
			String subT, PropertyMap settings) {
		Config config = Session.getCatalog().getConfig();
		Log.logger.info(texts[7]);
		// Published before any other setup, so code reached from the rest of this constructor
		// already sees this frame through getInstance.
		instance = this;

		setAlwaysOnTop(false);

		application = ac;
		subtitle = subT;

		this.settings = settings;

		addWindowFocusListener(new FocusHandler(this));

		setIconImage(Toolkit.getDefaultToolkit().getImage(
				ResourceLocator.resolveResourceUrl(texts[14])));

		controller = new Controller(application, this);
		application.setController(controller);

		TreeRegistry.getInstance().register((TreeListener) controller);

		controller.setFrame(this);
		controller.setConfig(config);

		Archive archiveDir = controller.getArchive();
		String colString = "";
		String[] lines = Options.getColumnNames();
		// Column names are joined one per line only for the log message. A null list leaves the
		// text empty but is still passed to the parsers and the tree model.
		if (lines != null) {
			for (String line : lines) {
				colString += line + "\n";
			}
		}

		Log.logger.info(texts[9] + colString);
		boolean showProgress = Options.isProgressShown();

		int menuMode2 = Options.getMenuMode();

		PropertyMap columnValues = ConfigParser.getLabels(lines);
		PropertyMap iconSizes = ConfigParser.getWidths(lines);

		ArrayList queue = Options.getQueue();
		PropertyMap orderIds = Options.getOrderIds();

		EntryTreeModel itemTableModel = new EntryTreeModel(
				archiveDir, lines);
		itemTableModel
				.addTreeModelListener(new TreeModelHandler());

		ItemTreeTable itemTable = new ItemTreeTable(controller,
				itemTableModel, this.settings, showProgress,
				menuMode2, columnValues, iconSizes, queue, orderIds);

		controller.setItemTable(itemTable);
		Session.getInstance().attach(itemTable);
		itemTable.setItemSource(application.getItemSource());

		// Lets users sort rows by clicking the column headers.
		itemTable.setAutoCreateRowSorter(true);

		/******************************************************
		 * SEARCHPANEL
		 *******************************************************/
		String[] details = application.getDetailNames();
		String menuMode = Options.getSearchDetails();

		if (menuMode != null) {
			details = menuMode.split("");
		}

		SearchFilterPanel filter = new SearchFilterPanel(
				application, details);
		filter.addStateListener(itemTable);

		JPanel displayPanel = new JPanel(new BorderLayout());
		displayPanel.add(filter, texts[16]);
		displayPanel.add(new JScrollPane(itemTable), texts[1]);
		JToolBar toolbar = createToolBar();
		getContentPane().add(texts[13], toolbar);
		if (Options.mapEnabled) {
			initMapView();
			final JSplitPane splitPane1 = new JSplitPane(
					JSplitPane.HORIZONTAL_SPLIT, displayPanel, mapView);
			// The table side starts with 60% of the width and gets a quarter of any extra width on
			// resize.
			splitPane1.setOneTouchExpandable(true);
			splitPane1.setDividerLocation(0.6);
			splitPane1.setResizeWeight(0.25);
			getContentPane().add(texts[24], splitPane1);
			if (getSharedData() != null)
				getContentPane().add(texts[24], displayPanel);
		} else {
			getContentPane().add(texts[24], displayPanel);
		}

		String browserTitle = texts[23];
		String formattedTitle = Messages
				.get(browserTitle, new Object[0]);
		setTitle(formattedTitle);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		pack();
		// This fixed size, set after pack, replaces the packed preferred size before the window is
		// centered on the application's frame.
		setSize(1300, 800);
		setLocationRelativeTo(ac.getFrame());
		// Creates a two-slot shared array when no current Settings6 exists. From then on
		// getSharedData is non-null, which changes the branches taken in onStateUpdate and
		// setVisible.
		if (Settings6.current() == null) {
			setSharedData(new Settings6[2]);

		}
	}

	/**
	 * Configures the embedded map as a compact, read-only, non-interactive view with the three
	 * scan modes turned off. It then registers the map with the event bus, the application's
	 * layers and map panels, and the key dispatcher through a MapStateListener.
	 */
	private void initMapView() {
		mapView = new DefaultMapPanel(this,
				application, MapMode.MANUAL, true, null);
		mapView.setLabelKey(texts[3]);
		mapView.setHeaderVisible(false);
		mapView.setModeEnabled(ScanMode.SCAN, false, true);
		mapView.setModeEnabled(ScanMode.UHD, false, true);
		mapView.setModeEnabled(ScanMode.SCANUHD, false, true);
		mapView.setLegendVisible(false);
		mapView.setStatusVisible(false);
		mapView.setCompact(true);
		mapView.setEditable(false);
		mapView.setMinimumSize(new Dimension(20, 20));
		mapView.setPrefix(texts[8]);
		mapView.setGroupName(texts[20]);
		mapView.setEmbedded(true);
		EventBus.register(
				(MapListener) mapView);
		mapView.getView().setLayer(Layer2.ESON);
		mapView.getView().setInteractive(false);
		application
				.addLayers(mapView.getView().getLayers());
		application.addMapPanel(mapView);
		MapStateListener mapListener = new MapStateListener(
				mapView);
		App.getKeyDispatcher().register(mapListener);
	}

	/**
	 * Does nothing without a map view or an item, or when the map has no layer for the item's
	 * catalog.
	 */
	private void clearHighlight(DataItem primary) {
		if (mapView == null) {
			return;
		}
		if (primary != null) {
			MapLayer l = mapView.getView()
					.getLayers().getLayer(primary.getCatalog());
			if (l != null) {
				l.clearHighlights();
			}
		}
	}

	/**
	 * Replaces any highlight in the item's catalog layer with one that isolates the item's
	 * footprint, built from its frame bounds after scale(HALF_VALUE). Nothing is added if the
	 * bounds have no extent or the feature has no geometry.
	 */
	private void showHighlight(DataItem primary) {
		if (mapView == null) {
			return;
		}
		if (primary != null) {
			MapLayer l = mapView.getView()
					.getLayers().getLayer(primary.getCatalog());
			if (l != null) {
				l.clearHighlights();
				FrameBounds imageBounds = primary.getFrameBounds();
				if (FrameBounds.hasExtent(imageBounds)) {
					imageBounds.scale(HALF_VALUE);
					Feature3 feature = Feature3
							.fromBounds(imageBounds,
									primary.getCatalog());
					if (feature != null && feature.hasGeometry()) {
						MapHighlight h = new MapHighlight(
								primary.getCatalog().getDirectory(), null,
								true,
								texts[21]);
						h.setFeature(feature,
								HighlightMode.ISOLATE);
						l.addHighlight(h, true);

					}
				}
			}
		}
	}

	public void applyMapEvent(Database catalogSelection) {
		if (mapView != null) {
			mapView.showDatabase(catalogSelection);
		}
	}

	/**
	 * The map is activated and attached to the session catalog only when showing; hiding leaves
	 * the map's state as it was.
	 */
	public void showWindow(final boolean does) {
		Catalog catalog = Session.getCatalog();
		if (does && mapView != null) {

			mapView.setActive(does);
			mapView.attach(catalog);
		}
		setVisible(does);
	}

	/**
	 * Builds a view group of three radio buttons, each bound to its own action and preselected
	 * from selectedVisible, childVisible and otherVisible. A second group holds a single close
	 * button, and every button gets a width of 26.
	 */
	private JToolBar createToolBar() {
		JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
		toolbar.setFloatable(false);
		String group = texts[4];
		Messages description = null;
		int width = 26;
		JToolBar viewToolbar = new JToolBar();
		viewToolbar.setBorder(BorderFactory.createCompoundBorder(
				new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
		Messages viewGroup = Messages.instance;
		String name = texts[26];
		String tip = texts[10];
		String iconLabel = texts[10];
		String shortDesc = texts[10];
		radioFirst = ButtonFactory
				.createRadioButton(viewGroup, name, tip, iconLabel,
						shortDesc, group, null, new ScanAction(this, ""),
						description, width);
		viewToolbar.add(radioFirst);
		radioFirst.setSelected(getSelectedVisible());

		name = texts[15];
		tip = texts[15];
		iconLabel = texts[15];
		shortDesc = texts[15];
		radioSecond = ButtonFactory
				.createRadioButton(viewGroup, name, tip, iconLabel,
						shortDesc, group, null, new UhdAction(this, ""),
						description, width);
		viewToolbar.add(radioSecond);
		radioSecond.setSelected(getChildVisible());

		name = texts[27];
		tip = texts[12];
		iconLabel = texts[25];
		shortDesc = texts[2];
		radioThird = ButtonFactory
				.createRadioButton(viewGroup, name, tip, iconLabel,
						shortDesc, group, null, new ScanUhdAction(this, ""),
						description, width);
		viewToolbar.add(radioThird);
		radioThird.setSelected(getOtherVisible());

		toolbar.add(viewToolbar);
		toolbar.addSeparator();

		JToolBar fileToolBar = new JToolBar();
		fileToolBar.setBorder(BorderFactory.createCompoundBorder(
				new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));

		CloseAction closeAction = new CloseAction(this, "");
		fileToolBar.add(ButtonFactory
				.createButton(
						null,
						ButtonFactory
								.listOf(new String[] { texts[0] }),
						group, null, closeAction, description, width));
		toolbar.add(fileToolBar);
		toolbar.addSeparator();
		toolbar.invalidate();
		return toolbar;
	}

	@Override
	public void onStateUpdate(StateEvent event) {
		PropertyMap properties = event.getState();
		ItemState itemState = (ItemState) properties.getValue((Object) texts[17]);
		int index = (Integer) properties.getValue((Object) texts[19]);
		Settings6[] instanceData = getSharedData();
		int mode = (Integer) properties.getValue((Object) texts[18]);
		int rights = (Integer) properties.getValue((Object) texts[11]);
		double progress = (Double) properties.getValue((Object) texts[22]);

		if (pending != null) {
			// In mode 3 the show task is queued first. If no shared data exists, the progress is
			// stored and the method returns, so the hide and progress tasks are skipped. Otherwise
			// hide and progress tasks follow on the event thread in that order; progress 0.426
			// gives (int) 42.6 = 42.
			if (mode == 3) {

				SwingUtilities.invokeLater(new ShowTask(this));

				if (instanceData == null) {
					properties.putValue(texts[6], progress);
					return;
				}
			}
			SwingUtilities.invokeLater(new HideTask(this));
			SwingUtilities.invokeLater(new ProgressTask(this,
					(int) (100 * progress)));
		}
		// The progress is written back under its own key on every path that reaches here.
		properties.putValue(texts[6], progress);
	}

	@Override
	public void setVisible(boolean visible) {
		Settings6[] instanceData = getSharedData();

		// The frame stays registered with the key dispatcher only while visible and while no
		// shared data exists; hiding always unregisters it.
		if (visible == true) {
			App.getKeyDispatcher().register(this);
			if (instanceData != null)
				App.getKeyDispatcher().unregister(this);

		} else {
			App.getKeyDispatcher().unregister(this);
		}

		super.setVisible(visible);
	}

	@Override
	public boolean handleKey(KeyEvent arg0) {
		// Returning true marks the key as handled; with navigation off, every key returns false.
		if (keyNavEnabled) {
			switch (arg0.getKeyCode()) {
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_END:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
				return true;
			default:
				return false;
			}
		}
		return false;
	}

	public void setSelection(DataItem item) {
		// The previous selection's highlight is cleared first, while selected still refers to it.
		clearHighlight(selected);
		// A null or non-mappable item clears the selection, and with it the parent.
		if (item != null && item.isMappable())
			selected = item;
		else
			selected = null;

		selectedParent = selected != null ? selected.getParentItem() : null;
		showHighlight(selected);
		refreshMap(true);
	}

	/**
	 * The map gets the selected item when selectedVisible is on and its parent when otherVisible
	 * is on, or an empty set with no selection. The catalog is the selected item's, or else the
	 * session's, and a forced refresh also redraws the view.
	 */
	public void refreshMap(boolean forceRefresh) {
		if (mapView == null) {
			return;
		}

		Set<DataItem> visibleSet = new HashSet<DataItem>();

		if (selected != null) {
			if (selectedVisible) {
				visibleSet.add(selected);
			}
			if (otherVisible) {
				if (selectedParent != null) {
					visibleSet.add(selectedParent);
				}
			}
		}
		Catalog thisCatalog = selected != null ? selected.getCatalog() : Session.getCatalog();

		mapView.showItems(visibleSet, thisCatalog, false);

		if (forceRefresh) {
			mapView.getView().refresh(true);
		}
	}

	@Override
	public void onSelectionEvent(SelectionEvent e) {
		EventType rel = e.getType();
		// Only selection changes are handled; the selection is converted to a DataItem and passed
		// to setSelection.
		switch (rel) {
		case SELECTION_CHANGED:
			setSelection(Strings2.toDataItem(e
					.getSelection()));
			break;
		default:
			break;
		}
	}

	@Override
	public void onOpened(ViewListener view) {
	}

	@Override
	public void onClosed(ViewListener view) {
	}

	@Override
	public void onChanged(ViewListener view) {
	}

	@Override
	public void onRemoved(ViewListener view) {
	}

	@Override
	public void onUpdated(ViewListener view) {
	}

	public static void setSharedData(Settings6[] sharedData) {
		MainFrame3.sharedData = sharedData;
	}

	public static Settings6[] getSharedData() {
		return sharedData;
	}

	/**
	 * Static, so all frames share one array; it is null from class load until a constructor
	 * creates it.
	 */
	private static Settings6[] sharedData;

}
