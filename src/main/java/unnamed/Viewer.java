/*
 * Viewers score nodes as doubles and test them. create picks an orthographic or perspective
 * viewer, and all viewers share one static threshold.
 */
package unnamed;

import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

public interface Viewer extends ToDoubleFunction<Config3>, Predicate<Config3> {
    public static Algorithm defaultMode() {
        return Algorithm.HYBRID;
    }

    public static double getThreshold() {
        return threshold.get();
    }

    public static void setThreshold(double d) {
        threshold.set(d);
    }

    /**
     * The orthographic case returns before any layer lookup. Otherwise null is returned when the
     * view has no layer for the scene, and the perspective scale is d times the layer's scale for
     * the view width (d 2 with scale 0.5 gives 1.0).
     */
    public static Viewer create(Config2 scene, Validator viewState, Settings settings, double d, Algorithm orientation) {
        if (viewState.projectionType() == ProjectionType.ORTHOGRAPHIC) {
            return new OrthographicViewer(scene, viewState, orientation);
        }
        Layer layer = viewState.layerFor(scene);
        if (layer == null) {
            return null;
        }
        double l = layer.scaleFor(viewState.getWidth());
        return new PerspectiveViewer(layer, scene, d * l, settings, orientation, page -> page.bind(viewState));
    }

    public Algorithm mode();


    public NodeView resolve(Config3 node);

    @Override
    public default boolean test(Config3 node) {
        // A node passes exactly when resolve finds a view for it.
        return this.resolve(node) != null;
    }

    public void setEnabled(boolean bl);

    public boolean isVisible();

    public Viewer attach(Config2 scene, ranges.Matrix matrix4d);

    public Config2 getScene();

    public Viewer withSettings(Settings settings, Algorithm orientation);

    /**
     * Interface fields are implicitly public static final. The threshold object, starting at 0.0,
     * is shared and changed only through setThreshold.
     */
    static Threshold threshold = new Threshold(0.0);
    static double STEP = 0.1;
    static double MARGIN = 0.05;
    static double PAD = 0.05;
    static double RATIO = 0.7999999999999999;
    static boolean enabled = false;
    static boolean dirty = false;
    static double SCALE = 1.1;

}
