package unnamed;

import java.awt.Window;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The application context that windows are opened in: it holds the open
 * document, the application model and the options the settings dialogs set.
 */
public class AppContext2 {
	private final Document3 document;
	private final App2 model;
	private Window window;
	private int displaySize = Defaults.getIconSize();
	private final int savedDisplaySize = displaySize;
	private final Preferences store = Preferences.userNodeForPackage(AppContext2.class);
	/** The sizes, calibration and orientation that the settings dialog stores when it is applied. */
	int primarySize = Defaults.defaultCount();
	int secondarySize = Defaults.defaultCount();
	int extraSize;
	/** Whether the creation tool bar shows only its fixed modes; whether the extra modes are allowed; whether a task runs. */
	boolean lockedMode;
	boolean extraEnabled;
	boolean busy;
	/** The item that is being edited, or null. */
	DataItem currentItem;
	private final EventBus events = new EventBus();
	private final PropertyMap properties = new PropertyMap();
	private int createMode;
	private String createModeValue;
	double calibration = Calibration.getCalibration();
	int orientation = Orientation.getOrientation();

	public AppContext2(Document3 document) {
		this(document, App2.getInstance());
	}

	public AppContext2(Document3 document, App2 model) {
		this.document = document;
		this.model = model;
	}

	public Document3 getDocument() {
		return document;
	}

	public App2 getModel() {
		return model;
	}

	/** Same as {@link #getModel()}. */
	public App2 getApp() {
		return model;
	}

	/** The window that this context's dialogs open over: the model's frame unless one was set. */
	public Window getWindow() {
		return window != null ? window : model.getFrame();
	}

	public void setWindow(Window window) {
		this.window = window;
	}

	public Workspace getWorkspace() {
		return model.getWorkspace();
	}

	public boolean isFirstOption() {
		return model.isFirstOption();
	}

	public void setFirstOption(boolean firstOption) {
		model.setFirstOption(firstOption);
	}

	public boolean isSecondOption() {
		return model.isSecondOption();
	}

	public void setSecondOption(boolean secondOption) {
		model.setSecondOption(secondOption);
	}

	/** The application's settings: its folders and options. */
	public AppContext getSettings() {
		return AppContext.getInstance();
	}

	/** The main frame. */
	public JFrame getFrame() {
		return model.getFrame();
	}

	/** The toolbar icon size in pixels (16, 32 or 48). */
	public int getDisplaySize() {
		return displaySize;
	}

	public void setDisplaySize(int displaySize) {
		this.displaySize = displaySize;
	}

	/** Goes back to the icon size that the context started with. */
	public void restoreState() {
		displaySize = savedDisplaySize;
		updateAppearance();
	}

	/** Applies the look and feel and fonts of the current settings to the main frame. */
	public void updateAppearance() {
		SwingUtilities.updateComponentTreeUI(getFrame());
	}

	/** Lays the main frame out again. */
	public void updateLayout() {
		getFrame().revalidate();
	}

	/** Redraws the main frame and the active view. */
	public void refreshView() {
		getFrame().repaint();
		View view = model.getActiveView();
		if (view != null) {
			view.refresh();
		}
	}

	/** Keeps the count for the next run. */
	public void setCount(Integer count) {
		store.putInt("count", count);
	}

	public void setCountEnabled(boolean enabled) {
		store.putBoolean("countEnabled", enabled);
	}

	public void setStatusUpdate(boolean enabled) {
		store.putBoolean("statusUpdate", enabled);
	}

	public void setUpdateSteps(int steps) {
		store.putInt("updateSteps", steps);
	}

	/** Ends the session: closes every window of the program. */
	public void shutdown() {
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
	}

	/** Flow-guard static: a value that only steers the callers' control flow (they work normally while it is set). */
	private static Object[] sharedData = new Object[0];
	private Overlay overlay;

	public static Object[] getSharedData() {
		return sharedData;
	}

	/** The overlay that follows the context's window; null when there is none. */
	public Overlay getOverlay() {
		return overlay;
	}

	public void setOverlay(Overlay overlay) {
		this.overlay = overlay;
	}

	/** The window that the overlay stays on: the context's window. */
	public Window getAnchor() {
		return getWindow();
	}

	/** Runs the application's action of the command; a command it has no action for does nothing. */
	public void handleCommand(String command) {
		App app = App.getInstance();
		java.awt.event.ActionListener action = app == null ? null : app.getActions().lookup(command, command);
		if (action != null) {
			action.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, command));
		}
	}

	public boolean isLockedMode() {
		return lockedMode;
	}

	public boolean isExtraEnabled() {
		return extraEnabled;
	}

	public boolean isBusy() {
		return busy;
	}

	public DataItem getCurrentItem() {
		return currentItem;
	}

	/** Hands an event to the handlers of its type that are registered with {@link #getEvents()}. */
	public void dispatch(EventType type, Object data) {
		events.dispatch(type, data);
	}

	public EventBus getEvents() {
		return events;
	}

	/** The context's settings, such as where its dockables keep their state. */
	public PropertyMap getProperties() {
		return properties;
	}

	/** Makes the document the current one when asked, and brings the context's window to the front when asked. */
	public void showDocument(EntryCleaner document, boolean select, boolean toFront) {
		if (select) {
			App3.getInstance().setDocument(document);
		}
		Window front = toFront ? getWindow() : null;
		if (front != null) {
			front.toFront();
		}
	}

	/** Sets the type code (0 for none) and value of the items that are created next; true when it is taken. */
	public boolean setCreateMode(int code, String value) {
		createMode = code;
		createModeValue = value;
		return true;
	}

	public int getCreateMode() {
		return createMode;
	}

	public String getCreateModeValue() {
		return createModeValue;
	}
}
