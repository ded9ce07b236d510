package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * One key of a page of a {@link Database}: a point of the indexed tree, with its position and colour, and the
 * depth, level and key code that its page gives it.
 * <p>
 * Stored as {@link #BYTES} bytes, as the indexer writes a point: x, y and z as floats, then the colour (RGB) as
 * an int, big-endian.
 */
public class PageKey {
    /** Size of one stored key. */
    public static final int BYTES = 3 * Float.BYTES + Integer.BYTES;

    private final float x;
    private final float y;
    private final float z;
    private final int color;
    private final int depth;
    private final int key;

    PageKey(float x, float y, float z, int color, int depth, int key) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.color = color;
        this.depth = depth;
        this.key = key;
    }

    /** Reads one stored key of the page. */
    static PageKey read(DataInput in, Page3 page) throws IOException {
        return new PageKey(in.readFloat(), in.readFloat(), in.readFloat(), in.readInt(), page.depth(), (int) page.getId());
    }

    /** The key's id. */
    public int getId() {
        return key;
    }

    /** The key's flags: its colour. */
    public int getFlags() {
        return color;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    /** The colour as packed RGB. */
    public int getColor() {
        return color;
    }

    /** The depth of the key's page. */
    public int getDepth() {
        return depth;
    }

    /** The level of detail the key belongs to: the depth of its page (0 for the root, up to the database's limit). */
    public int getLevel() {
        return depth;
    }

    /** The key code: the id of its page. */
    public int key() {
        return key;
    }
}
