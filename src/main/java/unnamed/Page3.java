package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * A page of a {@link Database}: a node of its page tree (an octree) and the keys stored for it.
 * <p>
 * The id is the node's path from the root: the root is 1 and child {@code c} (0 to 7)
 * of page {@code p} is {@code p * 8 + c}. The keys stay in the data file until
 * {@link #load()}.
 */
public class Page3 extends Config3 implements Iterable<PageKey> {
    private final long id;
    private final Path dataFile;
    private final long offset;
    private final int count;
    private final List<Page3> children = new ArrayList<>();
    private List<PageKey> keys;
    private int users;

    Page3(long id, Path dataFile, long offset, int count) {
        if (depthOf(id) < 0) {
            throw new IllegalArgumentException("Not a page id: " + id);
        }
        this.id = id;
        this.dataFile = dataFile;
        this.offset = offset;
        this.count = count;
    }

    /** The depth of the page with this id (the root has depth 0), or -1 for an id no page can have. */
    static int depthOf(long id) {
        int bits = 63 - Long.numberOfLeadingZeros(id);
        return id <= 0 || bits % 3 != 0 ? -1 : bits / 3;
    }

    public long getId() {
        return id;
    }

    /** Depth of the page in the tree (the root has depth 0). */
    public int depth() {
        return depthOf(id);
    }

    /** Number of keys stored for the page. */
    public long getSize() {
        return count;
    }

    void addChild(Page3 child) {
        children.add(child);
        children.sort((a, b) -> Long.compare(a.id, b.id));
    }

    /** Reads the page's keys into memory (once for all users until the last {@link #unload(boolean)}). */
    public synchronized void load() {
        if (keys == null) {
            keys = Collections.unmodifiableList(readKeys());
        }
        users++;
    }

    /**
     * Ends one use of the loaded keys; they are dropped when no use is left or when {@code force} is set.
     */
    public synchronized void unload(boolean force) {
        users = force ? 0 : Math.max(0, users - 1);
        if (users == 0) {
            keys = null;
        }
    }

    /**
     * The page's keys: every {@code step}-th of them from the first, as a parallel stream when {@code parallel}
     * is set. Keys that are not loaded are read for this call.
     */
    public Stream<PageKey> keys(int step, boolean parallel) {
        if (step < 1) {
            throw new IllegalArgumentException("step " + step);
        }
        List<PageKey> list;
        synchronized (this) {
            list = keys;
        }
        if (list == null) {
            list = readKeys();
        }
        List<PageKey> all = list;
        IntStream indexes = IntStream.range(0, (all.size() + step - 1) / step);
        return (parallel ? indexes.parallel() : indexes).mapToObj(i -> all.get(i * step));
    }

    /**
     * Walks the subtree of this page in the given order. The visitor is called once per page; when it returns false
     * for a page the walk does not go below that page. With {@code parallel} set, sibling subtrees (depth first) or
     * the pages of one depth (breadth first) are visited in parallel. {@code guard} is the callers' flow-guard
     * holder; the walk reads nothing from it.
     */
    public void traverse(ExportOrder order, Predicate<Config3> visitor, Settings guard, boolean parallel) {
        if (order == ExportOrder.DEPTH_FIRST) {
            if (visitor.test(this)) {
                (parallel ? children.parallelStream() : children.stream())
                        .forEach(child -> child.traverse(order, visitor, guard, parallel));
            }
            return;
        }
        Queue<Page3> queue = new ArrayDeque<>();
        queue.add(this);
        while (!queue.isEmpty()) {
            List<Page3> depth = new ArrayList<>(queue);
            queue.clear();
            (parallel ? depth.parallelStream() : depth.stream())
                    .filter(visitor)
                    .forEachOrdered(page -> queue.addAll(page.children));
        }
    }

    /** Walks the subtree of this page depth first; the walk does not go below a page the visitor returns false for. */
    public void forEachNode(Predicate<Config3> visitor) {
        traverse(ExportOrder.DEPTH_FIRST, visitor, null, false);
    }

    /** The page's keys in their stored order. */
    public Iterator<PageKey> iterator() {
        return keys(1, false).iterator();
    }

    /** Ends one use of the loaded keys ({@link #unload(boolean)} without force). */
    public void release() {
        unload(false);
    }

    private List<PageKey> readKeys() {
        if (count == 0) {
            return new ArrayList<>();
        }
        ByteBuffer buffer = ByteBuffer.allocate(Math.multiplyExact(count, PageKey.BYTES));
        try (FileChannel channel = FileChannel.open(dataFile, StandardOpenOption.READ)) {
            while (buffer.hasRemaining()) {
                if (channel.read(buffer, offset + buffer.position()) < 0) {
                    throw new IOException("Page " + id + " ends early in " + dataFile);
                }
            }
            List<PageKey> list = new ArrayList<>(count);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer.array()));
            for (int i = 0; i < count; i++) {
                list.add(PageKey.read(in, this));
            }
            return list;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
