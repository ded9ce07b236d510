package unnamed;

import java.util.function.Consumer;

import ranges.Matrix;

/**
 * Shows the pages of a tree whose cell covers at least the threshold's number of pixels in a perspective view: a
 * page at depth d covers 1/2^d of the root's size, which the view shows on {@code scale} pixels.
 */
public class PerspectiveViewer implements Viewer {
	private final Layer layer;
	private final Config2 scene;
	private final double scale;
	private final Settings settings;
	private final Algorithm mode;
	private final Consumer<NodeView> binder;
	private boolean enabled = true;

	public PerspectiveViewer(Layer layer, Config2 scene, double scale, Settings settings, Algorithm mode,
			Consumer<NodeView> binder) {
		this.layer = layer;
		this.scene = scene;
		this.scale = scale;
		this.settings = settings;
		this.mode = mode;
		this.binder = binder;
	}

	@Override
	public Algorithm mode() {
		return mode;
	}

	/** The page's size on screen in pixels. */
	@Override
	public double applyAsDouble(Config3 node) {
		return scale / Math.pow(2, node.depth());
	}

	@Override
	public NodeView resolve(Config3 node) {
		double size = applyAsDouble(node);
		if (!enabled || size < Viewer.getThreshold()) {
			return null;
		}
		NodeView view = new NodeView(node, size);
		binder.accept(view);
		return view;
	}

	@Override
	public void setEnabled(boolean bl) {
		enabled = bl;
	}

	@Override
	public boolean isVisible() {
		return enabled;
	}

	@Override
	public Viewer attach(Config2 scene, Matrix matrix4d) {
		return new PerspectiveViewer(layer, scene, scale, settings, mode, binder);
	}

	@Override
	public Config2 getScene() {
		return scene;
	}

	@Override
	public Viewer withSettings(Settings settings, Algorithm orientation) {
		return new PerspectiveViewer(layer, scene, scale, settings, orientation, binder);
	}
}
