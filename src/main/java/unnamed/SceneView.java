package unnamed;

import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.ArrayDeque;
import java.util.Deque;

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
import org.w3c.dom.Element;

import app.cache.Action2;
import ranges.GeoPoint;
import app.cache.Dimensions;

/**
 * A Java3D view of a scene: the scene's image (of {@link #getImageFlag()}, first {@link ImageFlag#IMAGE}) on a quad, two units wide, centred on
 * the origin in the x-y plane.
 */
public class SceneView extends Item implements SceneOwner {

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
    /** How far a tilted camera turns, in degrees. */
    static final double TILT = 30;
    private final List<ViewEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Deque<EntryCleaner> back = new ArrayDeque<>();
    private final Deque<EntryCleaner> forward = new ArrayDeque<>();
    private ImageFlag imageFlag = ImageFlag.IMAGE;
    private volatile boolean calculating;
    private boolean linked;
    private boolean tilted;
    /** Whether the view was made active; null until it is made active or not. */
    private Boolean active;

    /**
     * @param scene the scene shown first, or null
     * @param app the application the view belongs to, or null; the view itself needs none
     * @param alwaysUseLatestModelVersion whether the scene's image is read from its file rather than taken from
     *        the cache
     * @param lookAtModel whether the camera is placed to show the whole scene
     */
    public SceneView(EntryCleaner scene, App app, boolean alwaysUseLatestModelVersion, boolean lookAtModel) {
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

    /** Whether the view was made active (it draws), or else whether it shows on screen. */
    public boolean isActive() {
        return active == null ? isShowing() : active;
    }

    /** Makes the view active, when it draws again, or inactive. */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            canvas.startRenderer();
        }
    }

    /** Stops drawing the view. */
    public void deactivate() {
        canvas.stopRenderer();
    }

    public void addListener(ViewEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ViewEventListener listener) {
        listeners.remove(listener);
    }

    private void fire(ViewEvent.Type type) {
        ViewEvent event = new ViewEvent(type);
        for (ViewEventListener listener : listeners) {
            listener.onViewEvent(event);
        }
    }

    /** The document (scene) shown; null when none is. */
    public EntryCleaner getDocument() {
        return scene;
    }

    /** Shows the document; the one shown before is the first to go back to. */
    public void setDocument(EntryCleaner document) {
        if (scene != null && document != scene) {
            back.push(scene);
            forward.clear();
        }
        show(document);
    }

    private void show(EntryCleaner document) {
        calculating = true;
        tilted = false;
        try {
            setScene(document, null, null, false, null, null, null, true);
        } finally {
            calculating = false;
        }
        if (content != null) {
            fire(ViewEvent.Type.EVT_TYPE_IMAGE_OK);
        }
        fire(ViewEvent.Type.EVT_TYPE_HISTORY_CHANGE);
        fire(ViewEvent.Type.EVT_TYPE_FINISHED);
    }

    /** Shows the document shown before this one, if any. */
    public void historyBack() {
        if (!back.isEmpty()) {
            if (scene != null) {
                forward.push(scene);
            }
            show(back.pop());
        }
    }

    /** Shows again the document left by {@link #historyBack()}, if any. */
    public void historyForward() {
        if (!forward.isEmpty()) {
            back.push(scene);
            show(forward.pop());
        }
    }

    /** The names of the documents to go back to, the nearest first. */
    public String[] getBackHistory() {
        return back.stream().map(EntryCleaner::getName).toArray(String[]::new);
    }

    public String[] getForwardHistory() {
        return forward.stream().map(EntryCleaner::getName).toArray(String[]::new);
    }

    /** The view's name; empty when it has none. */
    public String getViewLabel() {
        return getName() == null ? "" : getName();
    }

    /** Whether the view shows its scene in the other colour mode than its settings. */
    public boolean isAlternateMode() {
        return imageFlag.getImageType() == ImageType.COLOR ? settings.mode() != ColorMode.COLOR
                : settings.mode() == ColorMode.COLOR;
    }

    /** Whether the view is reading its image. */
    public boolean isCalculating() {
        return calculating;
    }

    /** Which image of the document the view shows. */
    public ImageFlag getImageFlag() {
        return imageFlag;
    }

    /** Shows the document's image of this kind. */
    public void setImageFlag(ImageFlag imageFlag) {
        this.imageFlag = imageFlag;
        show(scene);
    }

    /** Whether the view follows the current document. */
    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    /** Whether the camera looks at the scene from below, tilted by {@link #TILT} degrees. */
    public boolean isTilted() {
        return tilted;
    }

    public void setTilted(boolean tilted) {
        if (tilted != this.tilted) {
            Transform3D camera = new Transform3D();
            viewTransform.getTransform(camera);
            Transform3D turn = new Transform3D();
            turn.rotX(Math.toRadians(tilted ? TILT : -TILT));
            camera.mul(turn);
            viewTransform.setTransform(camera);
            this.tilted = tilted;
        }
    }

    /** Places the camera to show the whole scene again. */
    public void resetView() {
        tilted = false;
        setScene(scene, null, null, false, null, null, null, true);
    }

    /**
     * Reads the view's state from the attributes of {@code parent}: {@code document} (a path), {@code image} (an
     * {@link ImageFlag}), {@code active}, {@code linked} and {@code tilted}.
     */
    public void readXml(Element parent, XmlContext context) {
        if (parent.hasAttribute("image")) {
            imageFlag = ImageFlag.valueOf(parent.getAttribute("image"));
        }
        linked = Boolean.parseBoolean(parent.getAttribute("linked"));
        active = Boolean.parseBoolean(parent.getAttribute("active"));
        if (!parent.getAttribute("document").isEmpty()) {
            setDocument(new EntryCleaner(context.resolve(parent.getAttribute("document")), null));
        }
        setTilted(Boolean.parseBoolean(parent.getAttribute("tilted")));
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
        BufferedImage image = scene == null ? null : readImage(scene, imageFlag, alwaysUseLatestModelVersion);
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

    private static BufferedImage readImage(EntryCleaner scene, ImageFlag flag, boolean latest) {
        Layer4 layer = scene.getLayer();
        if (layer == null) {
            return null;
        }
        Dimensions entry = layer.resolve(flag, Action2.NONE);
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
    public static class ViewCanvas extends Canvas3D implements ItemCanvas {

        ViewCanvas(GraphicsConfiguration config) {
            super(config);
        }

        @Override
        public Selection getSelection() {
            return Selection.getActive();
        }

        public void setFrontClipDistance(double distance) {
            getView().setFrontClipDistance(distance);
        }

        public void setBackClipDistance(double distance) {
            getView().setBackClipDistance(distance);
        }
    }
}
