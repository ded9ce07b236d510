package unnamed;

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
