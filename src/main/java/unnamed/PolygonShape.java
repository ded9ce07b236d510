package unnamed;

import java.awt.Color;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.BranchGroup;

import ranges.Angles;
import ranges.GeoPoint;
import ranges.Matrix;
import ranges.Matrix4;
import ranges.Point3;
import ranges.Vector3;
import ranges.Vector32;

/**
 * A scene element whose points are a closed outline on a plane (its base frame), optionally with inner loops, placed
 * in the scene by a transform; solids built on the outline extend it.
 */
public abstract class PolygonShape extends Element2 {
	/** The outline's surface in local coordinates; null until the outline is rebuilt. */
	protected PolygonSurface surface;
	/** Reads and sets the outline's vertices. */
	protected final Relocator relocator = new Relocator(this);
	protected FrameBounds localBounds = new FrameBounds(), worldBounds = new FrameBounds();
	/** The move of the local points to their bounds' centre, the transform about that centre, and its inverse. */
	protected Matrix4 pivot = identity(), matrix = identity(), inverse = identity();
	protected boolean capped, hasOutline, closedOutline, showCap, showInner, allowDrag;

	private List<PointLoop> innerLoops = new ArrayList<>();
	private final Matrix4 world = identity();
	private boolean dirty = true;

	public PolygonShape() {
	}

	public PolygonShape(App app, Catalog catalog) {
		super(app, catalog);
	}

	private static Matrix4 identity() {
		Matrix4 m = new Matrix4();
		m.setIdentity();
		return m;
	}

	/** Sets the outline (copies of its points) and the inner loops; the shape rebuilds on its next refresh. */
	public void setOutline(List<Point3> outline, List<PointLoop> inner) {
		quadPoints = new ArrayList<>();
		for (Point3 p : outline)
			quadPoints.add(new Point3(p));
		innerLoops = inner == null ? new ArrayList<>() : new ArrayList<>(inner);
		markDirty();
	}

	/** The inner loops of the outline. */
	public List<PointLoop> getPoints(boolean local) {
		return innerLoops;
	}

	/** A length by width rectangle on the base frame in place of the outline. */
	public void setSize(double length, double width) {
		setOutline((baseFrame != null ? baseFrame : new LocalFrame()).quadCorners(0, 0, 0, length, width), null);
	}

	/** Fits the base frame and the surface to the outline and empties the bounds. */
	public void rebuildOutline(boolean force) {
		localBounds = new FrameBounds();
		worldBounds = new FrameBounds();
		if (quadPoints == null || quadPoints.size() < 3) {
			surface = null;
			return;
		}
		LocalFrame frame = new PolylineBuilder(quadPoints, false).getFrame();
		if (frame != null)
			baseFrame = frame;
		LocalFrame plane = baseFrame;
		// the distance across the plane to the region inside the outline: none inside it
		surface = new PolygonSurface(quadPoints, true) {
			@Override
			public double distanceTo(double x, double y, double z) {
				Vector32 p = plane.toLocal(new Vector32(x, y, z));
				Vector32 onPlane = plane.pointOf(p.x, p.y, 0);
				return contains(x, y, z) ? 0 : super.distanceTo(onPlane.x, onPlane.y, onPlane.z);
			}
		};
	}

	/** Rebuilds the points after a change of outline or transform. */
	public void rebuildPoints() {
		rebuildOutline(false);
		rebuildFinished();
	}

	public void rebuildHelpers() {
		markDirty();
	}

	protected void rebuildFinished() {
		dirty = false;
		updateBounds();
	}

	public void markDirty() {
		dirty = true;
	}

	/** Rebuilds the points when they changed since, or always when forced. */
	public void refreshGeometry(boolean force) {
		if (dirty || force)
			rebuildPoints();
	}

	public void updateView(boolean changed) {
		if (changed)
			notifyChanged();
		updateBounds();
	}

	/** How much the transform scales local lengths. */
	public float getScale() {
		return world.getScale();
	}

	public Matrix4 getBaseTransform() {
		return new Matrix4(world);
	}

	public Matrix4 getInverseTransform() {
		Matrix4 m = new Matrix4(world);
		m.invert();
		return m;
	}

	public Matrix getRotationMatrix() {
		return new Matrix(world);
	}

	public void applyWorldTransform(Matrix4 transform) {
		world.set(transform);
		rebuildPoints();
	}

	/** The pivot, transform and inverse for the world transform about the centre of the local bounds. */
	protected Matrix4[] getPairTransforms(Matrix4 transform, FrameBounds bounds) {
		if (transform == null || bounds == null || !bounds.hasPoints())
			return null;
		Vector3 centre = new Vector3(bounds.getMin());
		centre.add(bounds.getMax());
		centre.scale(0.5);
		Matrix4 pivot = identity();
		pivot.setTranslation(new org.jogamp.vecmath.Vector3f(-(float) centre.x, -(float) centre.y, -(float) centre.z));
		Matrix4 move = identity();
		move.setTranslation(new org.jogamp.vecmath.Vector3f(centre));
		Matrix4 about = new Matrix4(transform);
		about.mul(move);
		Matrix4 inverse = new Matrix4(about);
		inverse.invert();
		return new Matrix4[] { pivot, about, inverse };
	}

	/** Copies of the points, transformed by the matrix when one is given; null for none. */
	protected List<Vector32> transformPoints(List<Point3> points, Matrix transform) {
		if (points == null)
			return null;
		List<Vector32> result = new ArrayList<>();
		for (Point3 p : points) {
			Vector32 q = new Vector32(p);
			if (transform != null)
				transform.transform(q);
			result.add(q);
		}
		return result;
	}

	public int getVertexCount() {
		return quadPoints == null ? 0 : quadPoints.size();
	}

	public int getSelectedPoint() {
		return super.getSelectedIndex();
	}

	public void selectVertex(int index, boolean notify) {
		setSelectedIndex(index);
		if (notify)
			notifyChanged();
	}

	/** The selected vertex of the element; null when none is selected. */
	public SelectionInfo getSelectionInfo() {
		int index = getSelectedPoint();
		return index < 0 ? null : new SelectionInfo(ElementType.VERTEX, index, ElementScope.SCENE);
	}

	/** The outline's vertices with the selected one. */
	public VertexList<Point3> getSelectionList(boolean world) {
		List<Point3> points = new ArrayList<>();
		if (quadPoints != null)
			for (Point3 p : quadPoints)
				points.add(new Point3(p));
		return new VertexList<>(points, getSelectedPoint());
	}

	protected void onVertexSelectionChanged(VertexList<Point3> oldList) {
		firePropertyChanged(CommonProperty.VERTEX_TABLE, oldList);
	}

	public boolean isHovered() {
		return getHoverIndex() != -1;
	}

	public boolean isFocused() {
		return isSelected();
	}

	public boolean isEditing() {
		return isSelected() && !isLocked();
	}

	public boolean isSelectedAt(String viewName, boolean hovered, boolean selected) {
		return isSelected();
	}

	public boolean isIntersectable() {
		return hasOutline && surface != null;
	}

	public Color getColor() {
		return colorOf(VertexState.UNSELECTED);
	}

	public Color getStateColor(VertexState state) {
		return colorOf(state);
	}

	public boolean getPickable() {
		return isPickable();
	}

	public float getThickness() {
		return Math.max(1f, handleSize);
	}

	public String resolveStyle(String viewName) {
		return getKind();
	}

	public String getTypeLabel(int typeId) {
		return getTypeName();
	}

	/** The world position of the vertex. */
	public GeoPoint getVertexPosition(int index) {
		Point3 vertex = getVertex(index, false);
		return vertex == null ? null : new GeoPoint(vertex);
	}

	/** The outline's extent along the base frame's first axis, in world units unless local. */
	public double getLength(boolean local) {
		return extent(true) * (local ? 1 : getScale());
	}

	public double getWidth(boolean local) {
		return extent(false) * (local ? 1 : getScale());
	}

	private double extent(boolean first) {
		FrameBounds bounds = new FrameBounds(baseFrame != null ? baseFrame : new LocalFrame());
		bounds.include(quadPoints);
		return 2 * (first ? bounds.getExtentX() : bounds.getExtentY());
	}

	/** The timing of the outline's recording; null for a drawn outline. */
	public Timing getTiming(boolean local) {
		return null;
	}

	/** The area inside the outline less the inner loops, in world units. */
	public double computeArea() {
		if (quadPoints == null || quadPoints.size() < 3)
			return 0;
		double area = Math.abs(PolylineBuilder.signedArea(quadPoints));
		for (PointLoop loop : innerLoops)
			area -= Math.abs(PolylineBuilder.signedArea(loop.getPoints()));
		return area * getScale() * getScale();
	}

	public double computeVolume() {
		return 0;
	}

	public double getArea() {
		return computeArea();
	}

	/** Whether the local point lies on the outline's surface. */
	public boolean containsPoint(double x, double y, double z) {
		return surface != null && surface.contains(x, y, z);
	}

	public boolean intersectsBox(FrameBounds box) {
		return worldBounds != null && worldBounds.isValid() && worldBounds.intersects(box);
	}

	/** Whether the outline in view space meets the selection area. */
	public boolean intersects(Bounds bounds) {
		return bounds.intersectsPolygon(transformPoints(quadPoints, getRotationMatrix()), closedOutline);
	}

	public Visibility getPropertyState(Option option, Object value) {
		return isLocked() ? Visibility.READ_ONLY : Visibility.ENABLED;
	}

	/** Whether the element's values follow from an output and cannot be typed in. */
	public boolean hasVolumeOutput() {
		return isLocked();
	}

	/** Marks the element changed after the option's value changed from oldValue. */
	public void firePropertyChanged(Option option, Object oldValue) {
		notifyChanged();
	}

	public void recordPropertyChange(Option option, Object oldValue, boolean changed, boolean undoable,
			boolean merge) {
		if (changed)
			firePropertyChanged(option, oldValue);
	}

	/** Sets the element from a specification; true when every part of it was understood. */
	@Deprecated
	public boolean setProperties(String spec) {
		return true;
	}

	public abstract boolean tracksArea();

	public abstract boolean isFlat();

	public abstract boolean isLinear();

	public abstract boolean tracksComponents();

	public abstract boolean isSolid();

	public abstract BranchGroup createNode(Validator view);

	public abstract Object createDefaultGeometry();

	public abstract String getShortName();

	public abstract String getLabel();

	public abstract Hit intersect(GeoPoint origin, Vector3 direction);

	public abstract int getPointCount();

	public abstract int getIndexCount();

	public abstract int getLineCount();

	public abstract int getLineIndexCount();

	public abstract int toPointIndex(int index);

	public abstract int fromPointIndex(int index);

	public abstract Point3 getVertex(int index, boolean local);

	public abstract int pickFaceIndex(int x, int y, Validator view, Vector32 point, double tolerance);

	public abstract boolean handleVertexClick(Preferences prefs, Validator view, Viewport click, int x, int y,
			Vector32 point, boolean shift, EntryCleaner cleaner);

	public abstract boolean handleFaceClick(Preferences prefs, Validator view, Viewport click, int x, int y,
			Vector32 point, boolean shift, EntryCleaner cleaner);

	public abstract void removeVertex(Preferences prefs, int index, boolean undoable);

	public abstract void tryRemoveVertex(Preferences prefs, int index, boolean undoable);

	public abstract Point3[] getOutlineAt(int index, boolean local);

	public abstract List<Point3> getOutline(int face, boolean local);

	public abstract int getGizmoType();

	public abstract Matrix4 getGizmoTransform();

	public abstract List<String> getDetailLines();

	public abstract MeshData buildShape(boolean withTexCoords, boolean withFaces, double tolerance, int subdivisions,
			double scale, boolean exportHidden, boolean doubleSided);

	public abstract boolean isClosedShape();

	public abstract boolean supportsMesh();

	public abstract boolean supportsBinary();

	public abstract int getBinarySize();

	public abstract boolean writeBinary(ByteBuffer buffer);

	public abstract List<Angles> getFootprint();

	public abstract Matrix4 getTransform();

	public abstract void setTransform(Matrix4 transform);

	public abstract boolean isSnappable();
}
