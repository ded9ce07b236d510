/*
 * Models a four-cornered planar element placed against a base frame, and fits it to a target
 * rectangle. setUp builds the target rectangle `corners` from `baseFrame` and the size, plus a
 * parallelogram hit shape. parseCorners reads four points from an attribute into `cornerPoints`
 * and derives two edge lengths and a local frame from them. fitToFrame and computeCorners copy the
 * target frame's rectangle into `quadPoints`, choosing the rotation that lies closest to
 * `corners`; updateGeometry then rebuilds the inset points, `shapeFrame` and the handle size. The
 * `fitted` flag switches distance, bounds, vertex and intersection queries between the superclass
 * (fitted points) and `corners`/`shape`. loadProperties and readData restore `repeatCount` and
 * `autoFit`, then run setUp, updateGeometry and parseCorners in that order.
 */
package unnamed;

import ranges.Angles;
import ranges.Matrix;
import ranges.Point3;
import ranges.Tuple;
import ranges.Vector3;
import ranges.Vector32;

import annotations.Displayed;
import annotations.NonNull;

import app.cache.Dimensions;
import model.SolverMode;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;

public class QuadShape extends Element2
{
	/**
	 * Fixed identifier that getTypeId returns for every instance of this class.
	 */
	public static final int	 typeId			 = 3501;
	/**
	 * Fraction of the largest local extent of the fitted quad that becomes `handleSize` in
	 * sizeScaleValue.
	 */
	private static final float			sizeScale		= 0.15f;
	/**
	 * Defaults to true at the start of each loadProperties call; saved and restored right after
	 * `repeatCount` in writeData and readData.
	 */
	private boolean					 autoFit		 = true;
	/**
	 * Multiplies the offset when updateGeometry insets `innerPoints`; each fit resets it to 1.
	 */
	private int								 repeatCount	= 1;
	/**
	 * Both lists are cleared and refilled by every updateGeometry call: `innerPoints` are the
	 * fitted corners moved against the plane normal, and `outerPoints` are plain copies of them.
	 */
	private List<Point3>	 innerPoints	= new ArrayList<>();
	private List<Point3>	 outerPoints	= new ArrayList<>();

	/**
	 * Target rectangle corners built from `baseFrame` in setUp; stays null until setUp runs with a
	 * base frame, and the fitting methods read it without a null check.
	 */
	private List<Point3>	corners			= null;
	/**
	 * Hit shape answering distance and intersection queries while the element is not yet fitted.
	 */
	private HitShape					 shape;
	/**
	 * Name taken from the definition, returned by getName whenever the element has no names of its
	 * own.
	 */
	private String							fallbackName	= null;

	/**
	 * Distance between parsed corners 0 and 1, with the distance between corners 1 and 2 in the
	 * next field; both are 0 when no corner attribute exists, and both feed QuadCheck and
	 * CurveSolver.adjustCorners.
	 */
	private double		firstAngle	= 0;
	private double		secondAngle	= 0;
	/**
	 * Four points parsed from the corner attribute in parseCorners, or null when that attribute is
	 * absent.
	 */
	private List<Vector32>	cornerPoints	= null;
	/**
	 * Frame spanned by the parsed corners, with its origin at their centre; null when no corner
	 * attribute exists.
	 */
	private LocalFrame frame		= null;


	@Override
	public int getTypeId()
	{
		return typeId;
	}

	
	
	public QuadShape()
	{
	}

	
	public QuadShape( App aApp, Catalog catalog )
	{
		super( aApp, catalog );
	}

	
	@Override
	public void init( App aApp, Catalog catalog )
	{
		super.init( aApp, catalog );
	}

	
	@Override
	public void setUp( ItemStore gl )
	{
		super.setUp( gl );

		// Without a definition, neither the name nor the target geometry can be built, so the
		// element keeps its current state.
		if( definition == null )
			return;

		String nm = (String)definition.get( D[3] );
		if( getName() == null || getName() == "" )
			setName( nm, false );

		// The definition name becomes the fallback even when the element already has a name, so
		// getName can still return it if the names are later emptied.
		fallbackName = nm;

		if( baseFrame != null )
		{
			// The rectangle is sized `sizeX` by `sizeY` in the base frame; only its first three
			// corners are passed to the parallelogram hit shape.
			corners = baseFrame.quadCorners( 0, 0, 0, sizeX, sizeY );
			shape = new ParallelogramShape( corners.get( 0 ), corners.get( 1 ), corners.get( 2 ) );
		}
	}

	
	@Override
	public void parseCorners()
	{
		super.parseCorners();

		// All derived corner state is cleared first, so an element whose attribute has been
		// removed keeps no stale corners, lengths or frame.
		firstAngle = 0;
		secondAngle = 0;
		cornerPoints = null;
		frame = null;

		if( !hasCornerAttribute() )
			return;

		// The attribute must hold at least twelve numbers separated by single spaces. Fewer
		// numbers, a non-numeric token, or a doubled space (which yields an empty token) makes
		// this method throw.
		String ln = (String)attributes.get( D[92] );
		cornerPoints = new ArrayList<>();
		String[] coords = ln.trim().split( " " );
		int i = 0;
		// Each triple (a, b, c) is stored as (-a, c, b): the first value is negated and the last
		// two are swapped. For example "1 2 3" becomes (-1, 3, 2). applyImage writes the inverse
		// mapping back.
		cornerPoints.add( new Vector32( -Double.parseDouble( coords[i].trim() ), Double.parseDouble( coords[i + 2].trim() ), Double.parseDouble( coords[i + 1].trim() ) ) );
		i = i + 3;
		cornerPoints.add( new Vector32( -Double.parseDouble( coords[i].trim() ), Double.parseDouble( coords[i + 2].trim() ), Double.parseDouble( coords[i + 1].trim() ) ) );
		i = i + 3;
		cornerPoints.add( new Vector32( -Double.parseDouble( coords[i].trim() ), Double.parseDouble( coords[i + 2].trim() ), Double.parseDouble( coords[i + 1].trim() ) ) );
		i = i + 3;
		cornerPoints.add( new Vector32( -Double.parseDouble( coords[i].trim() ), Double.parseDouble( coords[i + 2].trim() ), Double.parseDouble( coords[i + 1].trim() ) ) );
		// Only the first four triples are read; any further numbers in the attribute are ignored.
		i = i + 3;

		// These are the lengths of the two edges that meet at corner 1.
		firstAngle = Geom.distance(cornerPoints.get(0), cornerPoints.get(1));
		secondAngle = Geom.distance(cornerPoints.get(1), cornerPoints.get(2));

		//fix the local frame
		frame = new LocalFrame();

        // Unit directions of the edge from corner 0 to 1 and of the edge from corner 1 to 2.
        final Vector3 edge1 = new Vector3(cornerPoints.get(1).x-cornerPoints.get(0).x, cornerPoints.get(1).y-cornerPoints.get(0).y, cornerPoints.get(1).z-cornerPoints.get(0).z);
		edge1.normalize();

        final Vector3 edge2 = new Vector3(cornerPoints.get(2).x-cornerPoints.get(1).x, cornerPoints.get(2).y-cornerPoints.get(1).y, cornerPoints.get(2).z-cornerPoints.get(1).z);
		edge2.normalize();

		// Crossing edge1 with edge2 and then crossing the result with edge1 gives an in-plane
		// vector perpendicular to edge1, on the side of edge2. For example, edge1 (1,0,0) and
		// edge2 (0,1,0) give (0,0,1), then (0,1,0). The result is not normalised; its length is
		// the sine of the angle between the edges.
		final Vector3 nrm = Geom.cross( Geom.cross( edge1, edge2), edge1);

		frame.setAxes( edge1, nrm, false, false);
		// The origin is the centre of diagonal corners 0 and 2, which is the middle of the
		// parallelogram.
		frame.setOrigin(Geom.center(new Vector32(cornerPoints.get(0)), new Vector32(cornerPoints.get(2))));
	}

	
	@Override
	public PropertyMap collectInfo()
	{
		PropertyMap ip = new PropertyMap();
		// Base-frame and shape-frame information is always added; the size entries below need a
		// shape frame.
		addFrameInfo( ip, -1, getKind(), baseFrame, sizeX, sizeY, shapeFrame, getConverter() );

		if( shapeFrame != null )
		{
			shapeFrame.getXAxis();
			shapeFrame.getYAxis();

			// The shape's local X extent `sizeX` and Y extent `sizeY` are turned into world
			// vectors, then measured in the base frame. This reports the sizes as the base frame
			// sees them.
			Vector3 diag = shapeFrame.vectorOf( sizeX, 0, 0 );
			Vector3 width = shapeFrame.vectorOf( 0, sizeY, 0 );
			double tw = baseFrame.measure( diag.x, diag.y, diag.z );
			double th = baseFrame.measure( width.x, width.y, width.z );

			ip.put( Helpers.buildName( D[103], -1, -1, false, false, false, false, false ), tw );
			ip.put( Helpers.buildName( D[69], -1, -1, false, false, false, false, false ), th );
		}

		// For the D[90] kind with a D[90] QuadShape sibling, joint information is computed from
		// both base frames, this shape frame, the sibling's frame 1 and both target sizes, and
		// merged in when not null.
		if( D[90].equals( getKind() ) )
		{
			Element2 s = SM.findSibling( this );
			if( s != null && s instanceof QuadShape && D[90].equals( s.getKind() ) )
			{
				QuadShape ls = (QuadShape)s;
				PropertyMap ljp = JointInfo.collect( baseFrame, ls.getBaseFrame(), shapeFrame, ls.frameAt( 1 ), sizeX, sizeY, ls.getTargetWidth(), ls.getTargetHeight(), getConverter() );
				if( ljp != null )
					ip.putAll( ljp );
			}
		}

		return ip;
	}

	
	@Override
	public int getValidity()
	{
		// An unplaced element is valid (1) only in fit mode 0; in any other mode it reports -1.
		if( !isPlaced() )
			return getFitMode() == 0 ? 1 : -1;

		// Once placed, the element is invalid (0) if its size does not match the parsed edge
		// lengths within the shape tolerance.
		if( !QuadCheck.fits( sizeX, sizeY, firstAngle, secondAngle, SM.shapeTolerance, null ) )
			return 0;

		return 1;
	}

	
	@Override
	public void fitToFrame( LocalFrame ktgt, double snapDistance, double fitTolerance )
	{
		FlowToken[] s = FlowGuard.token();

		// Needs exactly four target corners, so setUp must already have built `corners`.
		if( corners.size() != 4 )
			return;

		double hwk = getTargetWidth();
		double hhk = getTargetHeight();

		int bestShift = 0;

		// Candidate corner positions come from the given target frame at the target width and
		// height.
		List<Point3> sourcePts = ktgt.quadCorners( 0, 0, 0, hwk, hhk );

		// For a square target, all four cyclic rotations are scored. Otherwise only rotations 0
		// and 2 (a half turn) are scored, because a quarter turn would swap width and height. Each
		// score is the mean squared distance between paired points.
		if( hwk == hhk )
		{
			double minDist[] = new double[ 4 ];

			for( int shift = 0; shift < 4; shift++ )
			{
				minDist[shift] = 0;
				for( int j = 0; j < 4; j++ )
				{
					// Rotation `shift` pairs source point (j+shift)%4 with corner j. For example,
					// if each corner j sits exactly at source point (j+1)%4, shift 1 scores 0.
					double dst = Geom.distance( sourcePts.get( ( j + shift ) % 4 ), corners.get( j ) );
					minDist[shift] += dst * dst;
				}
				// Dividing by 4 turns the sum into a mean; it does not change which rotation wins.
				minDist[shift] /= 4;
			}

			bestShift = 0;
			double best = minDist[bestShift];
			for( int shift = 1; shift < 4; shift++ )
			{
				// The strict comparison means a tie keeps the lower shift.
				if( minDist[shift] < best )
				{
					best = minDist[shift];
					bestShift = shift;
				}
			}
		}
		else
		{
			double minDist[] = new double[ 2 ];

			for( int shift = 0; shift < 2; shift++ )
			{
				minDist[shift] = 0;
				for( int j = 0; j < 4; j++ )
				{
					// `shift * 2` gives offsets 0 and 2, so only the identity and the half turn
					// are tried.
					double dst = Geom.distance( sourcePts.get( ( j + shift * 2 ) % 4 ), corners.get( j ) );
					minDist[shift] += dst * dst;
				}
				minDist[shift] /= 4;
			}

			bestShift = 0;
			if( minDist[1] < minDist[0] )
				bestShift = 2;
		}

		// After reordering, quadPoints[j] is the target point paired with corners[j].
		quadPoints = new ArrayList<>();
		for( int j = 0; j < 4; j++ )
			quadPoints.add( sourcePts.get( ( j + bestShift ) % 4 ) );

		// Resetting the repeat before updateGeometry makes the inset use a single offset.
		repeatCount = 1;
		updateGeometry();

		// Records the edit state as committed and marks the element fitted, which moves distance,
		// bounds, vertex and intersection queries to the superclass.
		committedState = editState;
		fitted = true;
		setModified( true );
	}

	
	@Override
	public List<Point3> getCorners()
	{
		return corners;
	}

	
	@Override
	public List<Point3> getPoints()
	{
		return quadPoints;
	}

	
	@Override
	public boolean canEdit( Preferences prefs, Validator view )
	{
		return !isLocked();
	}

	
	@Override
	public boolean handleClick( Preferences prefs, Validator view, Viewport nav, int mx, int my, Vector32 camLoc, boolean forDrag, EntryCleaner md )
	{
		FlowToken[] s = FlowGuard.token();

		boolean rv = false;
		RunCounter pn = new RunCounter( view );
		int mode = pn.mode;
		// An active run supplies its own frame for this element; otherwise dragging works in the
		// current shape frame.
		LocalFrame localFrame = pn.isActive() ? pn.frameFor( this ) : shapeFrame;

		// Builds the pick ray through the mouse position for the given viewport size; its start
		// and end points drive the drag.
		Ray p = new Ray( view, new Angles( mx, my ), new Angles( nav.width, nav.height ), getConverter() );
		Vector32 sp = p.getStart();
		Vector32 ep = p.getEnd();
		List<Point3> plist = quadPoints;

		Object dummy = ( prefs != null ) ? prefs.getActive() : null;

		// Nothing happens unless the preferences exist and report an active item; in that case the
		// method returns false.
		if( dummy != null )
		{
			Vector32 lsp = localFrame.toLocal( sp );
			Vector32 lep = localFrame.toLocal( ep );
			localFrame.vectorOf( lep.x - lsp.x, lep.y - lsp.y, 0 );

			switch( mode )
			{
			case 2:
				rv = dragHandle( prefs, localFrame, sp, ep, false );
				if( s == null )
					rv = dragHandle( prefs, localFrame, sp, ep, ( prefs.options != null && prefs.options.snap ) );
				break;
			default:
				// Snapping applies only when preferences carry options with snap turned on.
				rv = dragHandle( prefs, localFrame, sp, ep, ( prefs.options != null && prefs.options.snap ) );
			}

			// After a successful drag, listeners are notified, the element is refreshed and the
			// derived geometry is rebuilt from the moved points.
			if( rv )
			{
				notifyChanged();
				refresh();
				updateGeometry();
			}
		}

		return rv;
	}

	private void resetFrame()
	{
		// Installs a new frame object instead of changing the existing one.
		shapeFrame = new LocalFrame();
	}

	
	@Override
	public void updateGeometry()
	{
		super.updateGeometry();

		FlowToken[] s = FlowGuard.token();

		// The lists are cleared before the size check, so a quad with fewer than four points ends
		// with both lists empty.
		innerPoints.clear();
		outerPoints.clear();

		double offset = getOffset();

		if( quadPoints == null || quadPoints.size() <= 3 )
			return;

		// The plane normal comes from the first three fitted points only.
		List<Point3> plist = new ArrayList<Point3>();
		plist.add( pointAt(0) );
		plist.add( pointAt(1) );
		plist.add( pointAt(2) );

		Vector3 dp1a = PlaneFit.normal( plist );
		Tuple dp1b = null;

		if( dp1a != null )
			dp1b = new Tuple( dp1a );

		// The normal is flipped when needed so that it points into the same half-space as the base
		// frame's Z axis.
		if( Geom.dot( dp1b, baseFrame.getZAxis() ) < 0 )
			dp1b.negate();

		Tuple dp2a = Geom.direction( pointAt(0), pointAt(1) );
		Tuple dp2b = Geom.direction( pointAt(1), pointAt(2) );

		//add padding
		double dst = offset * repeatCount;

		double mnX, mxX, mnY, mxY, mnZ, mxZ;

		for( int k=0; k<4; k++ )
		{
			Point3 p = pointAt(k);
			Point3 q = new Point3( (float)(p.x - dst*dp1b.x), (float)(p.y - dst*dp1b.y), (float)(p.z - dst*dp1b.z) );
			innerPoints.add( q );
		}

		for( int k=0; k<4; k++ )
		{
			outerPoints.add( new Point3( pointAt(k).x, pointAt(k).y, pointAt(k).z ) );
		}

		if( dp2a != null && dp2b != null )
		{
			Tuple dummy1 = baseFrame.getXAxis();
			Tuple dummy2 = baseFrame.getYAxis();

			// If either edge direction points against the base frame's matching axis, both are
			// negated together. That keeps their cross product, and so the frame's handedness,
			// unchanged.
			if( Geom.dot( dp2a, dummy1 ) < 0 || Geom.dot( dp2b, dummy2 ) < 0 )
			{
				dp2a.negate();
				dp2b.negate();
			}

			resetFrame();
			shapeFrame.setAxes( dp2a, dp2b, false, false );
			// Origin at the middle of diagonal points 0 and 2, matching the centre used for the
			// parsed-corner frame.
			shapeFrame.setOriginPoint( Geom.midpoint( pointAt(0), pointAt(2) ) );
		}

		// Extents are collected in the new shape frame's local coordinates, so they measure the
		// quad along its own edges.
		mnX = Double.POSITIVE_INFINITY;
		mnY = Double.POSITIVE_INFINITY;
		mnZ = Double.POSITIVE_INFINITY;

		mxX = Double.NEGATIVE_INFINITY;
		mxY = Double.NEGATIVE_INFINITY;
		mxZ = Double.NEGATIVE_INFINITY;

		for( Point3 p : quadPoints )
		{
			p = shapeFrame.toLocalPoint( p );

			if( p.x < mnX )
				mnX = p.x;
			if( p.y < mnY )
				mnY = p.y;
			if( p.z < mnZ )
				mnZ = p.z;

			if( p.x > mxX )
				mxX = p.x;
			if( p.y > mxY )
				mxY = p.y;
			if( p.z > mxZ )
				mxZ = p.z;
		}

		sizeScaleValue( mxX, mnX, mxY, mnY, mxZ, mnZ );
		updateBounds();
	}



	private void sizeScaleValue( double mxX, double mnX, double mxY, double mnY, double mxZ, double mnZ )
	{
		// For example, local extents of 2, 1 and 0 give a handle size of 0.15 × 2 = 0.3.
		handleSize = sizeScale * (float)Math.max( mxX-mnX, Math.max( mxY-mnY, mxZ-mnZ ) );
	}

	
	@Override
	public void render3D( BranchGroup bg, Validator view, SceneContext lm )
	{
		// The guide setting is passed as the show-faces flag, so faces follow SM.showGuides.
		renderFaces( bg, view, SM.showGuides, true, true, true, false, false, true );
		renderLabels( bg, view );
	}

	private boolean renderFaces( BranchGroup bg, Validator vw, boolean showFaces, boolean boldEdges, boolean showVertices, boolean showMarks, boolean hideMeasure, boolean ignoreVirtual, boolean ignoreHandles )
	{
		// Hiding measures also suppresses the selection marks; otherwise both follow the selection
		// and the measure setting.
		boolean showMrk = hideMeasure ? false : isSelected();
		boolean showMsr = hideMeasure ? false : showsMeasures();
		// Measure text is left empty when there is no view or virtual items are ignored.
		String txt = ( vw == null || ignoreVirtual ) ? "" : formatMeasure( vw.getScale() );

		return renderBox( bg, 
		          baseFrame, shapeFrame, sizeX, sizeY, sizeZ,
		          sizeX, sizeY, sizeZ,
		          vw, showFaces, boldEdges, showVertices, showMarks, getMaterial(), txt, ignoreHandles, showMrk, showMsr, getStyle( true ), getColorScheme(), getSelectedIndex(), getKind(), repeatCount ) ;
		
	}

	
	@Override
	public void renderOverlay( BranchGroup bg, Validator vw, int mx, int my )
	{
		super.renderOverlay( bg, vw, mx, my );

		// The superclass overlay is drawn first; everything specific to this shape needs a view.
		if( vw == null )
			return;

		String tLabel = D[15];
		if( getStyle( true ) == 1 )
			tLabel = D[47];

		boolean showMrk = isSelected();
		boolean showMsr = showsMeasures();
		String msr = formatMeasure( vw.getScale() );

		// Outline of the fitted points, labelled according to the style.
		OverlayPainter.drawOutline( bg, quadPoints, getColorScheme(), tLabel, true, false, 0, false, vw, showMrk, showMsr, msr );

		// The target rectangle and the axis hint are drawn only when the corners exist and guides
		// are on; selection or measures switch the label and turn on the extra flag.
		if( corners != null && SM.showGuides )
		{
			String tlb = D[48];
			boolean ln = false;

			if( showMrk || showMsr )
			{
				tlb = D[84];
				ln = true;
			}
			OverlayPainter.drawOutline( bg, corners, getColorScheme(), tlb, true, false, 0, ln, vw, showMrk, showMsr, msr );
			
			// The axis hint is 30% of the smaller target side; for example, a 2 × 1 target gives
			// 0.3.
			double hint_size = 0.3 * Math.min( getTargetWidth(), getTargetHeight() );
			
			renderAxisHint(bg, vw, baseFrame, hint_size, repeatCount, D[82], getColorScheme(), showMrk, showMsr, formatMeasure( vw.getScale() ) );
		}

		renderLabels( bg, vw );
	}

	/**
	 * Indices 0 to 3 run (-x,-y), (+x,-y), (+x,+y), (-x,+y) at half size in the shape frame's
	 * plane. Any other index, or a missing shape frame, gives null.
	 */
	private Vector32 getCornerPoint( int ix )
	{
		if( shapeFrame == null )
			return null;
		if( ix == 0 )
			return shapeFrame.pointOf( -0.5 * sizeX, -0.5 * sizeY, 0 );
		if( ix == 1 )
			return shapeFrame.pointOf(  0.5 * sizeX, -0.5 * sizeY, 0 );
		if( ix == 2 )
			return shapeFrame.pointOf(  0.5 * sizeX,  0.5 * sizeY, 0 );
		if( ix == 3 )
			return shapeFrame.pointOf( -0.5 * sizeX,  0.5 * sizeY, 0 );
		return null;
	}

	
	@Override
	public void paintHandles( Validator vw, Graphics2D g2d )
	{
		Session glcrs = Session.current();
		Color selCol = Validator.colorFor( VertexState.SELECTED_VERTEX, "", getColorScheme(), null, vw );
		Preferences prefs = Preferences.getInstance();
		FlowToken[] s = FlowGuard.token();

		List<Vector32> vertices = toVectors( quadPoints );

		// Without vertices or a base frame, only the decorations are painted.
		if( Strings2.isEmpty( vertices ) || baseFrame == null )
		{
			paintDecorations( vw, g2d );
			return;
		}

		RunCounter pn = new RunCounter( vw );
		int mode = pn.mode;
		int xp = pn.x;
		int yp = pn.y;

		// During an active run, every vertex is drawn: the selected one at size 12 with the faint
		// composite, the others at size 6 with the half composite.
		if( pn.isActive() )
		{
			for( int k = 0; k < vertices.size(); k++ )
			{
				int size = k != getSelectedIndex() ? 6 : 12;
				Composite composite = k != getSelectedIndex() ? StyleRegistry.halfAlphaComposite : StyleRegistry.faintAlphaComposite;
				Painter.drawVertex( vertices.get( k ), size, vw, g2d, getColorScheme(), selCol, true, true, composite );
			}

			switch( mode )
			{
			case 2:
				if( !prefs.hideHandles && baseFrame != null && SM.showGuides )
				{
					// Box of the shape measured in base-frame coordinates; guides are drawn only
					// when it is valid.
					FrameBounds bnds = FrameBounds.of( shapeFrame, baseFrame, sizeX, sizeY );
					if( FrameBounds.isValid( bnds ) )
					{
						double minX = bnds.getMin().x;
						double minY = bnds.getMin().y;
						double minZ = bnds.getMin().z;
						double maxX = bnds.getMax().x;
						double maxY = bnds.getMax().y;
						double maxZ = bnds.getMax().z;

						// Kinds other than D[90] get four guides from min Z to max Z at the box's
						// four XY corners. The D[90] kind gets two, at the min and max XY corners.
						if( !D[90].equals( getKind() ) )
						{
							Vector32 fblc = baseFrame.pointOf( minX, minY, minZ );
							Vector32 bblc = baseFrame.pointOf( minX, minY, maxZ );
							drawGuide( new Point3( fblc ), new Point3( bblc ), baseFrame, vw, g2d, Color.cyan );
							Vector32 ftlc = baseFrame.pointOf( minX, maxY, minZ );
							Vector32 btlc = baseFrame.pointOf( minX, maxY, maxZ );
							drawGuide( new Point3( ftlc ), new Point3( btlc ), baseFrame, vw, g2d, Color.cyan );
							Vector32 ftrc = baseFrame.pointOf( maxX, maxY, minZ );
							Vector32 btrc = baseFrame.pointOf( maxX, maxY, maxZ );
							drawGuide( new Point3( ftrc ), new Point3( btrc ), baseFrame, vw, g2d, Color.cyan );
							Vector32 fbrc = baseFrame.pointOf( maxX, minY, minZ );
							Vector32 bbrc = baseFrame.pointOf( maxX, minY, maxZ );
							drawGuide( new Point3( fbrc ), new Point3( bbrc ), baseFrame, vw, g2d, Color.cyan );
							paintDecorations( vw, g2d );
							return;
						}

						Vector32 blc = baseFrame.pointOf( minX, minY, minZ );
						Vector32 tlc = baseFrame.pointOf( minX, minY, maxZ );
						drawGuide( new Point3( blc ), new Point3( tlc ), baseFrame, vw, g2d, Color.cyan );
						Vector32 brc = baseFrame.pointOf( maxX, maxY, minZ );
						Vector32 trc = baseFrame.pointOf( maxX, maxY, maxZ );
						drawGuide( new Point3( brc ), new Point3( trc ), baseFrame, vw, g2d, Color.cyan );
					}
				}

				break;
			case 1:
				if( !prefs.hideHandles )
				{
					if( D[90].equals( getKind() ) )
						Painter.drawLine( vertices.get( 0 ), vertices.get( 1 ), 0.01, Color.white, vw, g2d );
					else
					for( int k=0; k<vertices.size(); k++ )
					{
						if( k < vertices.size()-1 || vertices.size() == 4 )
							Painter.drawLine( vertices.get( k ), vertices.get( ( k + 1 ) % quadPoints.size() ), 0.01, Color.white, vw, g2d );
					}
					if( getHoverIndex() != -1 )
						Painter.drawHighlight( vertexAt( getHoverIndex() ), null, glcrs.getStroke(), colorOf( VertexState.SELECTED ), vw, g2d );

					if( baseFrame != null && SM.showGuides )
					{
						for( int k = 0; k < quadPoints.size(); k++ )
						{
							if( D[90].equals( getKind() ) && k != 0 && k != 1 )
								if( s != null )
									continue;
							// Each guide runs from the shape-frame corner, flattened onto the base
							// plane by zeroing its base Z coordinate, to the matching target
							// corner.
							Vector32 tgtc = getCornerPoint( k );
							Point3 shftcr = corners.get( k );
							Vector32 uvp = baseFrame.toLocal( tgtc );
							Vector32 cpos = baseFrame.pointOf( uvp.x, uvp.y, 0 );

							drawGuide( new Point3( cpos ), shftcr, baseFrame, vw, g2d, Color.cyan );
						}
						// When fitted, a further guide joins the flattened centre of the fitted
						// quad to the centre of the target rectangle.
						if( corners != null && fitted && quadPoints.size() > 2 && !D[90].equals( getKind() ) )
						{
							Point3 ls = Geom.midpoint( quadPoints.get( 0 ), quadPoints.get( 2 ) );
							Point3 rs = Geom.midpoint( corners.get( 0 ), corners.get( 2 ) );

							Vector32 uvp = baseFrame.toLocal( new Vector32( ls ) );
							Vector32 cpos = baseFrame.pointOf( uvp.x, uvp.y, 0 );
							drawGuide( new Point3( cpos ), rs, baseFrame, vw, g2d, Color.cyan );
						}
					}
				}
				break;
			}
			paintDecorations( vw, g2d );
			return;
		}

		// Outside a run, vertices and edges appear only when this element is part of a multiple
		// selection.
		if( isSelected() && getSelectionCount() > 1 )
		{
			for( int k = 0; k < vertices.size(); k++ )
			{
				int size = k != getSelectedIndex() ? 6 : 12;
				Composite composite = k != getSelectedIndex() ? StyleRegistry.halfAlphaComposite : StyleRegistry.faintAlphaComposite;
				Painter.drawVertex( vertices.get( k ), size, vw, g2d, getColorScheme(), selCol, true, true, composite );
				if( prefs.hideHandles )
					continue;

				if( k < vertices.size()-1 || vertices.size() == 4 )
					Painter.drawLine( vertices.get( k ), vertices.get( ( k + 1 ) % quadPoints.size() ), 0.01, Color.white, vw, g2d );
			}
			if( !prefs.hideHandles && getHoverIndex() != -1 )
				Painter.drawHighlight( vertexAt( getHoverIndex() ), null, glcrs.getStroke(), colorOf( VertexState.SELECTED ), vw, g2d );
			paintDecorations( vw, g2d );
			return;
		}
		paintDecorations( vw, g2d );
	}

	
	@Override
	@Deprecated
	public void paintUnused( Validator vw, Graphics2D g2d, int x, int y )
	{
	}

	
	@Override
	public List<String> getInfoLines()
	{
		List<String> lines = super.getInfoLines();

		// Appends the repeat count to the superclass info lines.
		lines.add( D[ 11] + repeatCount );
		lines.add( D[ 5] + ( autoFit ? "" : "" ) );

		return lines;
	}

	
	@Override
	public void loadProperties( List<String> refList, ProjectState sf )
	{
		FlowToken[] s = FlowGuard.token();

		super.loadProperties( refList, sf );

		// autoFit starts true on every load, so a file without the D[37] key leaves it on.
		autoFit = true;

		for( String line : refList )
		{
			// Each line is split into a key and a value; the value is kept only when the split
			// gives exactly two parts, and is empty otherwise.
			String[] parts = line.split( D[106] );
			String key = parts[0];
			String value = "";
			if( parts.length == 2 )
			{
				value = parts[1];
				if( s == null )
					value = "";
			}
			if( key.equals( D[67] ) )
			{
					// Integer.parseInt throws on an empty or non-numeric value, which aborts the
					// load.
					repeatCount = Integer.parseInt( value.trim() );
			}
			else if( key.equals( D[37] ) )
			{
					if( value.trim().equals( "" ) )
					{
						autoFit = true;
						if( s == null )
							autoFit = false;
					}
					else
						autoFit = false;
				if( !autoFit )
					repeatCount = Integer.parseInt( value.trim() );
			}
		}

		// setUp rebuilds the target corners before updateGeometry uses them; parseCorners runs
		// last and refreshes the edge lengths and the corner frame.
		setUp( null );
		updateGeometry();
		parseCorners();
	}

	
	@Override
	public double getDistance( double x, double y, double z )
	{
		// Once fitted, the superclass answers. Before that, the hit shape answers, and a missing
		// or invalid shape gives infinity so this element never counts as nearest.
		if( fitted )
			return super.getDistance( x, y, z );
		else
			return shape == null || !shape.isValid() ? Double.POSITIVE_INFINITY : shape.distanceTo( x, y, z );
	}

	
	@Override
	public FrameBounds getBounds()
	{
		// Bounds cover the fitted points when they exist and the element is fitted; otherwise they
		// cover the target corners.
		if( fitted && !Strings2.isEmpty( quadPoints ) )
			return BoundsBuilder.of( quadPoints );
		else
			return BoundsBuilder.of( corners );
	}

	
	@Override
	public List<Vector32> getVertices( Vector32 cdir )
	{
		FlowToken[] s = FlowGuard.token();

		if( fitted )
			return super.getVertices( cdir );
		else
		{
			List<Vector32> points = new ArrayList<Vector32>();
			// When unfitted, the vertices are new vectors copied from the target corners.
			for( Point3 p : corners )
				points.add( new Vector32( p ) );

			return points;
		}
	}

	
	@Override
	public boolean intersects( FrameBounds _test )
	{
		if( fitted )
			return super.intersects( _test );
		else
			return shape == null || !shape.isValid() ? false : shape.intersects( _test );
	}

	
	@Override
	public String getName()
	{
		// Order of preference: the first stored name, then the fallback name, then an empty
		// string.
		return Strings2.isEmpty( names ) ? ( fallbackName != null ? fallbackName : "" ) : names.get( 0 );
	}

	
	@Override
	public int getVariant()
	{
		int cmp = 0;

		// The ten normalised keys are checked in this fixed order, and the first result other than
		// 1 is returned. The result is 1 only when all ten checks give 1.
		if( ( cmp = matchVariant( Helpers.normalize( D[ 58] ) ) ) != 1)
			return cmp;
		if( ( cmp = matchVariant( Helpers.normalize( D[ 74] ) ) ) != 1)
			return cmp;
		if( ( cmp = matchVariant( Helpers.normalize( D[ 0] ) ) )  != 1)
			return cmp;
		if( ( cmp = matchVariant( Helpers.normalize( D[ 36] ) ) ) != 1)
			return cmp;
		if( ( cmp = matchVariant( Helpers.normalize( D[ 52] ) ) ) != 1)
			return cmp;
		if( ( cmp = matchVariant( Helpers.normalize( D[ 44] ) ) ) != 1)
			return cmp;
		if( ( cmp = matchVariant( Helpers.normalize( D[ 49] ) ) ) != 1)
			return cmp;
		if( ( cmp = matchVariant( Helpers.normalize( D[115] ) ) ) != 1)
			return cmp;
		if( ( cmp = matchVariant( Helpers.normalize( D[ 89] ) ) ) != 1)
			return cmp;
		if( ( cmp = matchVariant( Helpers.normalize( D[109] ) ) ) != 1)
			return cmp;

		return 1;
	}

	
	@Displayed
	@Override
	public String getTypeName()
	{
		String kind = getKind();
		// The D[101] and D[90] kinds have their own type names; other kinds use the superclass
		// name.
		if( kind.equals( D[101] ) )
			return D[ 20];
		if( kind.equals( D[90] ) )
			return D[ 34];
		return super.getTypeName();
	}

	
	@Displayed
	@Override
	public String getDisplayName()
	{
		String kind = getKind();
		if( kind.equals( D[101] ) )
			return Messages.format( D[ 98], new Object[]{} );
		if( kind.equals( D[90] ) )
			return Messages.format( D[110], new Object[]{} );
		return Messages.format( D[73], new Object[]{} );
	}

	
	@Override
	public PropertyMap populateProperties( String frameName, PropertyMap ws )
	{
		PropertyMap np = super.populateProperties( frameName, ws );
		FlowToken[] s = FlowGuard.token();

		String nt = D[51];
		// The solver must be stored under D[51] by the superclass; the cast and the later calls
		// assume it is present.
		CurveSolver solver = (CurveSolver)np.get( nt );

		if( getKind().equals( D[90] ) )
		{
			// The D[90] kind is set up as a closed, centred, two-dimensional solve, enabled only
			// when the element is simulated.
			solver.setScaleX( SM.circleScaleX );
			solver.setScaleY( SM.circleScaleY );
			solver.setOffsetX( SM.circleOffsetX );
			solver.setOffsetY( SM.circleOffsetY );

			solver.closed = true;
			solver.open = false;
			solver.dimensions = 2;
			solver.mode = SolverMode.STANDARD;
			solver.centered = true;
			solver.enabled = isSimulated() ? SM.circleFlag : false;
			solver.count = SM.countX;
			solver.weight = SM.circleWeight;
			solver.stiffness = SM.circleStiffness;
			if( s != null )
				return np;
		}

		// Rectangle defaults: rectangle offsets and the minimum scales, which an attach target may
		// raise below.
		solver.setOffsetX( SM.rectOffsetX );
		solver.setOffsetY( SM.rectOffsetY );

		solver.setScaleX( SM.minScaleX );
		solver.setScaleY( SM.minScaleY );

		String attachTarget = (String)getAttribute( D[39] );

		boolean hasAttachTarget = attachTarget != null;
		double dmx = 0;
		double dmy = 0;

		if( attachTarget != null )
		{
			// Every element found under the target name must be a QuadShape. Its base frame must
			// also be aligned with this base frame within SM.cosLimit and 0.05, except for this
			// element itself. Any failure clears the attach flag.
			List targets = SM.findBonesByName( attachTarget );
			if( targets != null )
			{
				hasAttachTarget = true;

				LocalFrame refFrame = baseFrame;
				FrameBounds bnds = new FrameBounds( refFrame );

				for( Object target : targets )
				{
					Element2 other = (Element2)target;
					if( !(other instanceof QuadShape) )
						hasAttachTarget = false;
					else
					{
						if( other == this || ( (QuadShape)other ).getBaseFrame().isAligned( refFrame, SM.cosLimit, 0.05 ) )
							bnds.include( ( (QuadShape)other ).getCorners() );
						else
						{
							hasAttachTarget = false;
							if( s == null )
								bnds.include( ( (QuadShape)other ).getCorners() );
						}
					}
				}
				if( hasAttachTarget && bnds.hasPoints() )
				{
					// The scale is twice the combined extent divided by the size, but never below
					// the minimum. For example, extent 0.75 with sizeX 0.5 gives 3.0.
					dmx = 2*bnds.getExtentX()/sizeX;
					dmy = 2*bnds.getExtentY()/sizeY;

					solver.setScaleX( Math.max( dmx, SM.minScaleX ) );
					solver.setScaleY( Math.max( dmy, SM.minScaleY ) );
				}
			}
		}

		// These settings apply last and set up an open, three-dimensional solve, enabled only when
		// simulated.
		solver.rotation = 0;
		solver.closed = false;
		solver.open = true;
		solver.dimensions = 3;
		solver.mode = SolverMode.STANDARD;
		solver.enabled = isSimulated() ? SM.rectFlag : false;
		solver.count = SM.countY;
		solver.weight = SM.rectWeight;
		solver.stiffness = SM.rectStiffness;

		return np;
	}

	
	@Override
	public boolean computeCorners()
	{
		FlowToken[] s = FlowGuard.token();

		// Same rotation matching as fitToFrame, but against this element's own target frame;
		// returns false when there are not four corners or no target frame.
		if( corners.size() != 4 )
			return false;

		int bestShift = 0;

		LocalFrame lFrm = getTargetFrame();
		if( lFrm == null )
			return false;

		double hwk = getTargetWidth();
		double hhk = getTargetHeight();

		List<Point3> sourcePts = lFrm.quadCorners( 0, 0, 0, getTargetWidth(), getTargetHeight() );

		if( hwk == hhk )
		{
			double minDist[] = new double[ 4 ];

			for( int shift = 0; shift < 4; shift++ )
			{
				minDist[shift] = 0;
				for( int j = 0; j < 4; j++ )
				{
					double dst = Geom.distance( sourcePts.get( ( j + shift ) % 4 ), corners.get( j ) );
					minDist[shift] += dst * dst;
				}
				minDist[shift] /= 4;
			}

			bestShift = 0;
			double best = minDist[bestShift];
			for( int shift = 1; shift < 4; shift++ )
			{
				if( minDist[shift] < best )
				{
					best = minDist[shift];
					bestShift = shift;
				}
			}
		}
		else
		{
			double minDist[] = new double[ 2 ];

			for( int shift = 0; shift < 2; shift++ )
			{
				minDist[shift] = 0;
				for( int j = 0; j < 4; j++ )
				{
					double dst = Geom.distance( sourcePts.get( ( j + shift * 2 ) % 4 ), corners.get( j ) );
					minDist[shift] += dst * dst;
				}
				minDist[shift] /= 4;
			}

			bestShift = 0;
			if( minDist[1] < minDist[0] )
				bestShift = 2;
		}

		quadPoints = new ArrayList<Point3>();
		for( int j = 0; j < 4; j++ )
			quadPoints.add( sourcePts.get( ( j + bestShift ) % 4 ) );

		repeatCount = 1;
		// `fitted` is set before updateGeometry here, and the method reports success with true.
		fitted = true;

		updateGeometry();

		committedState = editState;
		setModified( true );

		return true;
	}

	
	@Override
	public int pickVertex( int mx, int my, Validator vw, Vector32 camLoc, double maxDist )
	{
		// An empty or missing point list means nothing can be picked, so -1 is returned.
		if( Strings2.isEmpty( quadPoints ) )
			return -1;

		return Picker.pickVertex( mx, my, toVectors( quadPoints ), null, true, vw, maxDist );
	}

	
	@Override
	public int pickEdge( int mx, int my, Validator vw, Vector32 camLoc, double maxDist )
	{
		if( Strings2.isEmpty( quadPoints ) )
			return -1;

		return Picker.pickEdge( mx, my, toVectors( quadPoints ), null, vw, maxDist );
	}

	
	@Override
	public PropertyMap saveState()
	{
		FlowToken[] s = FlowGuard.token();

		PropertyMap ob = super.saveState();
		if( quadPoints == null )
			return ob;

		// Each point is copied into a new Point3, so later in-place edits to quadPoints do not
		// change the saved state under D[60].
		List<Point3> store = new ArrayList<Point3>();
		for( int i=0; i<quadPoints.size(); i++ )
			store.add( new Point3( pointAt( i ) ) );
		ob.put( D[60], store );

		return ob;
	}

	
	@Override
	@SuppressWarnings( "unchecked" )
	public void applyTransform( Snapshot rom, Matrix mxy )
	{
		FlowToken[] s = FlowGuard.token();

		if( mxy == null || rom == null )
			return;

		Point3 original;
		// The saved points under D[60] are the untransformed reference; each transform starts from
		// them, not from the current positions.
		List<Point3> hoard = (List<Point3>)rom.get( D[60] );
		if( hoard == null )
			return;

		// Transformed copies are written into the existing point objects, one per current point,
		// so the snapshot must hold at least as many points as quadPoints.
		for( int ctr=0; ctr<quadPoints.size(); ctr++ )
		{
			original = hoard.get( ctr );
			Point3 tp = new Point3( original );

			mxy.transform( tp );

			quadPoints.get( ctr ).set( tp );
		}
		// Refresh comes first, then the derived geometry is rebuilt from the moved points, then
		// listeners are notified.
		refresh();
		updateGeometry();
		notifyChanged();
	}

	
	@Override
	public boolean hasFrame()
	{
		if( baseFrame != null )
			return true;
		return false;
	}

	
	@Override
	public LocalFrame getFrame()
	{
		return baseFrame != null ? baseFrame : null;
	}


	
	@Override
	public void writeData( @NonNull WriteOptions oi )
	{
		super.writeData( oi );

		try
		{
			// These two values follow the superclass data and must be read back in the same order
			// by readData. Write errors are logged, not thrown.
			oi.getOutput().writeInt( repeatCount );
			oi.getOutput().writeBoolean( autoFit );
		}
		catch( Exception e )
		{
			Log.logger.error( Log.stackTrace( e ) );
		}
	}

	
	@Override
	public boolean readData( DataInputStream in, String frameName, String location )
	{
		// The superclass result is not checked; only failures in this class's own reading or
		// rebuilding give false.
		super.readData( in, frameName, location );

		String fileName = frameName != null ? frameName : D[33];
		fileName.trim().toLowerCase();

		try
		{
			// Read in the same order writeData wrote them: int first, then boolean.
			repeatCount = in.readInt();
			autoFit = in.readBoolean();
			// Rebuilds the derived state in the same order as loadProperties; any exception here
			// is logged at debug level and the method returns false.
			setUp( null );
			updateGeometry();
			parseCorners();
		}
		catch( Exception ex )
		{
			Log.logger.debug( Log.stackTrace( ex ) );
			return false;
		}
		return true;
	}


	
	@Override
	public Map<Option, String> getDirectionKeys()
	{
		Map<Option, String> parms = super.getDirectionKeys();

		// Maps each centre, axis-component and size key to its label, on top of the superclass
		// keys.
		parms.put( CommonKey.CENTER_X, D[16] );
		parms.put( CommonKey.CENTER_Y, D[70] );
		parms.put( CommonKey.CENTER_Z, D[23] );
		parms.put( QuadKey.DIR_X_X, D[25] );
		parms.put( QuadKey.DIR_X_Y, D[85] );
		parms.put( QuadKey.DIR_X_Z, D[66] );
		parms.put( QuadKey.DIR_Y_X, D[100] );
		parms.put( QuadKey.DIR_Y_Y, D[19] );
		parms.put( QuadKey.DIR_Y_Z, D[ 6] );
		parms.put( QuadKey.DIR_Z_X, D[18] );
		parms.put( QuadKey.DIR_Z_Y, D[96] );
		parms.put( QuadKey.DIR_Z_Z, D[31] );
		parms.put( QuadKey.WIDTH, D[43] );
		parms.put( QuadKey.DEPTH, D[75] );
		parms.put( QuadKey.HEIGHT, D[56] );

		return parms;
	}


	
	@Override
	public Map<Option, String> getValueMap()
	{
		Map<Option, String> map = super.getValueMap();

		// Frame 1 supplies the centre and axes; without it, only the superclass values are
		// returned.
		LocalFrame mainFr = frameAt( 1 );
		if( mainFr == null )
			return map;

		Point3 localCenter = mainFr.getCenter();

		// The centre and the three axes are converted to display coordinates before formatting.
		Vector32 hp = getConverter().toDisplayPoint( localCenter, true );

		Tuple cax = mainFr.getXAxis();
		Tuple cay = mainFr.getYAxis();
		Tuple caz = mainFr.getZAxis();

		Vector3 pvx = getConverter().toDisplayVector( cax, true );
		Vector3 pvy = getConverter().toDisplayVector( cay, true );
		Vector3 pvz = getConverter().toDisplayVector( caz, true );

		ValueWriter.putFormatted( CommonKey.CENTER_X, hp.x, map );
		ValueWriter.putFormatted( CommonKey.CENTER_Y, hp.y, map );
		ValueWriter.putFormatted( CommonKey.CENTER_Z, hp.z, map );

		ValueWriter.putFormatted( QuadKey.DIR_X_X, pvx.x, map );
		ValueWriter.putFormatted( QuadKey.DIR_X_Y, pvx.y, map );
		ValueWriter.putFormatted( QuadKey.DIR_X_Z, pvx.z, map );

		ValueWriter.putFormatted( QuadKey.DIR_Y_X, pvy.x, map );
		ValueWriter.putFormatted( QuadKey.DIR_Y_Y, pvy.y, map );
		ValueWriter.putFormatted( QuadKey.DIR_Y_Z, pvy.z, map );

		ValueWriter.putFormatted( QuadKey.DIR_Z_X, pvz.x, map );
		ValueWriter.putFormatted( QuadKey.DIR_Z_Y, pvz.y, map );
		ValueWriter.putFormatted( QuadKey.DIR_Z_Z, pvz.z, map );

		ValueWriter.putFormatted( QuadKey.WIDTH, sizeX, map );
		ValueWriter.putFormatted( QuadKey.HEIGHT, sizeY, map );
		ValueWriter.putFormatted( QuadKey.DEPTH, depth, map );

		return map;
	}

	
	@Override
	public boolean applyImage()
	{
		FlowToken[] s = FlowGuard.token();

		BufferedImage texImage = null;
		String tp = getKind();
		boolean isCurves = D[101].equals( tp );
		boolean isCircle = D[90].equals( tp );

		// Only the D[101] and D[90] kinds take an image; every other kind returns false.
		if( !isCurves && !isCircle )
			return false;

		if( !isImageEnabled() )
			return false;

		if( shapeFrame == null )
			return false;

		List<Point3> nodes = quadPoints;

		Land land = getLand();
		if( land == null )
			return false;

		LocalFrame lFrm = getTargetFrame();

		Dimensions ud = getTexture( 0 );
		texImage = ud == null ? null : ud.getImage();

		if( texImage == null )
			return false;

		int resX = texImage.getWidth();

		// World units per image pixel; for example, land size 100 and an image 500 pixels wide
		// give 0.2.
		double scale = land.size / resX;

		boolean ok = rasterize( texImage, scale, lFrm, shapeFrame, nodes, sizeX, sizeY, tp );
		if( !ok )
			return false;

		// In fit mode 1 with parsed corners and attributes, the corners are also adjusted, using
		// the shape origin, both frame directions and the two stored edge lengths.
		if( cornerPoints != null && attributes != null && getFitMode() == 1 )
		{
			Vector32 origin = shapeFrame.getOrigin();
			Vector3 px0 = shapeFrame.getDirection();
			Vector3 py0 = lFrm.getDirection();

			List<Point3> solution = new ArrayList<>();
			for( Vector32 cv : cornerPoints )
			{
				Point3 p = new Point3( cv );
				solution.add( p );
			}

			CurveSolver.adjustCorners( px0, origin, py0, solution, firstAngle, secondAngle );
			cornerPoints.clear();
			for( Point3 p : solution )
			{
				cornerPoints.add( new Vector32( p ) );
			}

			double scl = 1000;
			String ln = "";
			for( Vector32 p : cornerPoints )
			{
				// Rounds to three decimals; for example, 1.23456 becomes 1.235.
				double xval = (double)Math.round( p.x * scl ) / scl;
				double yval = (double)Math.round( p.y * scl ) / scl;
				double zval = (double)Math.round( p.z * scl ) / scl;

				// Writes (-x, z, y), the inverse of the mapping in parseCorners, so re-parsing
				// gives back the adjusted points.
				String s0 = (-xval) + " " + zval + " " + yval;
				if( ln.equals( "" ) )
				{
					ln = s0;
					if( s != null )
						continue;
				}
				ln = ln + " " + s0;
			}

			// Storing the string and re-parsing it keeps the attribute, the edge lengths and the
			// corner frame consistent with each other.
			attributes.put( D[92], ln );

			parseCorners();
		}

		refresh();
		updateGeometry();

		return true;
	}

	private static boolean rasterize( BufferedImage texImage, double scale, LocalFrame ms, LocalFrame originalCoVs, List<Point3> nodes, double ux, double uy, String tp )
	{
		// Missing frames, nodes or image make rasterizing fail.
		if( originalCoVs == null || ms == null )
			return false;

		if( nodes == null )
			return false;

		if( texImage == null )
			return false;

		Angles optFGiven = null;
		Angles optBGiven = null;
		boolean isCircle = D[90].equals( tp );
		// For the D[90] kind, both half-sizes are enlarged by the coarse step, and the front one
		// also by the snap angle.
		if( isCircle )
		{
			optFGiven = new Angles( ( ux * 0.5 ) + SM.angleStepCoarse + SM.snapAngle, ( uy * 0.5 ) + SM.angleStepCoarse + SM.snapAngle );
			optBGiven = new Angles( ( ux * 0.5 ) + SM.angleStepCoarse, ( uy * 0.5 ) + SM.angleStepCoarse );
		} else
		{
			// Other kinds need each side to be at least twice the fine step, and their half-sizes
			// are shrunk by that step; for example, ux 1 with step 0.1 gives 0.4. No back value is
			// passed for them.
			if( uy < 2 * SM.angleStepFine)
				return false;

			if( ux < 2 * SM.angleStepFine)
				return false;

			optFGiven = new Angles( ( ux * 0.5 ) - SM.angleStepFine, ( uy * 0.5 ) - SM.angleStepFine );
		}

		return CurveSolver.fitImage( texImage, scale, ms, SM.ikScale, originalCoVs, nodes, ux, uy, optFGiven, optBGiven );
	}

	
	@Override
	@Deprecated
	public String getBaseName()
	{
		String nm = getKind();
		// A D[21] kind with a sibling reports D[12] instead of its own kind.
		if( D[21].equals( nm ) )
			if( SM.findSibling( this ) != null )
				return D[12];

		return nm;
	}

	@Override
	public String getSizeText()
	{
		FlowToken[] s = FlowGuard.token();

		String nm = getBaseName();
		if( nm.equals( D[90] ) )
			return D[54];
		if( nm.equals( D[101] ) )
		{
			String pt = "";
			// A square reports the truncated value of 1000 × side; otherwise the D[108] prefix is
			// followed by 1000 × the shorter side. For example, 0.5 × 0.3 gives the prefix and
			// 300.
			if( sizeX == sizeY )
			{
				int lpt = (int)Math.max(  sizeX * 1000, sizeY * 1000 );
				pt = pt + lpt;
				if( s != null )
					return pt;
			}
			pt = D[108];
			int lpt = (int)Math.min(  sizeX * 1000, sizeY * 1000 );
			pt = pt + lpt;
			return pt;
		}
		if( nm.equals( D[99] ) )
			return D[35];

		return "";
	}

	
	@Override
	public String getOrientation()
	{
		Vector3 normal = getNormal();
		if( normal == null )
			return "";

		// A threshold of 0.9999 on the Y component allows a normal to tilt about 0.81 degrees from
		// straight up or down.
		if( normal.y > 0.9999 )
			return D[ 8];
		else if( normal.y < -0.9999 )
			return D[114];

		return D[57];
	}

	
	@Override
	public Stream<Option> getSupportedKeys()
	{
		// Adds every QuadKey to the superclass keys.
		return Stream.concat( super.getSupportedKeys(), Stream.of( QuadKey.values() ) );
	}

	
	@Override
	public Object getValue( Option optn )
	{
		// Keys that are not QuadKeys go to the superclass. The switch has only a default branch,
		// so each QuadKey logs an error and returns null.
		QuadKey qxc = optn.getKey( QuadKey.class );
		if( qxc == null )
			return super.getValue( optn );

		switch( qxc )
		{

		default:
			Log.logger.error( D[55] + getClass().getSimpleName() + D[38] + optn + "" );
			return null;
		}
	}

	
	@Override
	public boolean setValue( Option k, Object v, boolean isRoot )
	{
		// As in getValue, each QuadKey reaches the default branch, logs an error and returns
		// false.
		QuadKey qxc = k.getKey( QuadKey.class );
		if( qxc == null )
			return super.setValue( k, v, isRoot );

		switch( qxc )
		{

		default:
			Log.logger.error( D[78] + getClass().getSimpleName() + D[91] + k + "" );
			return false;
		}
	}

	
	@Override
	public List<Pair<String, String>> getProperties( String filter )
	{
		List<Pair<String, String>> results = new ArrayList<>();
		FlowToken[] s = FlowGuard.token();

		// Description first, then two named properties, with an empty string when a property is
		// null.
		results.add( new Pair<String, String>( D[88], getDescription() ) );

		List<String> props = new ArrayList<>();
		props.add( D[30] );
		props.add( D[ 7] );

		for( String propName : props )
		{
			String value = getProperty( propName );
			results.add( new Pair<String, String>( propName, value != null ? value : "" ) );
		}

		results.add( new Pair<String, String>( D[68], getLayerName() ) );
		results.add( new Pair<String, String>( D[95], getGroupName() ) );

		boolean isCurves = D[101].equals( getKind() );
		boolean isRect = D[90].equals( getKind() );
		String rt = "";

		String sizeText = rt;
		String kind = getKind();
		// The size text joins integers of 1000 × each dimension; D[90] uses all three, and D[87]
		// uses X and Y.
		if( kind.equals( D[90] ) )
			sizeText = ( (int)( 1000 * sizeX ) + "" + (int)( 1000 * sizeY ) + "" + (int)( 1000 * sizeZ ) );
		else if( kind.equals( D[87] ) )
		{
			sizeText = ( (int)( 1000 * sizeX ) + "" + (int)( 1000 * sizeY ) );
			if( s == null )
				sizeText = ( (int)( 1000 * sizeX ) + "" + (int)( 1000 * sizeY ) + "" + (int)( 1000 * sizeZ ) );
		}
		results.add( new Pair<String, String>( D[ 2], sizeText ) );
		results.add( new Pair<String, String>( D[13], formatProperty( D[81] ) ) );

		// The D[101] kind lists extra formatted properties; the D[90] and D[101] kinds then share
		// a further block.
		if( isCurves )
		{
			results.add( new Pair<String, String>( D[111], formatProperty( D[93] ) ) );

			results.add( new Pair<String, String>( D[ 9], formatProperty( D[105] ) ) );
			results.add( new Pair<String, String>( D[29], formatProperty( D[14] ) ) );

			results.add( new Pair<String, String>( D[26], formatProperty( D[27] ) ) );
			results.add( new Pair<String, String>( D[97], formatProperty( D[77] ) ) );

			results.add( new Pair<String, String>( D[22], formatProperty( D[112] ) ) );
			results.add( new Pair<String, String>( D[65], formatProperty( D[45] ) ) );

			results.add( new Pair<String, String>( D[28], formatProperty( D[117] ) ) );
			results.add( new Pair<String, String>( D[ 4], formatProperty( D[116] ) ) );
			if( s != null )
				return results;
		}

		if( isRect || isCurves )
		{
			results.add( new Pair<String, String>( D[24], formatProperty( D[40] ) ) );
			results.add( new Pair<String, String>( D[50], formatProperty( D[63] ) ) );

			results.add( new Pair<String, String>( D[61], formatProperty( D[17] ) ) );
			results.add( new Pair<String, String>( D[80], formatProperty( D[76] ) ) );

			results.add( new Pair<String, String>( D[83], formatProperty( D[53] ) ) );
			results.add( new Pair<String, String>( D[ 1], formatProperty( D[94] ) ) );

			results.add( new Pair<String, String>( D[71], formatProperty( D[32] ) ) );
			results.add( new Pair<String, String>( D[10], formatProperty( D[79] ) ) );

			results.add( new Pair<String, String>( D[86], formatProperty( D[62] ) ) );
			results.add( new Pair<String, String>( D[41], formatProperty( D[113] ) ) );

			results.add( new Pair<String, String>( D[104], formatProperty( D[64] ) ) );
			results.add( new Pair<String, String>( D[72], formatProperty( D[42] ) ) );

			results.add( new Pair<String, String>( D[46], formatProperty( D[107] ) ) );
		}

		return results;
	}


	// decodes the packed string table: chunks prefixed by their length, xor-masked per position
	static
	{
		// There are 118 slots, each starting as an empty string so an index the decoding never
		// reaches still holds a string.
		String[] decoded = new String[ 118 ];
		java.util.Arrays.fill( decoded, "" );
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\n';
		int pos = -1;
		int key = 90;
		boolean lastPart = false;

		while( packedLength > 0 )
		{
			pos++;
			char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
			int i = 0;
			do
			{
				int mask;
				// The mask cycles with period 7 over the character position and is combined with
				// the current key before being applied to each character.
				switch( i % 7 )
				{
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 103;
					break;
				case 3:
					mask = 72;
					break;
				case 4:
					mask = 90;
					break;
				case 5:
					mask = 67;
					break;
				default:
					mask = 108;
					break;
				}
				chars[i] = (char)( chars[i] ^ ( key ^ mask ) );
			}
			while( ++i < chars.length );
			decoded[count++] = new String( chars ).intern();

			// After each chunk, the character that follows gives the next chunk's length.
			pos += chunkLength;
			if( pos < packedLength )
			{
				chunkLength = packed.charAt( pos );
				continue;
			}

			if( lastPart )
				break;

			// second table, decoded with another key
			lastPart = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u001c';
			pos = -1;
			key = 106;
		}
		D = decoded;
	}
	/**
	 * Shared string table indexed throughout the class for attribute keys, labels and kind names;
	 * its indices must stay fixed.
	 */
	private static final String[] D;
}
