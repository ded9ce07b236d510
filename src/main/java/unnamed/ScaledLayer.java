/*
 * Pairs a layer with a scale equal to the given value divided by 2.5 (5.0 gives 2.0), the settings
 * as origin, and the layer's vector.
 */
package unnamed;

public class ScaledLayer {
    private static final boolean ENABLED = true;
    private static final boolean DISABLED = false;
    private static final double SCALE_DIVISOR = 2.5;
    private ranges.Vector3 state;
    public final Settings origin;
    public final double scale;
    public final Layer layer;

    public ScaledLayer(Layer layer2, double d, Settings settings) {
        this.layer = layer2;
        this.scale = d / SCALE_DIVISOR;
        this.origin = settings;
        this.state = this.layer.vector();
    }

}
