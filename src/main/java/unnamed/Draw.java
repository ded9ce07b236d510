package unnamed;

import ranges.Vector32;

/**
 * How an item is drawn into the mask: from an eye point, at a pixel scale.
 */
public abstract class Draw {
    protected final Vector32 eye;
    protected final double scale;

    protected Draw(Vector32 eye, double scale) {
        this.eye = eye;
        this.scale = scale;
    }
}
