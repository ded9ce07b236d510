package unnamed;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.function.LongConsumer;

/**
 * A buffer of points loaded from one input file, handed from the loader ({@link Pipeline}) to the indexer,
 * which sorts its points into the octree's nodes and hands it back to be filled again.
 */
public class Chunk {

	/** Whether this is the first chunk of its file. */
	public boolean first;
	/** Whether this is the last chunk of its file. */
	public boolean last;
	/** The input file the points come from. */
	public String fileName;

	private final ByteBuffer buffer;
	private final int capacity;
	private int count;
	private int index = -1;
	private Node2 root;
	private Config config;
	private long bytesLoaded;
	private long bytesRead;
	private long pointsSeen;

	public Chunk(String fileName, ByteBuffer buffer, int capacity) {
		this.fileName = fileName;
		this.buffer = buffer;
		this.capacity = capacity;
	}

	/** Empties the chunk for the next points. */
	public void reset() {
		buffer.clear();
		count = 0;
		first = false;
		last = false;
		bytesLoaded = 0;
		bytesRead = 0;
	}

	/** Starts filling the chunk with points of a file, to be sorted below {@code root}. */
	void begin(InputFile file, Node2 root, Config config, long pointsSeen) {
		this.fileName = file.getFile().getName();
		this.index = file.getIndex();
		this.root = root;
		this.config = config;
		this.pointsSeen = pointsSeen;
	}

	/**
	 * Adds a point.
	 *
	 * @return whether the chunk is full now
	 */
	boolean add(float x, float y, float z, int rgb) {
		buffer.putFloat(x).putFloat(y).putFloat(z).putInt(rgb);
		bytesLoaded += config.pointFormat.getPointSize();
		return ++count >= capacity;
	}

	/** The number of the chunk's file in the run's path index; -1 when it is not listed. */
	public int getIndex() {
		return index;
	}

	/** The bytes of the points loaded into the chunk. */
	public long getBytesLoaded() {
		return bytesLoaded;
	}

	/** The bytes of the points that {@link #process} read and dropped (thinned out by the filter). */
	public long getBytesRead() {
		return bytesRead;
	}

	/**
	 * Sorts the chunk's points into the entries of the octree's leaf nodes; with the filter on, only the share
	 * of points that the quality setting gives is kept, spread evenly over the file.
	 *
	 * @param scratch room for the chunk's bytes
	 * @return the bytes of the points kept
	 */
	public int process(Map<Node2, Entry2> entries, byte[] scratch) {
		int size = config.pointFormat.getPointSize();
		int bytes = count * size;
		ByteBuffer points = buffer.duplicate();
		points.flip();
		points.get(scratch, 0, bytes);
		ByteBuffer view = ByteBuffer.wrap(scratch, 0, bytes);
		int kept = 0;
		int quality = config.useFilter ? config.getQuality() : 100;
		for (int i = 0; i < count; i++) {
			int offset = i * size;
			long number = pointsSeen + i;
			if (number * quality / 100 == (number + 1) * quality / 100) {
				bytesRead += size;
				continue;
			}
			Node2 leaf = root.leafFor(view.getFloat(offset), view.getFloat(offset + 4), view.getFloat(offset + 8));
			entries.computeIfAbsent(leaf, Entry2::new).add(scratch, offset, size);
			kept += size;
		}
		return kept;
	}

	/**
	 * Appends the points an entry holds to the file of its node, and empties the entry.
	 *
	 * @param written told the bytes appended; may be null
	 */
	public static void flush(Node2 node, LongConsumer written, Entry2 entry) throws IOException {
		DataDirectories.prepare(node.getFile());
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(node.getFile(), true))) {
			entry.writeTo(out);
		}
		if (written != null) {
			written.accept(entry.size());
		}
		entry.clear();
	}
}
