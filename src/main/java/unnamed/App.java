package unnamed;

import java.awt.Frame;
import java.util.function.Function;

import javax.swing.JFrame;

/** The running application; there is none in console tools. */
public class App {
	private static App instance;
	private final ComponentFactory componentFactory;
	private final boolean alternateMode;

	public App(ComponentFactory componentFactory, boolean alternateMode) {
		this.componentFactory = componentFactory;
		this.alternateMode = alternateMode;
		instance = this;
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

	/** The application's main window: the first frame shown; null while none is. */
	public JFrame getFrame() {
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof JFrame window && window.isShowing()) {
				return window;
			}
		}
		return null;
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

	private Drawing drawing;

	/** The drawing being edited, or null. */
	public Drawing getDrawing() {
		return drawing;
	}

	public void setDrawing(Drawing drawing) {
		this.drawing = drawing;
	}
}
