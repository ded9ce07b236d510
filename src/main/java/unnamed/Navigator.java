package unnamed;

import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import ranges.GeoPoint;

/** Moves the camera of a scene view. */
public class Navigator {
    private final SceneView view;
    private final Renderer renderer;

    public Navigator(SceneView view) {
        this.view = view;
        this.renderer = new Renderer(view);
    }

    /** The camera's place (the view's transform); {@code into} receives it when given. */
    public Transform3D getCamera(Transform3D into) {
        Transform3D camera = into != null ? into : new Transform3D();
        view.getCameraTransform(camera);
        return camera;
    }

    /**
     * Moves the camera to look at {@code target} from where {@code camera} stands.
     *
     * @param up the camera's up direction; +y when null
     * @param space the space that {@code target} is given in when it is geographic, or null when it is local
     * @param geographic whether {@code target} is latitude, longitude and altitude
     * @param keepDistance whether the camera keeps its distance to what it looked at, rather than moving there
     */
    public void flyTo(Transform3D camera, Vector3d up, GeoPoint target, ItemSpace space, boolean geographic,
            boolean keepDistance) {
        GeoPoint local = geographic && space != null ? space.toLocal(target, true) : target;
        Transform3D eyeToWorld = new Transform3D(camera);
        Vector3d eye = new Vector3d();
        eyeToWorld.get(eye);
        Point3d from = new Point3d(eye);
        if (keepDistance) {
            Vector3d back = new Vector3d(0, 0, 1);
            eyeToWorld.transform(back);
            back.normalize();
            back.scale(Math.max(1.0, eye.length()));
            from = new Point3d(local);
            from.add(back);
        }
        Transform3D look = new Transform3D();
        look.lookAt(from, new Point3d(local), up == null ? new Vector3d(0, 1, 0) : up);
        look.invert();
        view.setCameraTransform(look);
    }

    public Renderer getRenderer() {
        return renderer;
    }
}
