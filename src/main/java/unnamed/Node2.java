package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * A node of the indexer's octree: a cube of space. The root's id is 1 and a child's id is its parent's shifted
 * by three bits, plus the octant; its name is {@code r} followed by the octants on the way down. Points are
 * kept in the leaves, the nodes of the tree's depth.
 */
public class Node2 extends ExportJob {

	private final long id;
	private final String name;
	private final FrameBounds bounds;
	private final int depth;
	private final Config config;
	private final Node2[] children = new Node2[8];
	private final AtomicLong points = new AtomicLong();

	Node2(long id, String name, FrameBounds bounds, int level, int depth, Config config) {
		super(List.of(), level);
		this.id = id;
		this.name = name;
		this.bounds = bounds;
		this.depth = depth;
		this.config = config;
	}

	public long getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	/** The points indexed in this node. */
	@Override
	public long getCount() {
		return points.get();
	}

	void addPoints(long count) {
		points.addAndGet(count);
	}

	/** The file that holds the node's points when it has too many for the shared data file. */
	public File getFile() {
		return config.outputDir.resolve(DatabaseLoader.NODES_DIR).resolve(name + ".bin").toFile();
	}

	/** The leaf below this node whose cube holds the point, made when missing. */
	synchronized Node2 leafFor(double x, double y, double z) {
		if (getLevel() >= depth) {
			return this;
		}
		int octant = bounds.octantOf(x, y, z);
		if (children[octant] == null) {
			children[octant] = new Node2(id << 3 | octant, name + octant, bounds.octant(octant), getLevel() + 1,
					depth, config);
		}
		return children[octant].leafFor(x, y, z);
	}

	/**
	 * Hands this node and the nodes below it to the visitor until it returns false: breadth first (level by
	 * level) or depth first.
	 *
	 * @return whether every node was handed on
	 */
	public synchronized boolean traverse(ExportOrder order, Predicate<ExportJob> visitor) {
		Deque<Node2> open = new ArrayDeque<>(List.of(this));
		while (!open.isEmpty()) {
			Node2 node = order == ExportOrder.BREADTH_FIRST ? open.pollFirst() : open.pollLast();
			if (!visitor.test(node)) {
				return false;
			}
			for (int i = 0; i < 8; i++) {
				Node2 child = node.children[order == ExportOrder.BREADTH_FIRST ? i : 7 - i];
				if (child != null) {
					open.addLast(child);
				}
			}
		}
		return true;
	}
}
