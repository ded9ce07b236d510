package unnamed;

import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.GraphicsConfigTemplate3D;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.ImageComponent;
import org.jogamp.java3d.ImageComponent2D;
import org.jogamp.java3d.Locale;
import org.jogamp.java3d.PhysicalBody;
import org.jogamp.java3d.PhysicalEnvironment;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.Texture2D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.View;
import org.jogamp.java3d.ViewPlatform;
import org.jogamp.java3d.VirtualUniverse;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import app.cache.Action2;
import ranges.GeoPoint;
import app.cache.Dimensions;

/**
 * A Java3D view of a scene: the scene's image ({@link ImageFlag#IMAGE}) on a quad, two units wide, centred on
 * the origin in the x-y plane.
 */
public class SceneView extends JPanel implements SceneOwner {

    /** The largest texture side the view uploads; larger images are scaled down. */
    private static final int MAX_TEXTURE_SIZE = 4096;

    private final ViewCanvas canvas;
    private final BranchGroup root = new BranchGroup();
    private final TransformGroup viewTransform = new TransformGroup();
    private BranchGroup content;
    private static volatile SceneView current;
    private volatile boolean hovered;
    private volatile GeoPoint selectedPoint;
    /** The cursors of the view by their names. */
    private final Map<String, CursorMode> cursors = new HashMap<>();
    private static final List<SceneView> all = new CopyOnWriteArrayList<>();
    /** What the view shows of the sites. */
    public volatile SiteDisplay displayMode = SiteDisplay.DEFAULT;
    private final Navigator navigator = new Navigator(this);
    private EntryCleaner scene;
    private final ViewSettings settings = new ViewSettings(ColorMode.COLOR);

    /**
     * @param scene the scene shown first, or null
     * @param app the application the view belongs to, or null; the view itself needs none
     * @param alwaysUseLatestModelVersion whether the scene's image is read from its file rather than taken from
     *        the cache
     * @param lookAtModel whether the camera is placed to show the whole scene
     */
    public SceneView(EntryCleaner scene, App app, boolean alwaysUseLatestModelVersion, boolean lookAtModel) {
        super(new BorderLayout());
        GraphicsConfiguration config = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0]
                .getBestConfiguration(new GraphicsConfigTemplate3D());
        canvas = new ViewCanvas(config);

        ViewPlatform platform = new ViewPlatform();
        viewTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        viewTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        viewTransform.addChild(platform);
        View view = new View();
        view.setPhysicalBody(new PhysicalBody());
        view.setPhysicalEnvironment(new PhysicalEnvironment());
        view.addCanvas3D(canvas);
        view.attachViewPlatform(platform);

        root.setCapability(Group.ALLOW_CHILDREN_EXTEND);
        root.setCapability(Group.ALLOW_CHILDREN_WRITE);
        root.addChild(viewTransform);
        new Locale(new VirtualUniverse()).addBranchGraph(root);

        add(canvas, BorderLayout.CENTER);
        setScene(scene, app, null, alwaysUseLatestModelVersion, null, null, null, lookAtModel);
        current = this;
        all.add(this);
        for (CursorMode mode : CursorMode.values()) {
            cursors.put(mode.name(), mode);
        }
        canvas.addMouseListener(new InfoHoverListener(this, this, app));
    }

    /** The cursors of {@code view} by their names. */
    public static Map<String, CursorMode> getCursors(SceneView view) {
        return view.cursors;
    }

    public void setHovered(boolean hovered) {
        this.hovered = hovered;
    }

    /** Whether the view shows on screen. */
    public boolean isActive() {
        return isShowing();
    }

    public void setSelectedPoint(GeoPoint point) {
        this.selectedPoint = point;
    }

    /** The view made last; null before the first. */
    public static SceneView getCurrent() {
        return current;
    }

    /** Same as {@link #getCurrent()}. */
    public static SceneView current() {
        return current;
    }

    /** The views made so far. */
    public static List<SceneView> all() {
        return all;
    }

    /** The scene shown, which marks where the camera looks; null when none is. */
    public EntryCleaner getMarker() {
        return scene;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    void getCameraTransform(Transform3D camera) {
        viewTransform.getTransform(camera);
    }

    void setCameraTransform(Transform3D camera) {
        viewTransform.setTransform(camera);
    }

    public ViewSettings settings() {
        return settings;
    }

    public ViewCanvas getCanvas() {
        return canvas;
    }

    /**
     * Shows a scene in place of the one shown before.
     *
     * @param scene the scene, or null to show nothing
     * @param app the application the view belongs to, or null; the view itself needs none
     * @param modelTransform where the scene is placed; null for where it is
     * @param alwaysUseLatestModelVersion whether the image is read from its file rather than taken from the cache
     * @param eye where the camera is; null for the camera's default
     * @param center the point the camera looks at; null for the origin
     * @param up the camera's up direction; null for +y
     * @param lookAtModel whether the camera is placed to show the whole scene (where eye is null)
     */
    public synchronized void setScene(EntryCleaner scene, App app, Transform3D modelTransform,
            boolean alwaysUseLatestModelVersion, Point3d eye, Point3d center, Vector3d up, boolean lookAtModel) {
        this.scene = scene;
        if (content != null) {
            content.detach();
            content = null;
        }
        double halfWidth = 1.0;
        double halfHeight = 1.0;
        BufferedImage image = scene == null ? null : readImage(scene, alwaysUseLatestModelVersion);
        if (image != null) {
            halfHeight = (double) image.getHeight() / image.getWidth();
            TransformGroup model = new TransformGroup(modelTransform == null ? new Transform3D() : modelTransform);
            model.addChild(createQuad(image, halfWidth, halfHeight));
            content = new BranchGroup();
            content.setCapability(BranchGroup.ALLOW_DETACH);
            content.addChild(model);
            root.addChild(content);
        }
        if (eye == null && !lookAtModel) {
            return;
        }
        Point3d target = center == null ? new Point3d() : center;
        Point3d from = eye;
        if (from == null) {
            // the field of view is horizontal; the canvas's aspect gives the vertical one
            double tan = Math.tan(canvas.getView().getFieldOfView() / 2);
            double aspect = canvas.getWidth() > 0 && canvas.getHeight() > 0
                    ? (double) canvas.getHeight() / canvas.getWidth() : 1.0;
            double distance = Math.max(halfWidth / tan, halfHeight / (tan * aspect)) * 1.1;
            from = new Point3d(target.x, target.y, target.z + distance);
        }
        Transform3D camera = new Transform3D();
        camera.lookAt(from, target, up == null ? new Vector3d(0, 1, 0) : up);
        camera.invert();
        viewTransform.setTransform(camera);
    }

    private static BufferedImage readImage(EntryCleaner scene, boolean latest) {
        Layer4 layer = scene.getLayer();
        if (layer == null) {
            return null;
        }
        Dimensions entry = layer.resolve(ImageFlag.IMAGE, Action2.NONE);
        if (!entry.isAvailable()) {
            return null;
        }
        if (latest) {
            return new Dimensions(entry.getPath()).getImage();
        }
        return entry.getImage();
    }

    private static Shape3D createQuad(BufferedImage image, double halfWidth, double halfHeight) {
        QuadArray quad = new QuadArray(4, GeometryArray.COORDINATES | GeometryArray.TEXTURE_COORDINATE_2);
        quad.setCoordinates(0, new double[] {-halfWidth, -halfHeight, 0, halfWidth, -halfHeight, 0,
                halfWidth, halfHeight, 0, -halfWidth, halfHeight, 0});
        quad.setTextureCoordinates(0, 0, new float[] {0, 0, 1, 0, 1, 1, 0, 1});

        // textures need power-of-two sides
        int width = Math.min(MAX_TEXTURE_SIZE, Integer.highestOneBit(image.getWidth()));
        int height = Math.min(MAX_TEXTURE_SIZE, Integer.highestOneBit(image.getHeight()));
        BufferedImage texel = ImageUtils.resize(image, width, height);
        Texture2D texture = new Texture2D(Texture.BASE_LEVEL, Texture.RGBA, width, height);
        texture.setImage(0, new ImageComponent2D(ImageComponent.FORMAT_RGBA, texel));
        texture.setMinFilter(Texture.BASE_LEVEL_LINEAR);
        texture.setMagFilter(Texture.BASE_LEVEL_LINEAR);
        Appearance appearance = new Appearance();
        appearance.setTexture(texture);
        return new Shape3D(quad, appearance);
    }

    /**
     * The canvas of a scene view; its clip distances are those of its view.
     */
    public static class ViewCanvas extends Canvas3D {

        ViewCanvas(GraphicsConfiguration config) {
            super(config);
        }

        public void setFrontClipDistance(double distance) {
            getView().setFrontClipDistance(distance);
        }

        public void setBackClipDistance(double distance) {
            getView().setBackClipDistance(distance);
        }
    }
}
