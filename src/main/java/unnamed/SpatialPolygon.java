package unnamed;

import ranges.Angles;
import ranges.Direction;
import ranges.Matrix;
import ranges.Point3;
import ranges.Position;
import ranges.Vector3;
import ranges.Vector32;

import app.cache.Dimensions;

import annotations.DisplayText;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Zone element shaped as a cylinder or a box.
 */
public class SpatialPolygon extends Element2
{
	/** Type ID of this element. */
	public static final int TYPE_ID = 3504;

	/** Factor applied to the larger extent to get the clearance. */
	private static final float CLEARANCE_FACTOR = 0.15f;

	/** Number of discrete segments used to approximate a circular boundary. */
	public static final int	SEGMENT_COUNT = 32;


	private static final String TYPE_NAME;

	/** Keys that are kept only on the reversed element. */
	private static final Map<String, String>	keysToDrop;
	/** Keys renamed on the forward element and dropped on the reversed element. */
	private static final Map<String, String>	keyRenames;

	public static final String	KIND_CYLINDER;
	public static final String	KIND_BOX;

	private static final String[] strings;

	// Decodes the string table and fills the constants that depend on it
	static {
		String[] decoded = new String[144];
		Arrays.fill(decoded, "");
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		decode:
		while (blobLength > 0) {
			int key = 32;
			String chunk = blob.substring(++pos, pos + chunkLength);
			int phase = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int i = 0;
				do {
					int mask;
					switch (i % 7) {
						case 0:
							mask = 11;
							break;
						case 1:
							mask = 112;
							break;
						case 2:
							mask = 124;
							break;
						case 3:
							mask = 67;
							break;
						case 4:
							mask = 56;
							break;
						case 5:
							mask = 36;
							break;
						default:
							mask = 23;
							break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ mask));
					i++;
				} while (i < chars.length);
				String value = new String(chars).intern();
				switch (phase) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < blobLength) {
							chunkLength = blob.charAt(pos);
							break;
						}
						break decode;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < blobLength) {
							chunkLength = blob.charAt(pos);
							continue decode;
						}
						blob = "";
						blobLength = "".length();
						chunkLength = '\n';
						pos = -1;
						break;
				}
				key = 100;
				chunk = blob.substring(++pos, pos + chunkLength);
				phase = 0;
			}
		}
		strings = decoded;
		KIND_BOX = strings[116];
		KIND_CYLINDER = strings[30];
		TYPE_NAME = strings[91];

		keysToDrop = new HashMap<String, String>();
		keysToDrop.put(strings[59], strings[3]);
		keysToDrop.put(strings[104], strings[133]);
		keysToDrop.put(strings[70], strings[89]);
		keysToDrop.put(strings[33], strings[21]);
		keysToDrop.put(strings[108], strings[18]);
		keysToDrop.put(strings[85], strings[137]);
		keysToDrop.put(strings[117], strings[76]);
		keysToDrop.put(strings[5], strings[139]);
		keysToDrop.put(strings[0], strings[123]);
		keysToDrop.put(strings[28], strings[100]);

		keyRenames = new HashMap<String, String>();
		keyRenames.put(strings[51], strings[87]);
		keyRenames.put(strings[14], strings[97]);
		keyRenames.put(strings[62], strings[35]);
		keyRenames.put(strings[124], strings[11]);
		keyRenames.put(strings[88], strings[34]);
		keyRenames.put(strings[61], strings[7]);
		keyRenames.put(strings[81], strings[65]);
		keyRenames.put(strings[64], strings[95]);
		keyRenames.put(strings[96], strings[1]);
		keyRenames.put(strings[55], strings[98]);
	}

	// Instance fields

	/** Base envelope vertices of the unfitted shape. */
	private List<Point3> baseVertices = new ArrayList<Point3>();

	/** Envelope vertices of the fitted shape. */
	private List<Point3> displayVertices = new ArrayList<Point3>();

	/** Extent in U direction (computed from the fitted points). */
	private double lengthU;

	/** Extent in V direction (computed from the fitted points). */
	private double lengthV;

	/** Main 3D shape node (cylinder or box). */
	private ShapeNode shapeNode = null;

	/** Cached label for display. */
	private String cachedLabel = null;

	@Override
	public List<Point3> getCorners()
	{
		return baseVertices;
	}

	@Override
	public List<Point3> getDisplayVertices()
	{
		return displayVertices;
	}

	/**
	 * Implicit surface of the unfitted shape, used for distance queries.
	 */
	private HitShape implicitSurface;

	public SpatialPolygon()
	{
	}

	public SpatialPolygon(App app, Catalog cat)
	{
		super(app, cat);
	}

	@Override
	public void init(App app, Catalog cat)
	{
		super.init(app, cat);
	}

	@Override
	public void setUp(ItemStore stor3d)
	{
		super.setUp(stor3d);
		if (definition == null) {
			return;
		}

		// Clean up old nodes
		shapeNode = null;

		// Axis from the bottom at -depth up to the frame origin
		Vector32	outOrigin	= baseFrame.pointOf(0, 0, -depth);
		Vector32	outDir		= baseFrame.pointOf(0, 0, 0);

		String boundaryType = getProperty(unnamed.SpatialPolygon.strings[53]);
		if (boundaryType.equals(KIND_BOX)) {
				shapeNode = new BoxShapeNode(null, getConverter());
				((BoxShapeNode) shapeNode).setBox(
					baseFrame,
					-sizeX / 2, -sizeY / 2, -depth,
					sizeX / 2, sizeY / 2, 0);
				((BoxShapeNode) shapeNode).setFaceFlags(new boolean[]{false, true, true, true, true, false});
				shapeNode.setVisible(true);
				baseVertices = baseFrame.quadCorners(0, 0, 0, sizeX, sizeY);
				final HitShape is_0 = new ParallelogramShape(baseVertices.get(0), baseVertices.get(1), baseVertices.get(2));
				implicitSurface = is_0;
		} else {
				shapeNode = new CylinderShapeNode(null, getConverter()); // default to cylinder
				((CylinderShapeNode) shapeNode).setAxis(outOrigin, outDir, sizeX * 0.5);
				((CylinderShapeNode) shapeNode).setCapFlags(new boolean[]{false, false});
				shapeNode.rebuild();
				shapeNode.setVisible(true);
				// Envelope vertices sampled on the cylinder's circle
				baseVertices = Arrays.asList(CircleSampler.sample(baseFrame, sizeX * 0.5, SEGMENT_COUNT));
				final HitShape is_1 = new PolygonSurface(baseVertices, false);
				implicitSurface = is_1;
		}

		if (shapeNode != null) {
			shapeNode.setMaterial(unnamed.SpatialPolygon.strings[130], false);
			shapeNode.setColor(Color.YELLOW, false, false);
			shapeNode.setName(unnamed.SpatialPolygon.strings[132]);
		}

		// Update label
		String label = (String) definition.getProperty((Object) unnamed.SpatialPolygon.strings[109]);
		if (getName() == null || getName() == "") {
			setName(label, false);
		}
		cachedLabel = label;
	}

	@Override
	public PropertyMap collectInfo()
	{
		PropertyMap p = new PropertyMap();
		addFrameInfo(p, -1, getKind(),
			baseFrame, sizeX, sizeY, shapeFrame, getConverter());

		Element2 _peer = SimulationConfig.findSibling(this);

		LocalFrame peerCS = _peer != null ? _peer.frameAt(1) : null;
		if (peerCS != null && shapeFrame != null) {
			Vector32 localPeerOrigin = isReversed() ? shapeFrame.getOrigin() : peerCS.getOrigin();
			Vector32 localCxSideOrigin = isReversed() ? peerCS.getOrigin() : shapeFrame.getOrigin();
			LocalFrame localCxCs = isReversed() ? baseFrame : _peer.baseFrame;
			Vector3 peerToChOffset = VectorMath.difference(localPeerOrigin, localCxSideOrigin);

			Vector3 peerVec = localCxCs.toLocal(peerToChOffset.x, peerToChOffset.y, peerToChOffset.z);
			double actualPartL = Math.abs(peerVec.x);
			double actualPartW = Math.abs(peerVec.y);

			p.put(Helpers.buildName(unnamed.SpatialPolygon.strings[74], -1, -1, false, false, false, false, false), Double.valueOf(actualPartL));
			p.put(Helpers.buildName(unnamed.SpatialPolygon.strings[102], -1, -1, false, false, false, false, false), Double.valueOf(actualPartW));
		}
		return p;
	}

	@Override
	public double computeBoundHeight()
	{
		if (shapeFrame == null || baseFrame == null) {
			return 0;
		}

		Element2 _peer = SimulationConfig.findSibling(this);
		if (_peer == null) {
			return 0;
		}

		LocalFrame peerCS = _peer != null ? _peer.frameAt(1) : null;
		if (peerCS == null) {
			return 0;
		}

		Vector32 localPeerOrigin = isReversed() ? shapeFrame.getOrigin() : peerCS.getOrigin();
		Vector32 localCxSideOrigin = isReversed() ? peerCS.getOrigin() : shapeFrame.getOrigin();
		LocalFrame localCxCs = isReversed() ? baseFrame : _peer.baseFrame;
		Vector3 peerToChOffset = VectorMath.difference(localPeerOrigin, localCxSideOrigin);

		Vector3 peerVec = localCxCs.toLocal(peerToChOffset.x, peerToChOffset.y, peerToChOffset.z);
		double actualPartL = Math.abs(peerVec.z);
		double calculatedHeight = SimulationConfig.lowerBound * actualPartL;
		return Math.min(calculatedHeight, SimulationConfig.upperBound);
	}

	@Override
	public boolean canEdit(Preferences prefs, Validator validator)
	{
		// Locked elements are not editable
		if(isLocked())
			return false;
		
		return true;
	}

	/**
	 * Handle mouse click on the cylinder/box and its handles.
	 */
	@Override
	public boolean handleClick(Preferences prefs, Validator validator,
							   Viewport jm, int mx, int my, Vector32 worldPos, boolean alternate,
							   EntryCleaner resup)
	{
		boolean eventHandled = false;
		RunCounter	selMode = new RunCounter(validator);
		int selectionMode = selMode.mode;
		LocalFrame	baseFrame = selMode.isActive() ? selMode.frameFor(this) : shapeFrame;
        Ray outPick = new Ray(validator, new Angles(mx, my), new Angles(jm.width, jm.height), getConverter());
		Vector32				baseOrigin = outPick.getStart();
		Vector32				baseTarget = outPick.getEnd();
		switch (selectionMode) {
			case 2:
				{
					// Only a box reacts in this mode
					String boundaryType = getProperty(unnamed.SpatialPolygon.strings[53]);
					if (boundaryType.equals(KIND_BOX)) {
						eventHandled = dragHandle(prefs, baseFrame, baseOrigin, baseTarget, false);
					}
				};
				break;


			default:
				{
					String boundaryType = getProperty(unnamed.SpatialPolygon.strings[53]);
					if (boundaryType.equals(KIND_BOX)) {
						eventHandled = dragHandle(prefs, baseFrame, baseOrigin, baseTarget,
							prefs.options != null && prefs.options.snap);
					} else {
						eventHandled = dragHandle(prefs, baseFrame, baseOrigin, baseTarget, false);
					}
				} // default
		} // switch

		// Points changed; rebuild geometry
		if (eventHandled) {
			notifyChanged();
			updateBounds();
			updateGeometry();
		}
		return eventHandled;
	}

	@Override
	public HandleType[] getHandles(Validator validator)
	{
		return HandleSets.DEFAULT;
	}

	@Override
	public void updateGeometry()
	{
		super.updateGeometry();

		// Reset the fitted state before recomputing it from the points
		shapeFrame = null;
		displayVertices = null;

		if (quadPoints != null && fitted) {
			Vector3 originalPlaneNormal = PlaneFit.normal(quadPoints);
			Vector3 xAx1;
			Vector3 yAx1;
			Point3	herCtr1;
			Direction		v1, v2;
			String boundaryType = getProperty(unnamed.SpatialPolygon.strings[53]);
			if (boundaryType.equals(KIND_BOX)) {
					  // Expect exactly 4 points; do not synthesize fallback geometry
					  if (quadPoints.size() != 4) {
					    return;
					  }
					  // Compute spacings from rectangle dimensions
					  lengthU = VectorMath.distance((Position) quadPoints.get(0), (Position) quadPoints.get(1));
					  lengthV = VectorMath.distance((Position) quadPoints.get(1), (Position) quadPoints.get(2));
					  herCtr1 = VectorMath.midpoint(quadPoints.get(0), quadPoints.get(2));
					  v1 = VectorMath.direction(quadPoints.get(0), quadPoints.get(1));
					  v2 = VectorMath.direction(quadPoints.get(1), quadPoints.get(2));
					  xAx1 = VectorMath.projectOntoPlane(v1, originalPlaneNormal, false);
					  xAx1.normalize();
					  yAx1 = VectorMath.projectOntoPlane(v2, originalPlaneNormal, false);
					  yAx1.normalize();
			} else {
					  if (quadPoints.size() <= 2) {
					    return;
					  }
					  herCtr1 = new Point3(Circles.circumcenter(quadPoints.get(0), quadPoints.get(1), quadPoints.get(2)));
					  lengthU = 2 * VectorMath.distance(herCtr1, (Position) quadPoints.get(0)); // diameter
					  lengthV = lengthU;
					  xAx1 = VectorMath.projectOntoPlane(baseFrame.getXAxis(), originalPlaneNormal, false);
					  xAx1.normalize();
					  yAx1 = VectorMath.projectOntoPlane(baseFrame.getYAxis(), originalPlaneNormal, false);
					  yAx1.normalize();
			}

			shapeFrame = new LocalFrame();
			shapeFrame.setOrigin((Tuple3f)herCtr1);
			shapeFrame.setAxes(xAx1, yAx1, false, false);

			// For a box the points already are the corner vertices;
			// a cylinder samples its envelope from the fitted frame.
			String _boundaryType = getProperty(unnamed.SpatialPolygon.strings[53]);
			if (_boundaryType.equals(KIND_BOX)) {
					displayVertices = quadPoints;
			} else {
					displayVertices = Arrays.asList(CircleSampler.sample(shapeFrame, getEffectiveLengthU() / 2.0, SEGMENT_COUNT));
			}

			handleSize = CLEARANCE_FACTOR * (float) Math.max(lengthU, lengthV);
			updateBounds();
		}
	}

	@Override
	public ShapeNode getShapeNode()
	{
		return shapeNode;
	}

	@Override
	public void render3D(
		BranchGroup contObj, Validator validator, SceneContext lod)
	{
		final int showCache = getStyle(true);
		String	rangeName	= formatMeasure(validator.getScale());

		// With an active selection only the expanded geometry and markers are rendered
		RunCounter	selMode = new RunCounter(validator);
		if (selMode.isActive()) {
			addExpandedGeometry(contObj, getDisplayVertices(), getCorners(), baseFrame, validator,
				SimulationConfig.showShapeNodes, false,
				false, true,
				getStyle(true),
				"", true, isSelected(), showsMeasures(),
				showCache, getColorScheme(), -1);
			renderLabels(contObj, validator);
			return;
		}

		String	matChange	= showCache == 1 ? unnamed.SpatialPolygon.strings[106] : (showCache == 0 ? unnamed.SpatialPolygon.strings[134] : unnamed.SpatialPolygon.strings[135]);
		Color envColor = StyleRegistry.colorForVector(Validator.styleFor(VertexState.UNSELECTED, matChange, null, validator));
		if (SimulationConfig.showShapeNodes && shapeNode != null) {
			ShapeGroup dr3 = shapeNode.createScene(
				validator, this).group;
			if (dr3 != null) {
				contObj.addChild(dr3);
			}
			PolygonRenderer.addPolygon(contObj, getCorners(), envColor,
				unnamed.SpatialPolygon.strings[84], true,
				false, 0f, false,
				validator, isSelected(), showsMeasures(), rangeName);
			double _capOffset = 0.3 * Math.min(getTargetWidth(), getTargetHeight());
			renderAxisHint(contObj, validator, baseFrame, _capOffset, 1,
				unnamed.SpatialPolygon.strings[114], getColorScheme(),
				isSelected(), showsMeasures(), rangeName);
		}

		// The fitted outline needs at least three vertices
		if (fitted && getDisplayVertices() != null && getDisplayVertices().size() >= 3) {
			PolygonRenderer.addPolygon(contObj, getDisplayVertices(), envColor,
				matChange, true, false, 0f, false,
				validator, isSelected(), showsMeasures(), rangeName);
		}

		renderLabels(contObj, validator);
	}

	@Override
	public void paintHandles(Validator validator, Graphics2D g)
	{
		Color contlCol = Validator.colorFor(VertexState.SELECTED_VERTEX, "", getColorScheme(), null, validator);
		List<Vector32> handlePoints = toVectors(quadPoints);

		// If no handles, only the toggle handle is drawn
		if (Strings2.isEmpty(handlePoints) || baseFrame == null || getPlacementStage() <= 1) {
			paintDecorations(validator, g);
			return;
		}
		RunCounter selInfo = new RunCounter(validator);
		boolean isInSelectedState	= selInfo.isActive();
		if (isInSelectedState || isSelected()) {
			for (int j = 0; j < handlePoints.size(); j++) {
				// The selected handle is drawn larger
				int		handleSize1	= (j == getSelectedIndex() ? 12 : 6);
				Composite	compo	= j == getSelectedIndex() ? StyleRegistry.halfAlphaComposite : StyleRegistry.faintAlphaComposite;
				Painter.drawVertex(handlePoints.get(j), handleSize1, validator, g, getColorScheme(), contlCol, true, true, compo);
			}
		}

		paintDecorations(validator, g);
	}

	@Override
	public List<String> getInfoLines()
	{
		List<String> lines = super.getInfoLines();

		return lines;
	}

	@Override
	public void loadProperties(List<String> meta, ProjectState kit)
	{
		super.loadProperties(meta, kit);

		// Rebuild geometry (nodes, handles, label)
		setUp(null);

		// Update from the restored points
		updateGeometry();
		parseCorners();
	}

	@Override
	public int getTypeId()
	{
		return unnamed.SpatialPolygon.TYPE_ID;
	}

	@Override
	public double getDistance(double px, double pz, double py)
	{
		// Use the fitted frame when available
		LocalFrame	cyf	= fitted ? shapeFrame : baseFrame;
		double				dist = Double.POSITIVE_INFINITY;
		String boundaryType = getProperty(unnamed.SpatialPolygon.strings[53]);
		if (boundaryType.equals(KIND_BOX)) {
				  HitShape	eSm	= (!(fitted && fittedSurface != null) ? implicitSurface : fittedSurface);
				  if (eSm != null && eSm.isValid()) {
				    dist = eSm.distanceTo(px, pz, py);
				  }
		} else {
				  // Distance to the circle in the frame's local XY plane
				  dist = Math.abs(Circles.distanceToCircle(cyf.localX(px, pz, py), cyf.localY(px, pz, py), 0,
				    0, getEffectiveLengthU() / 2));
		}

		// Take the shape node's distance if it is smaller
		if (shapeNode != null) {
			double shapeDist = shapeNode.surfaceDistance(px, pz, py);
			if (Math.abs(shapeDist) < Math.abs(dist)) {
				dist = shapeDist;
			}
		}

		return dist;
	}

	@Override
	public FrameBounds getBounds()
	{
		FrameBounds bounds = new FrameBounds();
		// Include the 3D shape node
		if (shapeNode != null) {
			bounds.include(shapeNode.getBounds());
		}
		// Include the display vertex envelope
		if (!Strings2.isEmpty(getDisplayVertices())) {
			bounds.include(BoundsBuilder.of(getDisplayVertices()));
		}
		return bounds;
	}

	@Override
	public List<Vector32> getVertices(Vector32 clickedPoint)
	{

		return null;
	}

	@Override
	public String getName()
	{
		if (Strings2.isEmpty(names)) {
			return cachedLabel != null ? cachedLabel : "";
		}
		return names.get(0);
	}

	@Override
	public int getVariant()
	{
		// The first level that is not the default wins
		int res = matchVariant(
			Helpers.normalize(unnamed.SpatialPolygon.strings[26]));
		if (res != 1) {
			return res;
		}

		res = matchVariant(
			Helpers.normalize(unnamed.SpatialPolygon.strings[92]));
		if (res != 1) {
			return res;
		}

		res = matchVariant(
			Helpers.normalize(unnamed.SpatialPolygon.strings[138]));
		if (res != 1) {
			return res;
		}

		res = matchVariant(
			Helpers.normalize(unnamed.SpatialPolygon.strings[103]));
		if (res != 1) {
			return res;
		}

		String appOOxy = unnamed.SpatialPolygon.strings[43];
		String encKey = Helpers.normalize(appOOxy);
		res = matchVariant(encKey);
		if (res != 1) {
			return res;
		}
		String appKey = unnamed.SpatialPolygon.strings[6];
		encKey = Helpers.normalize(appKey);
		res = matchVariant(encKey);
		if (res != 1) {
			return res;
		}

		String appLevel = unnamed.SpatialPolygon.strings[9];
		encKey = Helpers.normalize(appLevel);
		res = matchVariant(encKey);
		if (res != 1) {
			return res;
		}

		return 1;    // Default level
	}

	@Override
	public String getDescription()
	{
		return super.getDescription();
	}

	@Override
	@Deprecated
	public String getBaseName()
	{
		String _type = getProperty(unnamed.SpatialPolygon.strings[131]);
		if (_type != null && unnamed.SpatialPolygon.strings[63].equalsIgnoreCase(_type)) {
			return unnamed.SpatialPolygon.strings[77];
		}
		String attachShapeType = getProperty(unnamed.SpatialPolygon.strings[53]);
		if (unnamed.SpatialPolygon.strings[30].equalsIgnoreCase(attachShapeType)) {
			return unnamed.SpatialPolygon.strings[30];
		}
		if (unnamed.SpatialPolygon.strings[116].equalsIgnoreCase(attachShapeType)) {
			return unnamed.SpatialPolygon.strings[116];
		}
		return getKind();
	}


	@Override
	public Date getStartDate()
	{
		return isPlaced() && isReversed() ? new Date() : null;
	}

	@Override
	public Date getEndDate()
	{
		return isPlaced() && !isReversed() ? new Date() : null;
	}

	/**
	 * Returns true if this is the reversed element of the pair,
	 * determined by the ID suffix.
	 */
	public boolean isReversed()
	{
		return getId().endsWith(unnamed.SpatialPolygon.strings[69]);
	}

	/**
	 * Renames keys for the forward element and drops keys that do not apply.
	 * The reversed element drops renamed keys and keeps the keys in {@code keysToDrop};
	 * the forward element drops the keys in {@code keysToDrop}.
	 */
	@Override
	protected Helpers remapKey(Helpers rabRes)
	{
		if (rabRes == null) {
			return null;
		}

		Helpers r = rabRes;
		String baseMember = r.baseName;

		// Rename keys on the forward element
		String newKey	= keyRenames.get(baseMember);
		if (newKey != null) {
			r = isReversed() ? null
				: new Helpers(r.source.replace(r.baseName, newKey));
		} else if (keysToDrop.containsKey(baseMember)) {
			// Keep these keys only on the reversed element
			r = isReversed() ? rabRes : null;
		}

		return r == null ? null : (Helpers)r;
	}

	// --- Combined metadata of this element and its sibling ---

	/**
	 * Returns the combined display name of this element and its sibling.
	 */
	@Override
	public String getCombinedName()
	{
		Element2 _peer = SimulationConfig.findSibling(this);
		String myName = getName();
		String peerName = _peer != null ? _peer.getName() : null;
		return joinWithSeparator(myName, peerName, isReversed(), unnamed.SpatialPolygon.strings[126]);
	}

	/**
	 * Returns the combined notes of this element and its sibling.
	 */
	@Override
	public String getCombinedNotes()
	{
		boolean isRev = isReversed();
		Element2 _peer = SimulationConfig.findSibling(this);
		String forwardNotes	= isRev ? getNotes() : (_peer != null ? _peer.getNotes() : null);
		String reverseNotes	= isRev ? (_peer != null ? _peer.getNotes() : null) : getNotes();
		if (forwardNotes == null && reverseNotes == null) {
			return null;
		}
		if ("".equals(forwardNotes) && "".equals(reverseNotes)) {
			return "";
		}
		StringBuilder rsl = new StringBuilder();
		if (!Strings2.isBlank(forwardNotes)) {
			rsl.append(forwardNotes);
		}
		if (!Strings2.isBlank(reverseNotes)) {
			if (!Strings2.isBlank(rsl.toString())) {
				rsl.append("\n");
			}
			rsl.append(reverseNotes);
		}
		return rsl.toString();
	}

	/**
	 * Returns the combined description of this element and its sibling.
	 */
	@Override
	public String getCombinedDescription()
	{
		Element2 _peer = SimulationConfig.findSibling(this);
		String myDesc = getDescription();
		String peerDesc = _peer != null ? _peer.getDescription() : null;
		return joinWithSeparator(myDesc, peerDesc, isReversed(), "");
	}

	/**
	 * Joins two values with a separator; the order depends on {@code thisIsReversed}.
	 * Blank values are joined as empty strings.
	 *
	 * @param forwardVal      this element's value
	 * @param reverseVal      the sibling's value
	 * @param thisIsReversed  whether this element is the reversed one
	 * @param separator       string between the two values
	 * @return joined string, or null if both values are null
	 */
	private static String joinWithSeparator(String forwardVal, String reverseVal,
		boolean thisIsReversed, String separator)
	{
		String v1 = thisIsReversed ? forwardVal : reverseVal;
		String v2 = thisIsReversed ? reverseVal : forwardVal;
		if (v1 == null && v2 == null) return null;
		if ("".equals(v1) && "".equals(v2)) return "";
		String d1 = Strings2.isBlank(v1) ? "" : v1;
		String d2 = Strings2.isBlank(v2) ? "" : v2;
		return d1 + separator + d2;
	}

	@DisplayText
	@Override
	public String getTypeName()
	{
		return unnamed.SpatialPolygon.strings[140];
	}

	@DisplayText
	@Override
	public String getDisplayName()
	{
		String cachedValue = getBaseName();
		if (cachedValue.equals(unnamed.SpatialPolygon.strings[23])) {
			return Messages.format(unnamed.SpatialPolygon.strings[90], new Object[0]);
		}
		if (cachedValue.equals(unnamed.SpatialPolygon.strings[13])) {
			return Messages.format(unnamed.SpatialPolygon.strings[39], new Object[0]);
		}
		if (cachedValue.equals(KIND_BOX)) {
			return Messages.format(unnamed.SpatialPolygon.strings[93], new Object[0]);
		}
		return Messages.format(unnamed.SpatialPolygon.strings[47], new Object[0]);
	}

	@Override
	public PropertyMap populateProperties(String suggestedAttachPointName, PropertyMap p)
	{
		    if (baseFrame == null) {
		        return null;
		    }

		PropertyMap brickApPtsAttrs = super.populateProperties(suggestedAttachPointName, p);

		AttachPoint attPoint = (AttachPoint) brickApPtsAttrs
			.get((Object) unnamed.SpatialPolygon.strings[16]);

		attPoint.locked = true;

		Path preset	= Paths.get(Workspace.current().getDirectory(),
			Long.toString(getUid()));
		attPoint.rootPath = preset;
		attPoint.kind = unnamed.SpatialPolygon.strings[48];

		attPoint.savePath = preset;

		// Attach point frame at half depth below the zone frame
		LocalFrame apCoord	= new LocalFrame(baseFrame);
		apCoord.setOrigin((Tuple3d)baseFrame.pointOf
			(0, 0, -0.5 * depth));
		attPoint.setFrame(apCoord);

		attPoint.initHandles(apCoord, getConverter());

		attPoint.setFirstLimit(SimulationConfig.firstAttachLimit);
		attPoint.setSecondLimit(SimulationConfig.secondAttachLimit);
		attPoint.setThirdLimit(SimulationConfig.thirdAttachLimit);
		attPoint.setFourthLimit(SimulationConfig.fourthAttachLimit);

		attPoint.active = true;
		attPoint.mirrored = isAttachable() ? SimulationConfig.attachEnabled : false;
		attPoint.count = SimulationConfig.attachCount;
		attPoint.weight = SimulationConfig.attachWeight;
		attPoint.stiffness	= SimulationConfig.attachStiffness;

		attPoint.sides	= 2;

		return brickApPtsAttrs;
	}

	@Override
	public boolean computeCorners()
	{
		if (baseFrame == null) {
			return false;
		}
		LocalFrame attCoord = getTargetFrame();
		if (attCoord == null) {
			return false;
		}
		// Box: the four corners; otherwise three points on the circle
		String cachedValue = getProperty(unnamed.SpatialPolygon.strings[53]);
		if (cachedValue.equals(KIND_BOX)) {
				  quadPoints = attCoord.quadCorners(0, 0, 0, sizeX, sizeY);
		} else {
				  double rad = 0.5 * sizeX;
				  quadPoints = new ArrayList<Point3>();
				  double a;
				  a = 0;
				  quadPoints.add(new Point3(attCoord.pointOf(rad * Math.cos(a), rad * Math.sin(a), 0)));
				  a = 2.0943951023931953;
				  quadPoints.add(new Point3(attCoord.pointOf(rad * Math.cos(a), rad * Math.sin(a), 0)));
				  a = 4.1887902047863905;
				  quadPoints.add(new Point3(attCoord.pointOf(rad * Math.cos(a), rad * Math.sin(a), 0)));
		}

		fitted = true;
		updateGeometry();
		applyImage();
		updateGeometry();

		committedState = editState;
		fitted = true;
		setModified(true);
		return true;
	}

	@Override
	public boolean applyImage()
	{
		if (!isPlaced()) {
			return false;
		}
		if (shapeFrame == null) {
			return false;
		}

		Land size = getLand();
		if (size == null) {
			return false;
		}
		LocalFrame csFromAtt	= getTargetFrame();
		Dimensions viewport = getTexture(0);
		BufferedImage vi4_te = viewport == null ? null : viewport.getImage();
		if (vi4_te == null) {
			return false;
		}
		int		width	= vi4_te.getWidth();
		double spaceUnitScal	= size.size / width;
		List rphs	= null;
		String cachedValue = getProperty(unnamed.SpatialPolygon.strings[53]);
		if (cachedValue.equals(KIND_BOX)) {
				  Angles dsegs = new Angles(sizeX + 2 * SimulationConfig.jitter,
				    sizeY + 2 * SimulationConfig.jitter);
				  rphs = ContourFinder.findInRectangle(vi4_te,
				    spaceUnitScal,
				    csFromAtt,
				    SimulationConfig.ikScale, null,
				    dsegs, null);
		} else {
				  // Radius in the frame's own XY coordinates
				  double radiusInFrameXy	= 0.5 * sizeX +
				    SimulationConfig.jitter;
				  rphs = ContourFinder.findInCircle(vi4_te,
				    spaceUnitScal,
				    csFromAtt,
				    SimulationConfig.ikScale, null,
				    radiusInFrameXy, 0);
		}
		if (Strings2.isEmpty(rphs)) {
			return false;
		}

		PoseFit kt = PoseFit.fit(rphs,
			Settings2.fitTolerance
			, true);
		if (kt.error > 1e-5 || kt.center == null) {
			return false;
		}

		List<Point3> newBody	= new ArrayList<Point3>();
		for (Point3 orig : quadPoints) {
			Vector32 dir	= VectorMath.transformPoint(kt.rotation, kt.center,
				orig, kt.center);
			if (dir == null) {
				return false;
			}
			newBody.add(new Point3(dir));
		}
		quadPoints = newBody;

		updateGeometry();
		committedState = editState;
		fitted = true;
		setModified(true);

		// Recompute dimensions after the points were replaced
		updateBounds();

		return true;
	}

	@Override
	public int pickVertex(int mx, int my, Validator validator, Vector32 outOrigin, double arrowSize)
	{
		if (Strings2.isEmpty(quadPoints)) {
			return -1;
		}

		return Picker.pickVertex(mx, my,
			toVectors(quadPoints), null, true, validator, arrowSize);
	}

	@Override
	public PropertyMap saveState()
	{
		PropertyMap dz	= super.saveState();
		List<Point3> copyPts;
		copyPts = new ArrayList<Point3>(quadPoints.size());
		for (Point3 orig : quadPoints) {
			copyPts.add(new Point3(orig));
		}
		dz.put(unnamed.SpatialPolygon.strings[141], copyPts);
		ItemSourceLink eqRange = getSourceLink();
		if (eqRange != null) {
			dz.put(unnamed.SpatialPolygon.strings[72], Integer.valueOf(kindIndex(eqRange
				.getKind())));
		}
		return dz;
	}

	/**
	 * Applies a transform to the stored points.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void applyTransform(Snapshot td, Matrix tf_ation)
	{
		if (tf_ation == null || td == null) {
			return;
		}
		ArrayList<Point3> listRaw = (ArrayList<Point3>) td
			.get(unnamed.SpatialPolygon.strings[94]);
		if (listRaw == null) {
			return;
		}

		// Index of the dragged point
		int changedPointIndex	= td.getInt(unnamed.SpatialPolygon.strings[40],
			-1);

		Viewport jm = td.getPointer();

		if (td.getTarget() == null) {
			return;
		}

		if (updatePointsFromIndices(listRaw,
				tf_ation,
				changedPointIndex, -1,
				!jm.moving, // isPureRotation
				null,
				quadPoints)) {
			// Geometry changed; rebuild
			updateBounds();
			updateGeometry();
			notifyChanged();
		}
	}

	/**
	 * Transforms the selected points of {@code pts} and writes the results.
	 *
	 * @param pts             source points
	 * @param mx              transform to apply
	 * @param changedIndex    index of the changed point, or -1
	 * @param vtr3Index       index of the changed edge start, or -1
	 * @param isPureRotation  if true, all points are transformed
	 * @param rotMatrix       if non-null, receives each transformed point
	 * @param gs              if non-null, each transformed point is written into it
	 * @return                true if any point was updated
	 */
	private static boolean updatePointsFromIndices(
		List<Point3> pts, Matrix mx, int changedIndex, int vtr3Index,
		boolean isPureRotation,
		PointSink rotMatrix,
		List<Point3> gs)
	{
		if (rotMatrix == null && gs == null) {
			return false;
		}

		boolean		indicesChanged	= changedIndex != -1 || vtr3Index != -1;
		List<Integer> indicesToTf	= new ArrayList<Integer>();
		if (isPureRotation || !indicesChanged) {
			// Transform all points
			for (int i = 0; i < pts.size(); i++) {
				indicesToTf.add(i);
			}
		} else if (changedIndex != -1) {
			indicesToTf.add(changedIndex);
		} else if (vtr3Index != -1) {
			// Both ends of the edge
			indicesToTf.add(vtr3Index);
			indicesToTf.add((vtr3Index + 1) % pts.size());
		}

		if (Strings2.isEmpty(indicesToTf)) {
			return false;
		}

		for (int idx : indicesToTf) {
			Vector32 tfPt	= PointTransform.apply(pts.get(idx), mx);

			if (rotMatrix != null) {
				rotMatrix.set(idx, tfPt);
			}

			if (gs != null) {
				gs.set(idx, new Point3(tfPt));
			}
		}
		return true;
	}

	@Override
	public boolean hasFrame()
	{
		return baseFrame != null;
	}

	@Override
	public LocalFrame getFrame()
	{
		return baseFrame;
	}

	@Override
	public boolean readData(DataInputStream input,
		String ranges, String obz)
	{
		super.readData(input, ranges, obz);
		String format = ranges != null ? ranges : unnamed.SpatialPolygon.strings[45];
		format.trim().toLowerCase();
		try {
			// Rebuild geometry (handles, mesh) from the newly loaded data
			setUp(null);
			updateGeometry();
			parseCorners();
			return true;
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	@Override
	public java.util.Map<Option, String> getDirectionKeys()
	{
		Map<Option, String> m = super.getDirectionKeys();
		m.put(ZoneProperty.CENTER_X,	unnamed.SpatialPolygon.strings[83]);
		m.put(ZoneProperty.CENTER_Y,	unnamed.SpatialPolygon.strings[10]);
		m.put(ZoneProperty.CENTER_Z,	unnamed.SpatialPolygon.strings[121]);
		m.put(ZoneProperty.LENGTH_U,		unnamed.SpatialPolygon.strings[44]);
		m.put(ZoneProperty.LENGTH_V,		unnamed.SpatialPolygon.strings[19]);
		m.put(ZoneProperty.DIR_X_X,		unnamed.SpatialPolygon.strings[112]);
		m.put(ZoneProperty.DIR_X_Y,		unnamed.SpatialPolygon.strings[71]);
		m.put(ZoneProperty.DIR_X_Z,		unnamed.SpatialPolygon.strings[101]);
		m.put(ZoneProperty.DIR_Y_X,		unnamed.SpatialPolygon.strings[107]);
		m.put(ZoneProperty.DIR_Y_Y,		unnamed.SpatialPolygon.strings[105]);
		m.put(ZoneProperty.DIR_Y_Z,		unnamed.SpatialPolygon.strings[86]);
		m.put(ZoneProperty.DIR_Z_X,		unnamed.SpatialPolygon.strings[118]);
		m.put(ZoneProperty.DIR_Z_Y,		unnamed.SpatialPolygon.strings[110]);
		m.put(ZoneProperty.DIR_Z_Z,		unnamed.SpatialPolygon.strings[20]);
		return m;
	}

	@Override
	public java.util.Map<Option, String> getValueMap()
	{
		java.util.Map<Option, String> m = super.getValueMap();

		Config2 conv = getConverter();
		LocalFrame pc4 = frameAt(1);
		if (pc4 != null) {
			Vector32 txctr	= conv.toDisplayPoint(pc4.getOrigin(), true);
			Direction xAxis	= pc4.getXAxis();
			Direction yAxis	= pc4.getYAxis();
			Direction zAxis	= pc4.getZAxis();
			Vector3 txxa	= conv.toDisplayVector(xAxis, true);
			Vector3 txxb	= conv.toDisplayVector(yAxis, true);
			Vector3 txxc	= conv.toDisplayVector(zAxis, true);

			ValueWriter.putFormatted(ZoneProperty.CENTER_X, Double.valueOf(txctr.x), m);
			ValueWriter.putFormatted(ZoneProperty.CENTER_Y, Double.valueOf(txctr.y), m);
			ValueWriter.putFormatted(ZoneProperty.CENTER_Z, Double.valueOf(txctr.z), m);
			ValueWriter.putFormatted(ZoneProperty.LENGTH_U,	Double.valueOf(lengthU), m);
			ValueWriter.putFormatted(ZoneProperty.LENGTH_V,	Double.valueOf(lengthV), m);
			ValueWriter.putFormatted(ZoneProperty.DIR_X_X,		Double.valueOf(txxa.x), m);
			ValueWriter.putFormatted(ZoneProperty.DIR_X_Y,		Double.valueOf(txxa.y), m);
			ValueWriter.putFormatted(ZoneProperty.DIR_X_Z,		Double.valueOf(txxa.z), m);
			ValueWriter.putFormatted(ZoneProperty.DIR_Y_X,		Double.valueOf(txxb.x), m);
			ValueWriter.putFormatted(ZoneProperty.DIR_Y_Y,		Double.valueOf(txxb.y), m);
			ValueWriter.putFormatted(ZoneProperty.DIR_Y_Z,		Double.valueOf(txxb.z), m);
			ValueWriter.putFormatted(ZoneProperty.DIR_Z_X,		Double.valueOf(txxc.x), m);
			ValueWriter.putFormatted(ZoneProperty.DIR_Z_Y,		Double.valueOf(txxc.y), m);
			ValueWriter.putFormatted(ZoneProperty.DIR_Z_Z,		Double.valueOf(txxc.z), m);
		}

		return m;
	}

	@Override
	public String getOrientation()
	{
		Vector3 nz = getNormal();
		if (nz == null) return "";
		double yDotNormal	= nz.y;
		if (yDotNormal > 0.9999) {
			return unnamed.SpatialPolygon.strings[128];
		}
		if (yDotNormal < -0.9999) {
			return unnamed.SpatialPolygon.strings[25];
		}
		return unnamed.SpatialPolygon.strings[17];
	}

	// --- Property support ---

	@Override
	public java.util.stream.Stream<Option> getSupportedKeys()
	{
		return java.util.stream.Stream.concat(
			super.getSupportedKeys(),
			java.util.Arrays.stream(ZoneProperty.values()));
	}

	@Override
	public Object getValue(Option option)
	{
		ZoneProperty zoneProperty = option.getKey(ZoneProperty.class);
		if (zoneProperty != null) {
			Log.logger.error(unnamed.SpatialPolygon.strings[32] + getClass().getSimpleName() + unnamed.SpatialPolygon.strings[57] + option + "");
			return null;
		}
		return super.getValue(option);
	}

	@Override
	public boolean setValue(Option option, Object value, boolean pushLike)
	{
		ZoneProperty zoneProperty = option.getKey(ZoneProperty.class);
		if (zoneProperty != null) {
			Log.logger.error(unnamed.SpatialPolygon.strings[37] + getClass().getSimpleName()
				+ unnamed.SpatialPolygon.strings[38] + option + "");
			return false;
		}
		return super.setValue(option, value, pushLike);
	}

	// --- Snap target methods ---

	@Override
	public SnapTarget getSnapTarget(boolean isStart, boolean isYByTarget,
		double coneAngle, int segA,
		double segmentSize, boolean particleCheck, boolean bmpOff)
	{
		List<Point3> pts = getDisplayVertices() != null ? getDisplayVertices() :
			getCorners();
		return SnapShapes.hullShape(pts, null);
	}

	public SnapTarget getHandleShape()
	{
		boolean useParent = isPlaced();
		LocalFrame manualOverride = useParent ? frameAt(0) : getTargetFrame();
		String cachedValue = getProperty(unnamed.SpatialPolygon.strings[53]);
		if (cachedValue.equals(KIND_BOX)) {
			return SnapShapes.boxShape(manualOverride, getEffectiveLengthU(), getEffectiveLengthV());
		}
		return SnapShapes.cylinderShape(manualOverride, getEffectiveLengthU() / 2.0);
	}

	/**
	 * Creates the joined shape of this zone and its sibling zone.
	 *
	 * @return the joined shape, or null if the sibling is not a zone of this type
	 */
	public SnapTarget getJoinedShape()
	{
		Element2 dpr = SimulationConfig.findSibling(this);
		if (!(dpr instanceof SpatialPolygon dup)) {
			return null;
		}

		LocalFrame csA = new LocalFrame(shapeFrame != null ? shapeFrame : baseFrame);
		LocalFrame csB = new LocalFrame(dup.shapeFrame != null ? dup.shapeFrame : dup.baseFrame);

		// Flip the sibling's frame
		csB.flip();

		String cachedValue = getProperty(unnamed.SpatialPolygon.strings[79]);
		if (cachedValue.equals(unnamed.SpatialPolygon.strings[122])) {
			return SnapShapes.joinedBoxShape(csA, getEffectiveLengthU(), getEffectiveLengthV(),
				csB, dup.getEffectiveLengthU(), dup.getEffectiveLengthV(), false);
		}
		return SnapShapes.joinedCylinderShape(csA, getEffectiveLengthU() / 2.0,
			csB, dup.getEffectiveLengthU() / 2.0, false);
	}

	/** Returns the U extent, preferring the fitted value. */
	public double getEffectiveLengthU()
	{
		if (fitted)
			return lengthU;
		return sizeX;
	}

	/** Returns the V extent, preferring the fitted value. */
	public double getEffectiveLengthV()
	{
		if (fitted)
			return lengthV;
		return sizeY;
	}

	@Override
	public List<Pair<String, String>> getProperties(String stamLookUpDistance)
	{
		Element2 peer = SimulationConfig.findSibling(this);
		getBaseName();

		List<Pair<String, String>> _r = new ArrayList<Pair<String, String>>();

		_r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[75], getTypeName()));
		_r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[53], getProperty(unnamed.SpatialPolygon.strings[53])));
		_r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[41], getProperty(unnamed.SpatialPolygon.strings[41])));
		_r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[2], getCombinedNotes()));

		int lenInt = (int) (1000.0 * depth);
		int wdInt = (int) (1000.0 * sizeX);
		String reportedSizes = lenInt + "" + wdInt;
		_r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[31], reportedSizes));
		String bodyStr = formatProperty(unnamed.SpatialPolygon.strings[56]);
		if (!fitted && stamLookUpDistance.equals("") ||
			peer != null && !peer.isPlaced()
				&& stamLookUpDistance.equals(unnamed.SpatialPolygon.strings[129])) {
			bodyStr = "";
		}
		_r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[24], bodyStr));

		// The row set is matched by hash code first, then by value
		switch (stamLookUpDistance.hashCode()) {
			case 80 :
				{
				  if (!stamLookUpDistance.equals("")) {
				    return _r;
				  }
				  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[22], getName()));
				  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[49],
				    formatProperty(unnamed.SpatialPolygon.strings[115])));
				  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[136], formatProperty(unnamed.SpatialPolygon.strings[29])));
				  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[78], formatProperty(unnamed.SpatialPolygon.strings[27])));
				  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[50], formatProperty(unnamed.SpatialPolygon.strings[127])));
				  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[42], formatProperty(unnamed.SpatialPolygon.strings[82])));
				  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[119], formatProperty(unnamed.SpatialPolygon.strings[113])));
				};
				return _r;
			case 2622 :
				{
				  if (!stamLookUpDistance.equals(unnamed.SpatialPolygon.strings[12])) {
				    return _r;
				  }
				  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[66],
				    peer != null ? peer.getName() : ""));
				  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[120],
				    peer != null ? peer.formatProperty(unnamed.SpatialPolygon.strings[67]) : ""));
				  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[142],
				    peer != null ? peer.formatProperty(unnamed.SpatialPolygon.strings[46]) : ""));
				  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[4],
				    peer != null ? peer.formatProperty(unnamed.SpatialPolygon.strings[125]) : ""));
				  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[73],
				    peer != null ? peer.formatProperty(unnamed.SpatialPolygon.strings[111]) : ""));
				  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[58],
				    peer != null ? peer.formatProperty(unnamed.SpatialPolygon.strings[8]) : ""));
				  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[68],
				    peer != null ? peer.formatProperty(unnamed.SpatialPolygon.strings[36]) : ""));
				};
				return _r;
			case 2044322 :
				if (!stamLookUpDistance.equals(unnamed.SpatialPolygon.strings[54])) {
					return _r;
				}
				break;
			default :
				return _r;
		} // switch

		if (SimulationConfig.isAllowedFor(unnamed.SpatialPolygon.strings[60], this)
		  || SimulationConfig.isAllowedFor(unnamed.SpatialPolygon.strings[143], this)) {
		  _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[66], getCombinedName()));
		  if (SimulationConfig.isAllowedFor(unnamed.SpatialPolygon.strings[60], this)) {
		    _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[15], formatProperty(unnamed.SpatialPolygon.strings[99])));
		  }
		  if (SimulationConfig.isAllowedFor(unnamed.SpatialPolygon.strings[143], this)) {
		    _r.add(new Pair<String, String>(unnamed.SpatialPolygon.strings[52], formatProperty(unnamed.SpatialPolygon.strings[80])));
		  }
		}

		return _r;
	}

	/**
	 * Intersects a ray with the shape node.
	 *
	 * @param rayStart  start point of the ray
	 * @param rayDir    direction of the ray
	 * @return the hit, or null if not pickable or nothing was hit
	 */
	@Override
	public RayHit findIntersection(Vector32 rayStart, Vector3 rayDir)
	{
		if (!isPickable()) {
			return null;
		}

		RayHit stv
			= null;
		if (shapeNode != null) {
			stv = shapeNode.intersect(rayStart, rayDir);
		}
		return stv;
	}

}
