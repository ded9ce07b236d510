package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 * One key of a page of a {@link Database}: a position, a colour and a depth value,
 * the level of detail it belongs to and its key code.
 * <p>
 * Stored as {@link #BYTES} bytes: x, y, z, colour (RGB), depth, level and key code,
 * each a big-endian int.
 */
public class PageKey {
    /** Size of one stored key. */
    public static final int BYTES = 7 * Integer.BYTES;

    private final int x;
    private final int y;
    private final int z;
    private final int color;
    private final int depth;
    private final int level;
    private final int key;

    PageKey(int x, int y, int z, int color, int depth, int level, int key) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.color = color;
        this.depth = depth;
        this.level = level;
        this.key = key;
    }

    /** Reads one stored key. */
    static PageKey read(DataInput in) throws IOException {
        return new PageKey(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    /** The key's id. */
    public int getId() {
        return key;
    }

    /** The key's flags: its colour. */
    public int getFlags() {
        return color;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /** The colour as packed RGB. */
    public int getColor() {
        return color;
    }

    public int getDepth() {
        return depth;
    }

    /** The level of detail the key belongs to (1 up to the database's limit). */
    public int getLevel() {
        return level;
    }

    /** The key code. */
    public int key() {
        return key;
    }
}
