package unnamed;

import ranges.Matrix;
import ranges.Vector32;

/**
 * The draw of an item whose bounds can't be framed: the whole view round the eye.
 */
public class FallbackDraw extends Draw {
    protected final Matrix transform;

    public FallbackDraw(Vector32 eye, Matrix transform, double scale) {
        super(eye, scale);
        this.transform = transform;
    }
}
