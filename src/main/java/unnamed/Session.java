package unnamed;

import java.awt.BasicStroke;
import java.awt.Stroke;

import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JFrame;

import ranges.GeoPoint;

/**
 * The open project: its file, the data node being edited, the state of its project and the interaction of the
 * scene view.
 */
public class Session {
	private static final Session instance = new Session();
	private static final ProjectState PROJECT_STATE = new ProjectState();
	private Path path;
	private final Stroke stroke = new BasicStroke(2f);
	private Config2 config = inverse -> AngleUtil.newMatrix();
	private Feature2 activeFeature;
	private Interaction interaction;
	private GeoPoint origin;
	private Function<Object, Result2> result;
	private final Archive archive = new Archive();
	private TreeTable view;

	public static Session getInstance() {
		return instance;
	}

	public static Session current() {
		return instance;
	}

	/** The registry of the application's services. */
	public static App3 getRegistry() {
		return App3.getInstance();
	}

	public static Feature2 getActiveFeature() {
		return instance.activeFeature;
	}

	public void setActiveFeature(Feature2 feature) {
		activeFeature = feature;
	}

	/** The configuration of the open project: the world frame until a project sets its own. */
	public Config2 getConfig() {
		return config;
	}

	public void setConfig(Config2 config) {
		this.config = config;
	}

	/** The stroke that highlights are drawn with. */
	public Stroke getStroke() {
		return stroke;
	}

	public Path getPath() {
		return path;
	}

	/** Makes the element one that the user edits: it is selected, so it shows its sizes. */
	public void edit(Element2 element) {
		element.setSelected(true);
	}

	/** What the user works on: the catalog of the data folder. */
	public Object getActiveItem() {
		return getCatalog();
	}

	/** The profiles that imports and transfers place models by; the first is the default. */
	private static final Preset[] presets = { new Configuration(null, AngleUtil.newMatrix(), ProfileOrigin.USER_DEFINED, null, null) };
	private static Catalog currentConfig;

	public static Preset[] getPresets(boolean userDefined) {
		return presets.clone();
	}

	public Preset getDefaultPreset() {
		return presets[0];
	}

	/** The profile that coordinates are shown in: the default one. */
	public Configuration getConfiguration() {
		return (Configuration) presets[0];
	}

	/** The catalog that imports go to, the same one at each call. */
	public static synchronized Catalog getCurrentConfig() {
		if (currentConfig == null) {
			currentConfig = getCatalog();
		}
		return currentConfig;
	}

	/** The catalog of the data folder. */
	public static Catalog getCatalog() {
		return new Catalog(Defaults.getInstance().getDataPath());
	}

	/** Makes interaction the scene view's one; result gets its value when it ends done. */
	public void start(Interaction interaction, GeoPoint origin, Function<Object, Result2> result) {
		this.interaction = interaction;
		this.origin = origin;
		this.result = result;
	}

	/** The running interaction, or null. */
	public Interaction getActive() {
		return interaction;
	}

	/** Ends the running interaction: a done one that isn't cancelled hands its value to its result. */
	public void setActive(boolean cancel) {
		Interaction ended = interaction;
		Function<Object, Result2> handler = result;
		interaction = null;
		origin = null;
		result = null;
		if (ended != null && !cancel && ended.isDone()) {
			handler.apply(ended.getResult());
		}
	}

	/** The archive of the session's entries. */
	public Archive getArchive() {
		return archive;
	}

	/** The archive's entry of that key; null when it has none. */
	public Entry lookup(String key) {
		for (PropertyMap record : archive.getRecords())
			if (record instanceof Entry entry && entry.getKey().equals(key))
				return entry;
		return null;
	}

	/** Makes {@code view} the tree table that shows the archive. */
	public void attach(TreeTable view) {
		this.view = view;
	}

	/** Hands the changes of the data tree to the view when it listens to them. */
	public void register(Object view) {
		AppConfig.getInstance().register(view);
	}

	public static ProjectState getProjectState() {
		return PROJECT_STATE;
	}

	/** The pages of the settings of the running application. */
	public SettingsPages getPages() {
		return new SettingsPages(App2.getCurrent());
	}

	/** The application's context once a main window registered its controller; null before. */
	public AppContext3 getContext() {
		return AppContext3.getInstance().getFocusHub() == null ? null : AppContext3.getInstance();
	}

	private volatile boolean running;
	private volatile int level;
	private volatile Map<String, String> published = Map.of();

	/** Whether the core runs; it runs once started. */
	public boolean isRunning() {
		return running;
	}

	/** Starts the core at {@code level}. */
	public void start(int level) {
		this.level = level;
		running = true;
		Log.logger.info("Core started at level {}", Integer.valueOf(level));
	}

	public int getLevel() {
		return level;
	}

	/** Brings the running application's window to front. */
	public void activate() {
		JFrame frame = App.getInstance() != null ? App.getInstance().getFrame() : null;
		if (frame != null) {
			frame.toFront();
		}
	}

	/**
	 * Hands a command to the running application; {@code callback} receives the values its handling set.
	 *
	 * @throws IllegalStateException when no application takes commands
	 */
	public void send(Map<String, String> args, Consumer<Map<String, String>> callback) {
		if (!(App.getInstance() instanceof BaseApp)) {
			throw new IllegalStateException("No application takes commands");
		}
		PropertyMap result = new PropertyMap();
		((BaseApp) App.getInstance()).handle(new HashMap<>(args), result);
		if (callback != null) {
			callback.accept(result.toMap());
		}
	}

	/** Makes {@code parameters} the values that the core shows of the running application. */
	public void publish(Map<String, String> parameters) {
		published = Collections.unmodifiableMap(new HashMap<>(parameters));
	}

	/** The view of the open project: the document of the catalog that imports go to. */
	public ConfigClass view() {
		Catalog catalog = getCurrentConfig();
		return new ConfigClass(new ItemDocument(new ImportSession(catalog.getRoot(), catalog, null)));
	}

	/** Selects the item. */
	public void select(DataItem item) {
		item.setSelected(true, false);
	}
}
