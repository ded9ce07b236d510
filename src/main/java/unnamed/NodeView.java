package unnamed;

/**
 * A page of the tree as a view shows it.
 */
public class NodeView {
	private final Config3 node;
	private final double size;
	private Validator view;

	public NodeView(Config3 node, double size) {
		this.node = node;
		this.size = size;
	}

	public Config3 getNode() {
		return node;
	}

	/** The size of the page's cell on screen, in pixels. */
	public double getSize() {
		return size;
	}

	/** Ties the page to the view that shows it. */
	public void bind(Validator view) {
		this.view = view;
	}

	public Validator getView() {
		return view;
	}
}
