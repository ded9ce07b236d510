package unnamed;

import java.util.function.Predicate;

import ranges.Matrix;

/**
 * The draw of an item framed by its bounds: the view layer that holds them, and the keys it skips.
 */
public class BoundsDraw extends Draw {
    protected final Layer layer;
    protected final Matrix transform;
    protected final int pass;
    protected final Predicate<PageKey> skipped;
    protected final Algorithm algorithm;

    public BoundsDraw(Layer layer, Matrix transform, double scale, int pass, Predicate<PageKey> skipped,
            Algorithm algorithm) {
        super(layer.eye(), scale);
        this.layer = layer;
        this.transform = transform;
        this.pass = pass;
        this.skipped = skipped;
        this.algorithm = algorithm;
    }
}
