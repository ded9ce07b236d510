package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The points of one octree node held in memory until they are written. Entries sort largest first, so that
 * the largest are written out first when memory runs short.
 */
public class Entry2 implements Comparable<Entry2> {

	private final Node2 node;
	private final ByteArrayOutputStream points = new ByteArrayOutputStream();

	public Entry2(Node2 node) {
		this.node = node;
	}

	public Node2 getNode() {
		return node;
	}

	/** Adds the bytes of points to the entry and counts them in its node. */
	void add(byte[] bytes, int offset, int length) {
		points.write(bytes, offset, length);
		node.addPoints(1);
	}

	/** The bytes held. */
	public int size() {
		return points.size();
	}

	public void writeTo(OutputStream out) throws IOException {
		points.writeTo(out);
	}

	void clear() {
		points.reset();
	}

	@Override
	public int compareTo(Entry2 other) {
		return Integer.compare(other.size(), size());
	}
}
