package unnamed;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

/** The running application; there is none in console tools. */
public class App {
	/** Whether the program runs with debug output. */
	public static boolean debugMode;
	/** The item types that imports take; null for all. */
	public static java.util.Set<Integer> enabledTypes;

	private static App instance;
	private ComponentState state = ComponentState.CREATED;

	// Render switches of the views; the display preferences set them
	public static boolean shadowsEnabled, reflectionsEnabled, antialiasing, vsyncEnabled, bloomEnabled,
			motionBlurEnabled, depthOfFieldEnabled, lensFlareEnabled, ambientOcclusionEnabled, waterDetailEnabled,
			particlesEnabled, textureFilteringEnabled, anisotropicFiltering, cloudsEnabled, foliageEnabled, grassEnabled,
			decalsEnabled, fogEnabled, haloEnabled, mirrorsEnabled, ribbonTrailsEnabled, wireframeEnabled;

	/** The ranges and steps of the views' axes */
	private double rangeX, rangeY, stepX, stepY;
	private final ComponentFactory componentFactory;
	private final boolean alternateMode;
	/** The display settings of the scene's styles, by key */
	private final PropertyMap properties = new PropertyMap();
	/** Icon file names by icon key */
	private final PropertyMap iconMap = new PropertyMap();
	private FocusHub focusHub;
	private AudioSettings loadedSettings;

	public App(ComponentFactory componentFactory, boolean alternateMode) {
		this.componentFactory = componentFactory;
		this.alternateMode = alternateMode;
		instance = this;
	}

	private static final com.google.common.eventbus.EventBus eventBus = new com.google.common.eventbus.EventBus();

	/** The bus that the open dialogs register with. */
	public static com.google.common.eventbus.EventBus getEventBus() {
		return eventBus;
	}

	public static App getInstance() {
		return instance;
	}

	public static App current() {
		return instance;
	}

	/** {@code call} applied to the running application; {@code fallback} when there is none. */
	public static <R> R withInstance(Function<App, R> call, R fallback) {
		App app = instance;
		return app == null ? fallback : call.apply(app);
	}

	/** Same as {@link #current()}. */
	public static App instance() {
		return instance;
	}

	/** Same as {@link #current()}. */
	public static App getCurrent() {
		return instance;
	}

	/** The application whose window is active; same as {@link #current()}. */
	public static App getActiveWindow() {
		return instance;
	}

	/** The application whose frame is the main window; same as {@link #current()}. */
	public static App getMainWindow() {
		return instance;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	/** Whether the views draw faces as wireframes. */
	public boolean isWireframe() {
		return wireframeEnabled;
	}

	/** The user's preferences of the application. */
	public Preferences getPreferences() {
		return Preferences.userNodeForPackage(App.class);
	}

	/** Sets the range of the views' x axis; refreshes them when asked. */
	public void setRangeX(double range, boolean refresh) {
		rangeX = range;
		refreshIf(refresh);
	}

	public void setRangeY(double range, boolean refresh) {
		rangeY = range;
		refreshIf(refresh);
	}

	/** Sets the step of the views' x axis; refreshes them when asked. */
	public void setStepX(double step, boolean refresh) {
		stepX = step;
		refreshIf(refresh);
	}

	public void setStepY(double step, boolean refresh) {
		stepY = step;
		refreshIf(refresh);
	}

	private void refreshIf(boolean refresh) {
		if (refresh) {
			refresh(null);
		}
	}

	/** The product name, from the build information. */
	public String getName() {
		return BuildInfo.productName;
	}

	/** The version text, from the build information. */
	public String getVersion() {
		return BuildInfo.getVersionText();
	}

	public ComponentFactory getComponentFactory() {
		return componentFactory;
	}

	public boolean isAlternateMode() {
		return alternateMode;
	}

	/** Sets the level of the program's log. */
	public static void setLogLevel(Level level) {
		Configurator.setRootLevel(level);
	}

	/** The platform and runtime the program runs on. */
	public static Map<String, String> environmentInfo() {
		Map<String, String> info = new TreeMap<>();
		for (String key : new String[] { "os.name", "os.version", "os.arch", "java.version", "java.vendor", "user.dir" }) {
			info.put(key, System.getProperty(key));
		}
		return info;
	}

	/** Runs {@code handler} when the program exits; {@code label} names it in the log. */
	public static void registerExitHandler(Consumer<App> handler, TaskLabel label) {
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			Log.logger.debug("Exit handler {}", label);
			handler.accept(instance);
		}));
	}

	public ComponentState getState() {
		return state;
	}

	protected void setState(ComponentState state) {
		this.state = state;
	}

	/** The first step of a start, before any option is read: this becomes the running application. */
	public void prepare() {
		instance = this;
		state = ComponentState.PREPARED;
	}

	/** Shows {@code msg} and logs it; {@code topic} names the help topic that tells more (null for none). */
	public void showMessage(Object msg, Object title, MessageType type, String topic) {
		Log.logger.info("{}: {}", title, msg);
		showDialog(msg, title, type, topic);
	}

	/** Shows {@code msg}; {@code topic} names the help topic that tells more (null for none). */
	public void showDialog(Object msg, Object title, MessageType type, String topic) {
		String text = Strings2.isEmpty(topic) ? String.valueOf(msg) : msg + "\n" + topic;
		JOptionPane.showMessageDialog(null, text, String.valueOf(title), type.getOptionType());
	}

	/** Shows the result of a task: its description and then its report, one entry a line. */
	public void showResult(Messages title, Messages description, List<String> entries) {
		showDialog(description + "\n" + String.join("\n", entries), title, MessageType.INFO, null);
	}

	/** Shows the result of a task of {@code owner}; same as {@link #showResult} with the details as its one entry. */
	public void showResults(Window owner, Messages title, Messages description, String details) {
		showResult(title, description, List.of(details));
	}

	/** The application's open dialogs, in the order they were shown. */
	private final java.util.List<Window> windows = new java.util.ArrayList<>();

	public void addWindow(Window window) {
		windows.add(window);
	}

	public void removeWindow(Window window) {
		windows.remove(window);
	}

	/** The dialog of the application shown last; null when none is open. */
	public javax.swing.JDialog getDialog() {
		for (int i = windows.size() - 1; i >= 0; i--) {
			if (windows.get(i) instanceof javax.swing.JDialog dialog) {
				return dialog;
			}
		}
		return null;
	}

	/** Shows a text that is not a message key. */
	public void showTextDialog(PlainMessage msg, PlainMessage title, MessageType type, String topic) {
		showDialog(msg, title, type, topic);
	}

	/** Asks a yes/no question; true for yes. */
	public boolean askQuestion(Object msg, Object title, MessageType type) {
		return JOptionPane.showConfirmDialog(null, String.valueOf(msg), String.valueOf(title), JOptionPane.YES_NO_OPTION,
				type.getOptionType()) == JOptionPane.YES_OPTION;
	}

	/**
	 * The project to open: the one named by the start option {@link AppLauncher2#projectKey}, else
	 * the one the user chooses in the {@link ProjectDialog} among those of {@code catalogs}; null when none is chosen.
	 */
	public Catalog selectCatalog(Map<String, String> options, AppContext ctx, PageCatalog catalogs) {
		String project = options.get(AppLauncher2.projectKey);
		if (!Strings2.isEmpty(project)) {
			return new Catalog(Paths.get(project));
		}
		if (!ctx.isInteractive()) {
			return null;
		}
		ProjectDialog dialog = new ProjectDialog(ctx, catalogs);
		if (!dialog.confirmed) {
			return null;
		}
		return new Catalog(dialog.getProject().getFile());
	}

	/** Runs the opened project; console applications have nothing to show. */
	public ExitCode runProject(AppContext ctx, Catalog catalog, Map<String, String> options) {
		state = ComponentState.INITIALIZED;
		return ExitCode.SUCCESS;
	}

	/** Whether running this application needs the licence to create surveys. */
	public boolean needsCreatorFeature() {
		return false;
	}

	/** Repaints the application's windows. */
	public void refreshView() {
		for (Window window : Window.getWindows()) {
			window.repaint();
		}
	}

	/** Closes the start-up window, so that a dialog shows in front (console applications have none). */
	public void close() {
	}

	public PropertyMap getIconMap() {
		return iconMap;
	}

	/** The application's key handlers (see {@link AppConfig#getKeyHandlerRegistry()}). */
	public static KeyHandlerRegistry getKeyDispatcher() {
		return AppConfig.getKeyHandlerRegistry();
	}

	private Controller controller;
	private final List<MapLayers> mapLayers = new java.util.ArrayList<>();
	private final List<MapPanel2> mapPanels = new java.util.ArrayList<>();

	/** The controller of the item browser. */
	public void setController(Controller controller) {
		this.controller = controller;
	}

	/** The records that item tables list: the session's archive. */
	public Archive3 getItemSource() {
		return Session.getInstance().getArchive();
	}

	/** The filter specs of the search panels over the items' tables. */
	public String[] getDetailNames() {
		return TreeTable.defaultModel;
	}

	/** Keeps the map's layers. */
	public void addLayers(MapLayers layers) {
		mapLayers.add(layers);
	}

	public void addMapPanel(MapPanel2 panel) {
		mapPanels.add(panel);
	}

	public void setFocusHub(FocusHub focusHub) {
		this.focusHub = focusHub;
	}

	/** The application window in front; null when none of its frames has the focus. */
	/** The main window's view; none in this base application. */
	public View getView() {
		return null;
	}

	/** The view that shows the scene: the main window's view. */
	public View getActiveView() {
		return getView();
	}

	/** Shows the data item in the view as it is now. */
	public void showInView(DataItem item, View view, Object options) {
		view.refresh();
	}

	/** Shows the group in the view as it is now. */
	public void showInView(DataObject group, View view) {
		view.refresh();
	}

	/** Shows the data tree's node as it is now, in every window. */
	public void updateFeature(Feature2 feature) {
		refreshView();
	}

	private MapPanel2 mapPanel;

	/** The map view, the 3D modeler that shows the scene's elements. */
	public MapPanel2 getMapPanel() {
		if (mapPanel == null)
			mapPanel = new MapPanel2();
		return mapPanel;
	}

	/** Whether elements can be shown in the 3D modeler: while the map view is on in the preferences. */
	public boolean isModelViewEnabled() {
		return MapPanel2.isMapEnabled();
	}

	/** Shows the element's properties over owner, as they are now when reload; editable is not offered here. */
	public void openProperties(Element2 element, Window owner, boolean editable, boolean reload) {
		if (reload)
			element.refresh();
		StringBuilder details = new StringBuilder();
		element.getProperties("").forEach(p -> details.append(p.getKey()).append(" = ").append(p.getValue()).append('\n'));
		showResults(owner, new Messages(element.getName()), new Messages(element.getTypeName()), details.toString());
	}

	/** Shows the element in the 3D modeler as it is now: the view is switched on and drawn again. */
	public void openModel(Element2 element, MapPanel2 view, Object options) {
		element.refresh();
		view.setActive(true, true);
	}

	/** Opens the shape table editor of the data item over the window. */
	public void editShapes(DataItem item, Window parent) {
		new ItemEditDialog2(item, parent).setVisible(true);
	}

	public JFrame getFrame() {
		Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return active instanceof JFrame frame ? frame : null;
	}

	/** Repaints the given part, or every window when it is null. */
	public void refresh(Component part) {
		if (part != null) {
			part.repaint();
			return;
		}
		for (Window window : Window.getWindows()) {
			window.repaint();
		}
	}

	/** Shows the views as they are after a filter is cleared. */
	public void resetView() {
		refresh(null);
	}

	/**
	 * Loads a record's settings: they replace the loaded ones when they differ, or always when forced.
	 *
	 * @return whether they were loaded
	 */
	public boolean loadSettings(AudioSettings settings, Component source, boolean quiet, boolean force) {
		if (!force && settings == loadedSettings) {
			return false;
		}
		loadedSettings = settings;
		refresh(source);
		return true;
	}

	private Drawing drawing;

	/** The drawing being edited, or null. */
	public Drawing getDrawing() {
		return drawing;
	}

	public void setDrawing(Drawing drawing) {
		this.drawing = drawing;
	}

	private final java.util.List<SiteComponent> siteComponents = new java.util.ArrayList<>();
	private final ActionCatalog actions = new ActionCatalog();

	/** Keeps track of a site view. */
	public void register(SiteComponent component) {
		siteComponents.add(component);
	}

	/** Hands the application's keys to a window while it shows. */
	public void register(KeyHandler handler) {
		AppConfig.getKeyHandlerRegistry().register(handler);
	}

	public void unregister(KeyHandler handler) {
		AppConfig.getKeyHandlerRegistry().unregister(handler);
	}

	/** Whether images wider than the import dialog's limit may be imported: with a licence for the UHD mode. */
	public boolean allowsLargeImages() {
		return Feature.UHDMode.isEnabled();
	}

	/** Shows the point of interest, read again. */
	public void showPointOfInterest(PointOfInterest poi) {
		poi.refresh(true, true);
		refreshView();
	}

	/** The actions that the application's buttons run. */
	public ActionCatalog getActions() {
		return actions;
	}

	private boolean firstOption;
	private boolean secondOption;

	/** The first of the two options that the settings dialogs set. */
	public boolean isFirstOption() {
		return firstOption;
	}

	public void setFirstOption(boolean firstOption) {
		this.firstOption = firstOption;
	}

	/** The second of the two options that the settings dialogs set. */
	public boolean isSecondOption() {
		return secondOption;
	}

	public void setSecondOption(boolean secondOption) {
		this.secondOption = secondOption;
	}

	/** The display settings as a table: one row of key and value each. */
	public TableModel getTableData() {
		DefaultTableModel table = new DefaultTableModel(new Object[] { "key", "value" }, 0);
		getProperties().forEach((key, value) -> table.addRow(new Object[] { key, value }));
		return table;
	}

	private PropertyMap received = new PropertyMap();

	/** Takes the parameters that another application hands on. */
	public void receive(PropertyMap parameters) {
		received = parameters;
	}

	private final StatusLog log = new StatusLog();

	/** The status line that messages to the user go to. */
	public StatusLog getLog() {
		return log;
	}

	/** The bus of the application's item events (items to delete, …). */
	private static final EventBus NOTIFIER = new EventBus();

	public static EventBus notifier() {
		return NOTIFIER;
	}
}
