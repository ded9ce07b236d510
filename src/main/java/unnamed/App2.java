package unnamed;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.concurrent.CopyOnWriteArrayList;

import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.MenuSelectionManager;

/**
 * The application model: its properties, items and workspace, the display
 * values that the preferences edit (colour, intensity, strength, size, mode and
 * five scales), the main frame and the dialogs that listen to the model's
 * changes. As the desktop application, it shows a start-up splash while it starts, then its main frame
 * with the opened project; a second start of the program hands its options to it over {@link IpcClient}.
 */
public class App2 extends App {
	private static App2 instance;
	private static final Dispatcher dispatcher = new Dispatcher();
	private static final List<App> apps = new CopyOnWriteArrayList<>();

	private final PropertyMap2 properties = new PropertyMap2();
	private final List<Item> items = new ArrayList<>();
	private final List<Item> sources = new ArrayList<>();
	private final Workspace workspace = new Workspace();
	private final double[] scales = new double[5];
	private final boolean[] scaleFlags = new boolean[5];
	private AppContext2 context;
	private Guard importModel;
	private JFrame frame;
	private QualityLevel qualityLevel = QualityLevel.MEDIUM;
	private Color color = Color.WHITE;
	private double intensity;
	private double strength;
	private double sizeValue = 2;
	private int mode = 1;
	private Migrator migrator;
	private SplashFrame splash;

	/** The settings tab's values; their stored values when the model is made (0 for none). */
	public int count;
	public boolean countEnabled;
	public boolean statusUpdate;
	public int updateSteps;
	public float lineThickness = (float) Defaults.defaultThickness();

	public App2() {
		super(new SwingComponentFactory(), false);
		Preferences store = Preferences.userNodeForPackage(App2.class);
		count = store.getInt("count", 0);
		countEnabled = store.getBoolean("countEnabled", false);
		statusUpdate = store.getBoolean("statusUpdate", false);
		updateSteps = store.getInt("updateSteps", 0);
		AppContext.getInstance().copySettings(properties);
		apps.add(this);
		instance = this;
	}

	/** Runs {@code action} for every application of this program. */
	public static void forEachApp(Consumer<App> action) {
		apps.forEach(action);
	}

	/** The application made last; null when none was. */
	public static App2 getCurrent() {
		return instance;
	}

	@Override
	public void prepare() {
		super.prepare();
		if (!java.awt.GraphicsEnvironment.isHeadless()) {
			splash = new SplashFrame(this, BuildInfo.productName, null);
		}
	}

	@Override
	public void close() {
		if (splash != null) {
			splash.dispose();
			splash = null;
		}
	}

	/** Shows the project that {@code catalog} holds in the main frame. */
	@Override
	public ExitCode runProject(AppContext ctx, Catalog catalog, Map<String, String> options) {
		close();
		ProgressView progress = showProgress(ctx);
		JFrame main = getFrame();
		main.setTitle(ctx.getName());
		main.getContentPane().add(new JLabel(catalog.getLocation().toString(), SwingConstants.CENTER));
		main.setSize(800, 600);
		main.setLocationRelativeTo(null);
		getView().setComponent(main.getRootPane());
		main.setVisible(true);
		if (progress != null) {
			progress.setProgress(1);
			progress.hideWindow();
		}
		setState(ComponentState.INITIALIZED);
		AppLauncher2.applicationStarted(this);
		return ExitCode.SUCCESS;
	}

	/** The about window as the progress of opening the project; null when it can't be shown. */
	private ProgressView showProgress(AppContext ctx) {
		if (ctx.getProduct() == null) {
			return null;
		}
		try {
			AboutWindow window = new AboutWindow(ctx, ctx.getName(), ctx.getProduct());
			window.setStatus(ctx.getProduct().getName());
			window.setVisible(true);
			return window;
		} catch (RuntimeException e) {
			Log.logger.warn("No start-up window: {}", e.toString());
			return null;
		}
	}

	/** The service that takes over the options of a second start: it brings the main frame to the front. */
	public RemoteService getRemoteService() {
		return options -> {
			SwingUtilities.invokeLater(() -> getFrame().toFront());
			return getFrame().isShowing();
		};
	}

	/** The running application's model, made on first use. */
	public static synchronized App2 getInstance() {
		if (instance == null) {
			instance = new App2();
		}
		return instance;
	}

	/** The settings: the user's stored ones ({@link AppContext#copySettings}) and those put since. */
	public PropertyMap2 getProperties() {
		return properties;
	}

	/** Same as {@link #getProperties()}. */
	public PropertyMap2 getSettings() {
		return properties;
	}

	/** The configured sources that can be recorded, in order. */
	public List<Item> getSources() {
		return sources;
	}

	public List<Item> getItems() {
		return items;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	/** The main window's view: the workspace's active view. */
	@Override
	public View getView() {
		return workspace.getView();
	}

	public View getActiveView() {
		return workspace.getView();
	}

	/** The context the model was opened in; made for the model when none was given. */
	public synchronized AppContext2 getContext() {
		if (context == null) {
			context = new AppContext2(null, this);
		}
		return context;
	}

	/** The absolute form of a path, as the path field shows it. */
	public String resolvePath(Path path) {
		return path.toAbsolutePath().normalize().toString();
	}

	/** The session of the open project. */
	public Session getSession() {
		return Session.getInstance();
	}

	/** The table of the import folder's files; made on first use. */
	public synchronized Guard getImportModel() {
		if (importModel == null) {
			importModel = new Guard();
		}
		return importModel;
	}

	/** The main frame; made (hidden) on first use when none was set. */
	public synchronized JFrame getFrame() {
		if (frame == null) {
			frame = new JFrame();
		}
		return frame;
	}

	/** The status area, where running tasks are listed. */
	public Sizes getStatusArea() {
		return Sizes.getInstance();
	}

	public QualityLevel getQualityLevel() {
		return qualityLevel;
	}

	/** Keys go to the handler while it is registered. */
	public void addListener(KeyHandler handler) {
		AppConfig.getKeyHandlerRegistry().register(handler);
	}

	public void removeListener(KeyHandler handler) {
		AppConfig.getKeyHandlerRegistry().unregister(handler);
	}

	public void setScaleOne(double value, boolean flag) {
		setScale(0, value, flag);
	}

	public void setScaleTwo(double value, boolean flag) {
		setScale(1, value, flag);
	}

	public void setScaleThree(double value, boolean flag) {
		setScale(2, value, flag);
	}

	public void setScaleFour(double value, boolean flag) {
		setScale(3, value, flag);
	}

	public void setScaleFive(double value, boolean flag) {
		setScale(4, value, flag);
	}

	private void setScale(int index, double value, boolean flag) {
		scales[index] = value;
		scaleFlags[index] = flag;
		refreshView();
	}

	/** The value of the {@code index}-th scale (0 to 4). */
	public double getScale(int index) {
		return scales[index];
	}

	public Color getColor() {
		return color;
	}

	public double getIntensity() {
		return intensity;
	}

	public double getSizeValue() {
		return sizeValue;
	}

	/** Whether the display mode is on (1) rather than off (0). */
	public boolean isEnabled() {
		return mode != 0;
	}

	public void applyColor(Color color, boolean refresh) {
		this.color = color;
		refreshIf(refresh);
	}

	public void applyIntensity(float intensity, boolean refresh) {
		this.intensity = intensity;
		refreshIf(refresh);
	}

	public void applyStrength(double strength, boolean refresh) {
		this.strength = strength;
		refreshIf(refresh);
	}

	public double getStrength() {
		return strength;
	}

	public void applySize(double size, boolean refresh) {
		this.sizeValue = size;
		refreshIf(refresh);
	}

	public void applyMode(int mode, boolean refresh) {
		this.mode = mode;
		refreshIf(refresh);
	}

	private void refreshIf(boolean refresh) {
		if (refresh) {
			refreshView();
		}
	}

	/** Redraws the workspace's view. */
	@Override
	public void refreshView() {
		View view = workspace.getView();
		if (view != null) {
			view.refresh();
		}
	}

	/** Tells {@code dialog} of model changes while it is open. */
	public void registerDialog(DialogHost dialog) {
		dispatcher.addListener(dialog);
	}

	public void unregisterDialog(DialogHost dialog) {
		dispatcher.removeListener(dialog);
	}

	/** Closes the open pop-up menus. */
	public void closePopups() {
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}

	/** The migration of an older catalog that waits to be applied; null when there is none. */
	public Migrator getMigrator() {
		return migrator;
	}

	/** The catalog being merged into the data folder; null when no migration waits. */
	public Catalog getActiveMerge() {
		return migrator == null ? null : migrator.getSource();
	}

	/** The dialogs to tell of model changes. */
	public static Dispatcher getDispatcher() {
		return dispatcher;
	}

	/** The dialogs registered for model changes. */
	public static class Dispatcher {
		private final List<DialogHost> listeners = new CopyOnWriteArrayList<>();

		public void addListener(DialogHost listener) {
			listeners.add(listener);
		}

		public void removeListener(DialogHost listener) {
			listeners.remove(listener);
		}
	}

	private final PanelManager notificationView = new PanelManager();

	/** The message panels of the status bar. */
	public PanelManager getNotificationView() {
		return notificationView;
	}

	private final Documents documents = new Documents();

	/** The documents saved for the data tree's items. */
	public Documents getDocuments() {
		return documents;
	}
}
