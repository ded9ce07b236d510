package unnamed;

import java.awt.Window;
import java.io.File;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

/** The running application; there is none in console tools. */
public class App {
	/** Whether the program runs with debug output. */
	public static boolean debugMode;

	private static App instance;
	private ComponentState state = ComponentState.CREATED;
	private final ComponentFactory componentFactory;
	private final boolean alternateMode;

	public App(ComponentFactory componentFactory, boolean alternateMode) {
		this.componentFactory = componentFactory;
		this.alternateMode = alternateMode;
		instance = this;
	}

	/** An application that becomes the running one when a program starts it ({@link #prepare()}). */
	protected App() {
		this.componentFactory = null;
		this.alternateMode = false;
	}

	public static App getInstance() {
		return instance;
	}

	public static App current() {
		return instance;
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
		String text = Strings2.isEmpty(topic) ? String.valueOf(msg) : msg + "\n" + Messages.get("Help") + ": " + topic;
		JOptionPane.showMessageDialog(null, text, String.valueOf(title), type.getOptionType());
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
	 * the one the user chooses; null when none is chosen.
	 */
	public Catalog selectCatalog(Map<String, String> options, AppContext ctx, PageCatalog catalogs) {
		String project = options.get(AppLauncher2.projectKey);
		if (!Strings2.isEmpty(project)) {
			return new Catalog(Paths.get(project));
		}
		if (!ctx.isInteractive()) {
			return null;
		}
		JFileChooser chooser = new FileChooser2();
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		return new Catalog(file.toPath());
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

	private Drawing drawing;

	/** The drawing being edited, or null. */
	public Drawing getDrawing() {
		return drawing;
	}

	public void setDrawing(Drawing drawing) {
		this.drawing = drawing;
	}
}
