package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;

import app.cache.Dimensions;
import ranges.Matrix;
import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

/**
 * A scene element placed on a base frame: a quad of points fitted to a target frame, its sizes, attributes and
 * definition, how it draws itself into a 3D view and over a 2D one, and how it is written and read.
 */
public abstract class Element2 {
	/** The fitting and simulation settings of the scene's elements. */
	protected static final SimulationConfig SM = new SimulationConfig();

	protected App app;
	protected Catalog catalog;
	/** The definition of the element's kind in the catalog; null when it has none. */
	protected PropertyMap definition;
	protected PropertyMap attributes = new PropertyMap();
	protected List<String> names = new ArrayList<>();
	/** The frame the element is placed on, the one fitted to its points, and the one it is fitted to. */
	protected LocalFrame baseFrame, shapeFrame, targetFrame;
	protected double sizeX, sizeY, sizeZ, depth, offset, targetWidth, targetHeight;
	protected List<Point3> quadPoints;
	/** The version of the geometry, and the version last committed. */
	protected int editState, committedState;
	protected boolean fitted;
	protected float handleSize;
	/** The surface of the fitted points, for distances */
	protected HitShape fittedSurface;

	private String kind = "";
	private String id = "";
	private long uid;
	private String notes = "";
	private boolean pickable, attachable;
	private ItemSourceLink sourceLink;
	private String layerName = "";
	private String groupName = "";
	private int fitMode;
	private boolean locked, simulated, imageEnabled, selected, modified;
	private int selectedIndex = -1, hoverIndex = -1;
	private Land land;
	private final List<Dimensions> textures = new ArrayList<>();
	private FrameBounds bounds;

	/** The bundles that a track's element can be put in (its menu lists them); "" is none. Null until set. */
	public static String[] BUNDLES;
	private String bundle = "";
	private boolean internal;

	public Element2() {
	}

	public Element2(App aApp, Catalog catalog) {
		init(aApp, catalog);
	}

	public abstract int getTypeId();

	/** Joins the element to the application, its catalog and the scene. */
	public void init(App aApp, Catalog catalog) {
		app = aApp;
		this.catalog = catalog;
		SimulationConfig.register(this);
	}

	/** Takes the definition of the element's kind from the catalog. */
	public void setUp(ItemStore store) {
		definition = catalog == null ? null : catalog.get(kind);
	}

	public App getApp() {
		return app;
	}

	/** The element's extra fields: its attributes. */
	public PropertyMap getExtras() {
		return attributes;
	}

	/** Elements have no envelope of their own here; a kind that has one overrides both. */
	public boolean hasEnvelope() {
		return false;
	}

	public void editEnvelope() {
	}

	/** Whether the element may be read (level 1) or, unless it is locked, changed (level 2). */
	public boolean hasAccess(byte level) {
		return level < 2 || !isLocked();
	}

	public boolean isInternal() {
		return internal;
	}

	public void setInternal(boolean internal, boolean notify) {
		this.internal = internal;
		if (notify)
			notifyChanged();
	}

	public String getBundle() {
		return bundle;
	}

	public void setBundle(String bundle) {
		this.bundle = bundle;
		notifyChanged();
	}

	/** Calls the element's public method named methodName that takes the parameters as texts; null when it has none. */
	public Object invoke(String methodName, String... parameters) {
		for (java.lang.reflect.Method method : getClass().getMethods())
			if (method.getName().equals(methodName) && method.getParameterCount() == parameters.length
					&& Stream.of(method.getParameterTypes()).allMatch(String.class::equals))
				try {
					return method.invoke(this, (Object[]) parameters);
				} catch (ReflectiveOperationException e) {
					Log.logger.error(Log.stackTrace(e));
				}
		return null;
	}

	public String getName() {
		return names.isEmpty() ? "" : names.get(0);
	}

	public void setName(String name, boolean notify) {
		names.clear();
		if (name != null)
			names.add(name);
		if (notify)
			notifyChanged();
	}

	public String getKind() {
		return kind;
	}

	public String getId() {
		return id;
	}

	public long getUid() {
		return uid;
	}

	public String getNotes() {
		return notes;
	}

	public boolean isPickable() {
		return pickable;
	}

	public boolean isAttachable() {
		return attachable;
	}

	/** The item the element was made from; null when it was drawn by hand. */
	public ItemSourceLink getSourceLink() {
		return sourceLink;
	}

	/** The index of the kind among the catalog's kinds in alphabetical order; -1 when it has none. */
	protected int kindIndex(String kind) {
		return catalog == null ? -1 : catalog.kinds().indexOf(kind);
	}

	/** 0 not placed on a frame, 1 placed, 2 fitted. */
	public int getPlacementStage() {
		return baseFrame == null ? 0 : fitted ? 2 : 1;
	}

	/** The name with the sibling's, for a pair of elements: its own here. */
	public String getCombinedName() {
		return getName();
	}

	public String getCombinedNotes() {
		return getNotes();
	}

	public String getCombinedDescription() {
		return getDescription();
	}

	public Date getStartDate() {
		return null;
	}

	public Date getEndDate() {
		return null;
	}

	/** The key a property is shown under; null to leave it out. */
	protected Helpers remapKey(Helpers key) {
		return key;
	}

	public String getLayerName() {
		return layerName;
	}

	public String getGroupName() {
		return groupName;
	}

	/** Reads the corner attribute, when the element has one. */
	public void parseCorners() {
	}

	/** Whether an attribute holds the element's measured corners: twelve coordinates. */
	public boolean hasCornerAttribute() {
		for (Object value : attributes.values())
			if (value instanceof String && ((String) value).trim().split(" ").length == 12)
				return true;
		return false;
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public String getProperty(String key) {
		return attributes.getString(key);
	}

	/** The attribute as text, a number to the preferences' precision; "" when it is not set. */
	public String formatProperty(String key) {
		Object value = attributes.get(key);
		if (value instanceof Number)
			return String.format(Locale.ROOT, "%." + Preferences.getInstance().precision + "f",
					((Number) value).doubleValue());
		return value == null ? "" : value.toString();
	}

	/** The converter to the project's display frame: none, the identity. */
	public Config2 getConverter() {
		return inverse -> {
			Matrix identity = new Matrix();
			identity.setIdentity();
			return identity;
		};
	}

	/** The element's frames by index: 0 its base frame, 1 the one fitted to its points. */
	public LocalFrame frameAt(int index) {
		return index == 0 ? baseFrame : index == 1 ? shapeFrame : null;
	}

	public LocalFrame getBaseFrame() {
		return baseFrame;
	}

	public LocalFrame getTargetFrame() {
		return targetFrame;
	}

	public double getTargetWidth() {
		return targetWidth;
	}

	public double getTargetHeight() {
		return targetHeight;
	}

	public boolean hasFrame() {
		return baseFrame != null;
	}

	public LocalFrame getFrame() {
		return baseFrame;
	}

	public PropertyMap collectInfo() {
		PropertyMap info = new PropertyMap();
		addFrameInfo(info, -1, kind, baseFrame, sizeX, sizeY, shapeFrame, getConverter());
		return info;
	}

	/** Adds the display coordinates of shape's centre and, for the element's kind, its sizes to info. */
	protected void addFrameInfo(PropertyMap info, int index, String kind, LocalFrame base, double width, double height,
			LocalFrame shape, Config2 converter) {
		if (shape == null)
			return;
		Vector32 centre = converter.toDisplayPoint(shape.getCenter(), true);
		info.put(CommonKey.CENTER_X, centre.x);
		info.put(CommonKey.CENTER_Y, centre.y);
		info.put(CommonKey.CENTER_Z, centre.z);
		info.put(QuadKey.WIDTH, width);
		info.put(QuadKey.HEIGHT, height);
	}

	/** 1 valid, 0 invalid, -1 not yet known. */
	public int getValidity() {
		return isPlaced() ? 1 : -1;
	}

	public boolean isPlaced() {
		return fitted;
	}

	/** 0 the element fits itself, 1 it is fitted by hand. */
	public int getFitMode() {
		return fitMode;
	}

	public void fitToFrame(LocalFrame target, double snapDistance, double fitTolerance) {
	}

	public boolean computeCorners() {
		return false;
	}

	/** Counts the geometry up a version. */
	public void updateGeometry() {
		editState++;
		fittedSurface = quadPoints != null && quadPoints.size() >= 3
				? new ParallelogramShape(quadPoints.get(0), quadPoints.get(1), quadPoints.get(2))
				: null;
	}

	public void updateBounds() {
		bounds = getBounds();
	}

	public void refresh() {
		updateBounds();
	}

	public void notifyChanged() {
		setModified(true);
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public List<Point3> getCorners() {
		return null;
	}

	/** The outline that the element shows once fitted: its points. */
	public List<Point3> getDisplayVertices() {
		return quadPoints;
	}

	/** The height the element's solid reaches; 0 for one without. */
	public double computeBoundHeight() {
		return 0;
	}

	public HandleType[] getHandles(Validator view) {
		return HandleSets.DEFAULT;
	}

	/** The solid the element shows; null for one without. */
	public ShapeNode getShapeNode() {
		return null;
	}

	/** Where the ray meets the element's solid; null for one without. */
	public RayHit findIntersection(Vector32 start, Vector3 direction) {
		return null;
	}

	/** The outline that points dragged near the element snap to: its points. */
	public SnapTarget getSnapTarget(boolean isStart, boolean byTarget, double coneAngle, int segments,
			double segmentSize, boolean check, boolean off) {
		return SnapShapes.hullShape(quadPoints, null);
	}

	public List<Point3> getPoints() {
		return quadPoints;
	}

	public Point3 pointAt(int index) {
		return quadPoints.get(index);
	}

	public Vector32 vertexAt(int index) {
		return new Vector32(quadPoints.get(index));
	}

	protected static List<Vector32> toVectors(List<Point3> points) {
		List<Vector32> vectors = new ArrayList<>();
		if (points != null)
			for (Point3 p : points)
				vectors.add(new Vector32(p));
		return vectors;
	}

	public double getOffset() {
		return offset;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isSimulated() {
		return simulated;
	}

	public boolean isImageEnabled() {
		return imageEnabled;
	}

	public Land getLand() {
		return land;
	}

	/** The element's texture image by index; null when it has none. */
	public Dimensions getTexture(int index) {
		return index < textures.size() ? textures.get(index) : null;
	}

	public boolean applyImage() {
		return false;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** How many of the scene's elements are selected. */
	public int getSelectionCount() {
		return SimulationConfig.countSelected();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public int getHoverIndex() {
		return hoverIndex;
	}

	/** Whether the element shows its sizes: while it is selected. */
	public boolean showsMeasures() {
		return selected;
	}

	/** The sizes as text, to the decimals that a pixel at scale (pixels a unit) can tell apart. */
	public String formatMeasure(double scale) {
		int digits = (int) Math.max(0, Math.min(6, Math.ceil(Math.log10(Math.max(1, scale)))));
		return String.format(Locale.ROOT, "%." + digits + "f x %." + digits + "f", sizeX, sizeY);
	}

	public int getStyle(boolean current) {
		return fitted ? 1 : 0;
	}

	public int getColorScheme() {
		return locked ? 2 : fitted ? 1 : 0;
	}

	/** The material of the element's faces, in its colour scheme. */
	public Material getMaterial() {
		Color3f color = new Color3f(Validator.colorFor(VertexState.UNSELECTED, kind, getColorScheme(), null, null).getRGBColorComponents(null));
		return new Material(color, new Color3f(), color, new Color3f(Color.white.getRGBColorComponents(null)), 16f);
	}

	public Color colorOf(VertexState state) {
		return Validator.colorFor(state, getName(), getColorScheme(), null, null);
	}

	public boolean canEdit(Preferences prefs, Validator view) {
		return !isLocked();
	}

	public boolean handleClick(Preferences prefs, Validator view, Viewport nav, int mx, int my, Vector32 camLoc,
			boolean forDrag, EntryCleaner md) {
		return false;
	}

	/**
	 * Moves the selected point to where the ray from start to end meets frame's plane, on the snap grid when snap is
	 * on. False when no point is selected or the ray runs along the plane.
	 */
	public boolean dragHandle(Preferences prefs, LocalFrame frame, Vector32 start, Vector32 end, boolean snap) {
		if (quadPoints == null || selectedIndex < 0 || selectedIndex >= quadPoints.size())
			return false;
		Vector32 a = frame.toLocal(start);
		Vector32 b = frame.toLocal(end);
		if (a.z == b.z)
			return false;
		double t = a.z / (a.z - b.z);
		double x = a.x + t * (b.x - a.x);
		double y = a.y + t * (b.y - a.y);
		if (snap) {
			x = Math.round(x / SimulationConfig.snapStep) * SimulationConfig.snapStep;
			y = Math.round(y / SimulationConfig.snapStep) * SimulationConfig.snapStep;
		}
		quadPoints.get(selectedIndex).set(frame.pointOf(x, y, 0));
		return true;
	}

	public int pickVertex(int mx, int my, Validator vw, Vector32 camLoc, double maxDist) {
		return Picker.pickVertex(mx, my, getVertices(camLoc), null, true, vw, maxDist);
	}

	public int pickEdge(int mx, int my, Validator vw, Vector32 camLoc, double maxDist) {
		return Picker.pickEdge(mx, my, getVertices(camLoc), null, vw, maxDist);
	}

	/** The distance from the point to the element's quad; infinite when it has none. */
	public double getDistance(double x, double y, double z) {
		if (quadPoints == null || quadPoints.size() < 3)
			return Double.POSITIVE_INFINITY;
		return new ParallelogramShape(quadPoints.get(0), quadPoints.get(1), quadPoints.get(2)).distanceTo(x, y, z);
	}

	public FrameBounds getBounds() {
		return BoundsBuilder.of(quadPoints);
	}

	public List<Vector32> getVertices(Vector32 cameraDirection) {
		return toVectors(quadPoints);
	}

	public boolean intersects(FrameBounds test) {
		return test != null && test.overlaps(quadPoints);
	}

	public Vector3 getNormal() {
		return PlaneFit.normal(quadPoints);
	}

	public String getOrientation() {
		return "";
	}

	public String getBaseName() {
		return kind;
	}

	public String getSizeText() {
		return "";
	}

	public String getTypeName() {
		return kind;
	}

	public String getDisplayName() {
		return getName();
	}

	public String getDescription() {
		return getTypeName() + " " + getName();
	}

	/** 1 when no variant applies; else which. */
	public int getVariant() {
		return 1;
	}

	/** 0 when the element's kind is the normalized name, else 1. */
	protected int matchVariant(String name) {
		return Helpers.normalize(kind).equals(name) ? 0 : 1;
	}

	public List<String> getInfoLines() {
		List<String> lines = new ArrayList<>();
		lines.add(getTypeName());
		lines.add(getName());
		lines.add(formatMeasure(1000));
		return lines;
	}

	/** Reads the attribute lines ({@code key=value}). */
	public void loadProperties(List<String> refList, ProjectState state) {
		for (String line : refList) {
			int at = line.indexOf('=');
			if (at > 0)
				attributes.put(line.substring(0, at), line.substring(at + 1));
		}
	}

	/** The properties of the attach point (with its solver) of the frame named frameName, over ws. */
	public PropertyMap populateProperties(String frameName, PropertyMap ws) {
		PropertyMap properties = new PropertyMap();
		if (ws != null)
			properties.putAll(ws);
		properties.putIfAbsent(frameName, new AttachPoint());
		return properties;
	}

	/** The attributes whose key holds filter, as name and value. */
	public List<Pair<String, String>> getProperties(String filter) {
		List<Pair<String, String>> results = new ArrayList<>();
		attributes.forEach((key, value) -> {
			if (key.toString().contains(filter))
				results.add(new Pair<>(key.toString(), String.valueOf(value)));
		});
		return results;
	}

	/** The state to go back to: copies of the points and the frame. */
	public PropertyMap saveState() {
		PropertyMap state = new PropertyMap();
		if (baseFrame != null)
			state.put(LocalFrame.class, new LocalFrame(baseFrame));
		return state;
	}

	public void applyTransform(Snapshot state, Matrix transform) {
	}

	public Map<Option, String> getDirectionKeys() {
		return new LinkedHashMap<>();
	}

	public Map<Option, String> getValueMap() {
		return new LinkedHashMap<>();
	}

	public Stream<Option> getSupportedKeys() {
		return Stream.of(CommonKey.values());
	}

	/** The centre's coordinate for a centre key; null for another key. */
	public Object getValue(Option key) {
		CommonKey common = key.getKey(CommonKey.class);
		LocalFrame frame = frameAt(1);
		if (common == null || frame == null)
			return null;
		Vector32 centre = frame.getOrigin();
		return common == CommonKey.CENTER_X ? centre.x : common == CommonKey.CENTER_Y ? centre.y : centre.z;
	}

	/** Moves the element so that the centre's coordinate is value; false for another key. */
	public boolean setValue(Option key, Object value, boolean isRoot) {
		CommonKey common = key.getKey(CommonKey.class);
		LocalFrame frame = frameAt(1);
		if (common == null || frame == null || quadPoints == null)
			return false;
		double shift = ((Number) value).doubleValue() - (Double) getValue(key);
		Point3 move = new Point3(common == CommonKey.CENTER_X ? (float) shift : 0,
				common == CommonKey.CENTER_Y ? (float) shift : 0, common == CommonKey.CENTER_Z ? (float) shift : 0);
		for (Point3 p : quadPoints)
			p.add(move);
		updateGeometry();
		notifyChanged();
		return true;
	}

	public void render3D(BranchGroup bg, Validator view, SceneContext lm) {
	}

	public void renderOverlay(BranchGroup bg, Validator vw, int mx, int my) {
	}

	/** Adds a label shape named after the element at the centre of its fitted frame. */
	protected void renderLabels(BranchGroup bg, Validator vw) {
		if (shapeFrame == null || getName().isEmpty())
			return;
		PointArray point = new PointArray(1, PointArray.COORDINATES);
		point.setCoordinate(0, shapeFrame.getCenter());
		Shape3D label = new Shape3D(point);
		label.setName(getName());
		bg.addChild(label);
	}

	/**
	 * Adds repeatCount boxes of sizeX by sizeY by sizeZ centred on shape, one behind the other along its normal:
	 * their faces when showFaces, their edges (wider when boldEdges) and the corners of the first, the selected one
	 * larger. False when there is no fitted frame.
	 */
	protected boolean renderBox(BranchGroup bg, LocalFrame base, LocalFrame shape, double sx, double sy, double sz,
			double tx, double ty, double tz, Validator vw, boolean showFaces, boolean boldEdges, boolean showVertices,
			boolean showMarks, Material material, String text, boolean ignoreHandles, boolean showMrk,
			boolean showMsr, int style, int scheme, int selected, String kind, int repeatCount) {
		if (shape == null)
			return false;
		int count = Math.max(1, repeatCount);
		Color3f color = new Color3f(Validator.colorFor(showMrk ? VertexState.SELECTED : VertexState.UNSELECTED, kind,
				scheme, null, vw).getRGBColorComponents(null));
		int[][] faces = { { 0, 1, 2, 3 }, { 7, 6, 5, 4 }, { 0, 4, 5, 1 }, { 1, 5, 6, 2 }, { 2, 6, 7, 3 }, { 3, 7, 4, 0 } };
		int[][] edges = { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 0 }, { 4, 5 }, { 5, 6 }, { 6, 7 }, { 7, 4 }, { 0, 4 },
				{ 1, 5 }, { 2, 6 }, { 3, 7 } };
		QuadArray quads = new QuadArray(24 * count, QuadArray.COORDINATES | QuadArray.NORMALS);
		LineArray lines = new LineArray(24 * count, LineArray.COORDINATES);
		for (int r = 0; r < count; r++) {
			List<Point3> corners = new ArrayList<>(shape.quadCorners(0, 0, -r * sz, sx, sy));
			corners.addAll(shape.quadCorners(0, 0, -(r + 1) * sz, sx, sy));
			for (int f = 0; f < 6; f++) {
				Vector3 normal = Geom.cross(new Vector3(diff(corners, faces[f][1], faces[f][0])),
						new Vector3(diff(corners, faces[f][2], faces[f][1])));
				if (normal.length() > 0)
					normal.normalize();
				for (int k = 0; k < 4; k++) {
					quads.setCoordinate(r * 24 + f * 4 + k, corners.get(faces[f][k]));
					quads.setNormal(r * 24 + f * 4 + k, new org.jogamp.vecmath.Vector3f(normal));
				}
			}
			for (int e = 0; e < 12; e++) {
				lines.setCoordinate(r * 24 + e * 2, corners.get(edges[e][0]));
				lines.setCoordinate(r * 24 + e * 2 + 1, corners.get(edges[e][1]));
			}
		}
		if (showFaces) {
			Appearance faceLook = new Appearance();
			faceLook.setMaterial(material);
			bg.addChild(new Shape3D(quads, faceLook));
		}
		Appearance edgeLook = new Appearance();
		edgeLook.setColoringAttributes(new ColoringAttributes(color, ColoringAttributes.FASTEST));
		edgeLook.setLineAttributes(new LineAttributes(boldEdges ? 2f : 1f, LineAttributes.PATTERN_SOLID, false));
		Shape3D edgeShape = new Shape3D(lines, edgeLook);
		edgeShape.setName(text);
		bg.addChild(edgeShape);
		if (showVertices && !ignoreHandles) {
			List<Point3> front = shape.quadCorners(0, 0, 0, sx, sy);
			for (int k = 0; k < front.size(); k++) {
				PointArray point = new PointArray(1, PointArray.COORDINATES);
				point.setCoordinate(0, front.get(k));
				Appearance pointLook = new Appearance();
				pointLook.setPointAttributes(new PointAttributes(k == selected ? 8f : 4f, false));
				pointLook.setColoringAttributes(new ColoringAttributes(color, ColoringAttributes.FASTEST));
				bg.addChild(new Shape3D(point, pointLook));
			}
		}
		return true;
	}

	private static Point3 diff(List<Point3> corners, int a, int b) {
		Point3 d = new Point3(corners.get(a));
		d.sub(corners.get(b));
		return d;
	}

	/**
	 * Adds the outline of the display points and that of the base points, joined point by point where both have as
	 * many.
	 */
	protected void addExpandedGeometry(BranchGroup bg, List<Point3> display, List<Point3> base, LocalFrame frame,
			Validator vw, boolean showNodes, boolean dashed, boolean wide, boolean closed, int style, String label,
			boolean showBase, boolean marked, boolean measured, int showCache, int scheme, int selected) {
		OverlayPainter.drawOutline(bg, display, scheme, label, closed, dashed, 0, wide, vw, marked, measured, "");
		if (!showBase || base == null)
			return;
		OverlayPainter.drawOutline(bg, base, scheme, label, closed, true, 0, false, vw, marked, measured, "");
		if (display != null && display.size() == base.size())
			for (int i = 0; i < base.size(); i++)
				OverlayPainter.drawOutline(bg, List.of(base.get(i), display.get(i)), scheme, label, false, true, 0,
						false, vw, marked, measured, "");
	}

	/** Adds frame's three axes from its origin, size long, in red, green and blue. */
	protected void renderAxisHint(BranchGroup bg, Validator vw, LocalFrame frame, double size, int repeatCount,
			String label, int scheme, boolean showMrk, boolean showMsr, String measure) {
		if (frame == null)
			return;
		LineArray axes = new LineArray(6, LineArray.COORDINATES | LineArray.COLOR_3);
		Vector32[] ends = { frame.pointOf(size, 0, 0), frame.pointOf(0, size, 0), frame.pointOf(0, 0, size) };
		Color3f[] colors = { new Color3f(1, 0, 0), new Color3f(0, 1, 0), new Color3f(0, 0, 1) };
		for (int i = 0; i < 3; i++) {
			axes.setCoordinate(2 * i, frame.getOrigin());
			axes.setCoordinate(2 * i + 1, ends[i]);
			axes.setColor(2 * i, colors[i]);
			axes.setColor(2 * i + 1, colors[i]);
		}
		Shape3D hint = new Shape3D(axes);
		hint.setName(label);
		bg.addChild(hint);
	}

	/** Paints the element's 2D handles over a view. */
	public void paintHandles(Validator vw, Graphics2D g2d) {
		paintDecorations(vw, g2d);
	}

	/** Paints the element's name beside its first point. */
	protected void paintDecorations(Validator vw, Graphics2D g2d) {
		if (quadPoints == null || quadPoints.isEmpty() || getName().isEmpty())
			return;
		Point2D p = vw.project(new Vector32(quadPoints.get(0)));
		if (p != null) {
			g2d.setColor(colorOf(VertexState.UNSELECTED));
			g2d.drawString(getName(), (float) p.getX() + 8, (float) p.getY() - 8);
		}
	}

	/** A dashed guide line from a to b. */
	protected void drawGuide(Point3 a, Point3 b, LocalFrame frame, Validator vw, Graphics2D g2d, Color color) {
		Point2D p = vw.project(new Vector32(a));
		Point2D q = vw.project(new Vector32(b));
		if (p == null || q == null)
			return;
		Graphics2D g = (Graphics2D) g2d.create();
		g.setColor(color);
		g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4f, new float[] { 4f, 4f }, 0f));
		g.draw(new Line2D.Double(p, q));
		g.dispose();
	}

	@Deprecated
	public void paintUnused(Validator vw, Graphics2D g2d, int x, int y) {
	}

	/**
	 * Writes the element: kind, id, uid, notes, source kind, pickable, attachable, name, layer, group, fit mode,
	 * flags, sizes, base and target frames, land, textures, text attributes and points.
	 */
	public void writeData(WriteOptions options) {
		DataWriter out = options.getOutput();
		try {
			out.writeUTF(kind);
			out.writeUTF(id);
			out.writeLong(uid);
			out.writeUTF(notes);
			out.writeUTF(sourceLink == null ? "" : sourceLink.getKind());
			out.writeBoolean(pickable);
			out.writeBoolean(attachable);
			out.writeUTF(getName());
			out.writeUTF(layerName);
			out.writeUTF(groupName);
			out.writeInt(fitMode);
			out.writeBoolean(fitted);
			out.writeBoolean(locked);
			out.writeBoolean(simulated);
			out.writeBoolean(imageEnabled);
			for (double size : new double[] { sizeX, sizeY, sizeZ, depth, offset, targetWidth, targetHeight })
				out.writeDouble(size);
			writeFrame(out, baseFrame);
			writeFrame(out, targetFrame);
			out.writeDouble(land == null ? 0 : land.size);
			out.writeInt(textures.size());
			for (Dimensions texture : textures)
				out.writeUTF(texture.getPath().toString());
			List<Map.Entry<Object, Object>> texts = new ArrayList<>();
			for (Map.Entry<Object, Object> attribute : attributes.entrySet())
				if (attribute.getKey() instanceof String && attribute.getValue() instanceof String)
					texts.add(attribute);
			out.writeInt(texts.size());
			for (Map.Entry<Object, Object> attribute : texts) {
				out.writeUTF((String) attribute.getKey());
				out.writeUTF((String) attribute.getValue());
			}
			out.writeInt(quadPoints == null ? 0 : quadPoints.size());
			if (quadPoints != null)
				for (Point3 p : quadPoints) {
					out.writeFloat(p.x);
					out.writeFloat(p.y);
					out.writeFloat(p.z);
				}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	private static void writeFrame(DataWriter out, LocalFrame frame) throws IOException {
		out.writeBoolean(frame != null);
		if (frame != null)
			for (org.jogamp.vecmath.Tuple3d t : new org.jogamp.vecmath.Tuple3d[] { frame.getOrigin(),
					frame.getFirstAxis(), frame.getSecondAxis() }) {
				out.writeDouble(t.x);
				out.writeDouble(t.y);
				out.writeDouble(t.z);
			}
	}

	/** Reads what {@link #writeData} wrote; false when the stream ends early or is broken. */
	public boolean readData(DataInputStream in, String frameName, String location) {
		try {
			kind = in.readUTF();
			id = in.readUTF();
			uid = in.readLong();
			notes = in.readUTF();
			String source = in.readUTF();
			sourceLink = source.isEmpty() ? null : new ItemSourceLink(source);
			pickable = in.readBoolean();
			attachable = in.readBoolean();
			setName(in.readUTF(), false);
			layerName = in.readUTF();
			groupName = in.readUTF();
			fitMode = in.readInt();
			fitted = in.readBoolean();
			locked = in.readBoolean();
			simulated = in.readBoolean();
			imageEnabled = in.readBoolean();
			sizeX = in.readDouble();
			sizeY = in.readDouble();
			sizeZ = in.readDouble();
			depth = in.readDouble();
			offset = in.readDouble();
			targetWidth = in.readDouble();
			targetHeight = in.readDouble();
			baseFrame = readFrame(in);
			targetFrame = readFrame(in);
			double landSize = in.readDouble();
			land = landSize > 0 ? new Land(landSize) : null;
			textures.clear();
			for (int i = in.readInt(); i > 0; i--)
				textures.add(new Dimensions(Paths.get(in.readUTF())));
			attributes.clear();
			for (int i = in.readInt(); i > 0; i--)
				attributes.put(in.readUTF(), in.readUTF());
			int count = in.readInt();
			quadPoints = count == 0 ? null : new ArrayList<>();
			for (int i = 0; i < count; i++)
				quadPoints.add(new Point3(in.readFloat(), in.readFloat(), in.readFloat()));
			return true;
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	private static LocalFrame readFrame(DataInputStream in) throws IOException {
		if (!in.readBoolean())
			return null;
		Vector32 origin = new Vector32(in.readDouble(), in.readDouble(), in.readDouble());
		Vector3 first = new Vector3(in.readDouble(), in.readDouble(), in.readDouble());
		Vector3 second = new Vector3(in.readDouble(), in.readDouble(), in.readDouble());
		return new LocalFrame(origin, first, second);
	}
}
