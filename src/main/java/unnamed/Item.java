package unnamed;


/**
 * An item of the application model, a view which a site panel may show, and flow-guard statics: values that only steer the callers'
 * control flow (the callers work normally while the flag is not 0).
 */
public class Item extends javax.swing.JPanel implements ItemCanvas {
	private static int flowFlag = 1;

	public static int getFlowFlag() {
		return flowFlag;
	}

	public static int guardFlag() {
		return flowFlag;
	}

	private boolean hidden;

	/** A site-local display mode by its name; the default for an unknown name. */
	public static SiteDisplayMode parseDisplayMode(String name) {
		for (SiteDisplayMode mode : SiteDisplayMode.values()) {
			if (mode.name().equals(name)) {
				return mode;
			}
		}
		return SiteDisplayMode.DEFAULT;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/** How far a camera step moves. */
	static final double STEP = 1.0;

	/** Whether the pointer is over the view's title. */
	boolean hovered;
	/** The component that shows the view and its cursor. */
	java.awt.Component canvas = this;
	/** The cursors of the view by their names. */
	final java.util.Map<String, CursorMode> cursors = new java.util.HashMap<>();
	private boolean cameraLocked;
	private ProjectionType projection = ProjectionType.PERSPECTIVE;
	private final ranges.Vector3 cameraPosition = new ranges.Vector3();
	private double yaw;
	private double pitch;

	{
		for (CursorMode mode : CursorMode.values()) {
			cursors.put(mode.name(), mode);
		}
	}

	/** The view's title bar: its title, button, icon and link, each showing a hand while the pointer is over it. */
	final javax.swing.JLabel title = new javax.swing.JLabel(), icon = new javax.swing.JLabel(),
			link = new javax.swing.JLabel();
	final javax.swing.JButton button = new javax.swing.JButton();

	public Item() {
		super(new java.awt.BorderLayout());
		javax.swing.JPanel bar = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEADING));
		title.addMouseListener(new TitleHoverListener(this));
		button.addMouseListener(new ButtonHoverListener(this));
		icon.addMouseListener(new IconHoverListener(this));
		link.addMouseListener(new LinkHoverListener(this));
		bar.add(icon);
		bar.add(title);
		bar.add(button);
		bar.add(link);
		add(bar, java.awt.BorderLayout.NORTH);
	}

	/** A view shows the scene in 3D. */
	public ViewType getViewType() {
		return ViewType.VIEW3D;
	}

	/** Whether the camera is locked: it then takes no steps. */
	public boolean isCameraLocked() {
		return cameraLocked;
	}

	public boolean isToggled() {
		return cameraLocked;
	}

	public void setToggled(boolean locked) {
		cameraLocked = locked;
	}

	public java.awt.Color getBorderColor() {
		return java.awt.Color.GRAY;
	}

	public void setCursorMode(CursorMode mode) {
		canvas.setCursor(mode.getCursor());
	}

	public ProjectionType getProjection() {
		return projection;
	}

	public void setProjection(ProjectionType projection) {
		this.projection = projection;
		repaint();
	}

	public ranges.Vector3 getCameraPosition() {
		return cameraPosition;
	}

	/** Moves the camera along the view's axes, turned by its angles about the vertical; not while it is locked. */
	public void moveCamera(double right, double up, double back) {
		if (cameraLocked) {
			return;
		}
		double angle = Math.toRadians(yaw);
		cameraPosition.x += right * Math.cos(angle) + back * Math.sin(angle);
		cameraPosition.y += back * Math.cos(angle) - right * Math.sin(angle);
		cameraPosition.z += up;
		repaint();
	}

	/** Turns the camera to look from the angles, in degrees: about the vertical, and up from the ground. */
	public void setViewAngles(double yaw, double pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
		repaint();
	}

	/** Runs the command on this view's camera. */
	public void execute(SceneCommand command) {
		command.applyTo(this);
	}

	private final EventBus eventBus = new EventBus();
	private String city = "";
	private int scaleX = 100;
	private int scaleY = 100;
	private boolean fitToWindow;

	public EventBus getEventBus() {
		return eventBus;
	}

	/** The town of the item's site. */
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/** The view that shows the item: the item itself. */
	public ItemCanvas getCanvas() {
		return this;
	}

	/** The selection of the scene that the view shows. */
	public Selection getSelection() {
		return Selection.getActive();
	}

	/** Sets the scale of the view, in percent across and down; the view no longer fits its window. */
	public void setScale(int scaleX, int scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		fitToWindow = false;
		repaint();
	}

	public void setFitToWindow(boolean fit) {
		fitToWindow = fit;
		repaint();
	}

	public int getScaleX() {
		return scaleX;
	}

	/** Tells the view's listeners that what the flag names changed (see {@link Flags#VALUE}). */
	public void notifyChanged(int what) {
		firePropertyChange("changed", 0, what);
		repaint();
	}

	private SitePanel site;

	/** The panel that shows the item's site, made when it is first asked for. */
	public SitePanel getSite() {
		if (site == null) {
			site = new SitePanel(App.getInstance(), null, this);
		}
		return site;
	}

	/** The state of the view: its width and projection; it has no camera frustum of its own. */
	public Validator getValidator() {
		return new Validator(getWidth(), projection, null);
	}
}
