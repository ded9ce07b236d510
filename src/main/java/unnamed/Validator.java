package unnamed;

/**
 * The state of a scene view: its width in pixels, its projection and, for a perspective view, its camera frustum.
 */
public class Validator {
	private final int width;
	private final ProjectionType projectionType;
	private final Layer layer;

	public Validator(int width, ProjectionType projectionType, Layer layer) {
		this.width = width;
		this.projectionType = projectionType;
		this.layer = layer;
	}

	public int getWidth() {
		return width;
	}

	public ProjectionType projectionType() {
		return projectionType;
	}

	/** The camera frustum that shows scene; null when the view has none. */
	public Layer layerFor(Config2 scene) {
		return layer;
	}
}
