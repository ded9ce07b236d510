package unnamed;

/**
 * The octree of an indexing run, over the run's bounds; its leaves have the edge of {@code gridSize} voxels.
 */
public class Task {

	private static final int MAX_DEPTH = 20;

	private final Node2 root;

	public Task(FrameBounds bounds, Config config) {
		this.root = new Node2(1, "r", bounds, 0, depth(bounds, config), config);
	}

	/** The depth of the leaves of the octree over the bounds (the root has depth 0). */
	static int depth(FrameBounds bounds, Config config) {
		double leafEdge = (double) config.voxelUnit * config.gridSize;
		int depth = 0;
		if (leafEdge > 0 && bounds.getExtent() > leafEdge) {
			depth = (int) Math.round(Math.log(bounds.getExtent() / leafEdge) / Math.log(2));
		}
		return Math.min(depth, MAX_DEPTH);
	}

	public Node2 getRoot() {
		return root;
	}
}
