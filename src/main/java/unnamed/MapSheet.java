/*
 * Holds one map sheet: an image file reference plus a frame of four corners that ties two world
 * points (x and z of Point3) to two image points (Point2). From that frame it builds a rotation,
 * uniform-scale and translation transform and its inverse. A sheet is filled by the constructor
 * defaults, by applySize from an image's pixel size, or by readXml from a DOM element, and
 * writeXml writes it back. Whenever the main frame changes, updateTransforms must run so transform
 * and inverseTransform match it, since mapToPoint, mapFromPoint and mapToImage read those two
 * fields. The Status decides how the stored path is resolved against a Project and whether
 * deleteFile touches disk.
 */
package unnamed;

import ranges.Angles;
import unnamed.Complex;
import ranges.Matrix;
import ranges.Point2;
import ranges.Point3;
import unnamed.Quad;
import ranges.Quaternion;
import ranges.Size;
import ranges.Vector32;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dimension;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MapSheet {

	/**
	 * Pixel width and height used when no image size is known; defaultSpan divides it by the same
	 * factor 10 that applySize uses, so 512 gives 51.2.
	 */
	public static final int defaultSize = 512;
	public static final float defaultSpan = defaultSize / 10.0f;

	/**
	 * Used as the first component of the constructor's default Size, and hence the starting
	 * resolution, and as the y of every point mapToImage returns.
	 */
	private static final double zeroValue = 0.0f;
	private static final double defaultLength = 5.0;


	public void setState(Status level) {
		state = level;
	}
	public Status getState() {
		return state;
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}
	public boolean isEnabled() {
		return enabled;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * True when the last readCorners failed or the status is INCOMPLETE; writeXml then writes the
	 * sheet body even when no path is set.
	 */
	public boolean needsUpdate() {
		return !isValid() || getState() == Status.INCOMPLETE;
	}


	public boolean isRaw() {
		return getState() == Status.RAW;
	}
	public boolean isPublished() {
		return getState() == Status.PUBLISHED;
	}


	/**
	 * Reads the scale from the first column of transform, so a transform must already exist; every
	 * constructor path sets one through applySize or copyFrom.
	 */
	public double getTransformScale() {
		return matrixScale(transform);
	}

	public double getDefaultWidth() {
		return defaultSpan;
	}
	public double getDefaultHeight() {
		return defaultSpan;
	}

	/**
	 * A and C are world corners and B and D are image corners; these getters hand out the live
	 * objects, so changing one alters the frame without refreshing the transforms.
	 */
	public Point3 getCornerA() {
		return frame.cornerA;
	}
	public Point2 getCornerB() {
		return frame.cornerB;
	}
	public Point3 getCornerC() {
		return frame.cornerC;
	}
	public Point2 getCornerD() {
		return frame.cornerD;
	}

	public Point3 getAltCornerA() {
		return altFrame.cornerA;
	}
	public Point3 getAltCornerC() {
		return altFrame.cornerC;
	}
	public Point2 getAltCornerB() {
		return altFrame.cornerB;
	}
	public Point2 getAltCornerD() {
		return altFrame.cornerD;
	}

	/**
	 * Alternate corners are only staged here; they reach the main frame and the transforms only
	 * through resetFrame.
	 */
	public void setAltPointA(Point3 point) {
		altFrame.setCornerA( point );
	}
	public void setAltPointC(Point3 point) {
		altFrame.setCornerC( point );
	}
	public void setAltPointB(Point2 point) {
		altFrame.setCornerB( point );
	}
	public void setAltPointD(Point2 point) {
		altFrame.setCornerD( point );
	}


	public boolean hasPath() {
		return path != null;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getFileName() {
		return note;
	}

	public void setPath(Path path) {
		setPathWithProject( path, null);
	}
	/**
	 * setPath passes a null project, and loadDimensions then returns false at once, so only this
	 * overload with a real project can resize the frame from the image file.
	 */
	public void setPathWithProject(Path path, Project project) {
		this.path = path;

		loadDimensions( project );
	}

	public Path getPath() {
		return path;
	}

	/**
	 * INCOMPLETE paths are returned as stored and need no project; RAW and PUBLISHED paths are
	 * resolved by the project using the state, and yield null without one.
	 */
	@Nullable
	public Path resolvePath(@Nullable Project project) {
		switch( state ) {
			case INCOMPLETE : return getPath();
			case RAW :
			case PUBLISHED :
				return (project == null) ? null : project.resolve( getPath(), state );
			default : return null;
		}
	}

	@Nullable
	public String getFileNameString() {
		return hasPath() ? path.getFileName().toString() : null;
	}

	@Nullable
	public String getDisplayName() {
		// Uses only the last path element, so two sheets in different folders with the same file
		// name get the same display name.
		return hasPath() ? DataDirectory.toDisplayName(path.getFileName().toString(), strings[30]) : null;
	}


	private boolean enabled;
	/**
	 * Result of the last readCorners call in readXml; the constructors start it as true.
	 */
	private boolean valid;

	private String name;
	private String title;
	private String groupId;

	@Nullable
	private Quaternion transform;
	@Nullable
	private Quaternion inverseTransform;
	@Nullable
	private Path path;
	@Nullable
	private String note;

	@Nullable @Deprecated private Complex rotation;
	@Deprecated private double scaleFactor;

	@Deprecated private Point2 offset;

	@NonNull private Frame2 frame;
	@NonNull private Frame2 altFrame;

	/**
	 * Used as the y of both world corners built by applySize; readXml falls back to the size width
	 * when none is stored.
	 */
	private double resolution;

	private Size size;
	/**
	 * Set only by readXml when both size values are finite; the default Size from the constructor
	 * leaves it false.
	 */
	private boolean hasSize;
	private int index;

	@NonNull
	private Status state;


	/**
	 * Several fields are assigned twice here; the later values win, so name ends empty, rotation
	 * is the identity (1, 0) and size is (0, 5).
	 */
	public MapSheet() {
		enabled = true;
		valid = true;
		name = null;
		title = null;
		groupId = "";

		transform = null;
		inverseTransform = null;

		path = null;
		note = null;

		this.rotation = null;
		scaleFactor = 1.0;

		offset = new Point2( 0.0f, 0.0f );

		frame = new Frame2();
		altFrame = new Frame2();

		hasSize = false;
		index = 0;
		state = Status.INCOMPLETE;

		this.name = "";
		this.title = strings[21];

		this.rotation = new Complex( 1.0f, 0.0f );
		this.index = 0;
		this.hasSize = false;

		size = new Size( zeroValue, defaultLength );

		// resolution must be set before applyDefaultSize, because applySize copies it into the y
		// of both world corners.
		this.resolution = size.getX();

		applyDefaultSize();
	}

	private boolean applyDefaultSize() {
		return applySize( defaultSize, defaultSize );
	}

	/**
	 * Returns false and leaves the frame unchanged when there is no project or no resolvable path;
	 * an image whose size cannot be read falls back to the 512 by 512 default instead of failing.
	 */
	public boolean loadDimensions( @Nullable Project project ) {
		if( project == null ) {
			return false;
		}

		Path path = resolvePath( project );
		if( Checks.isMissing( path ) ) {
			return false;
		}

		Dimension size = ImageUtils.readDimension( path.toFile() );
		if( size == null ) {
			return applyDefaultSize();
		}

		return applySize( size.width, size.height );
	}

	/**
	 * Example: a 1000 by 500 image gives image corners (0,0) and (999,499) and world corners
	 * (0,res,0) and (-100,res,-50), so the image origin sits at the world origin and the far
	 * corner lies at one tenth of the pixel count in negative x and z. A non-positive width or
	 * height is logged and leaves the frame alone.
	 */
	private boolean applySize( int width, int height ) {
		if( width > 0 && height > 0 ) {
			int scale = 10;
			float wd = width;
			float wd2 = wd / scale;
			float hd = height;
			float hd2 = hd / scale;

			frame.cornerB = new Point2( 0.0f, 0.0f );
			frame.cornerA = new Point3( 0.0f, (float) resolution, 0.0f );
			frame.cornerD = new Point2( wd-1.0f, hd-1.0f );
			frame.cornerC = new Point3( -wd2, (float) resolution, -hd2 );
			// Forced so the transform is rebuilt from the new corners even when one already
			// exists.
			updateTransforms( true );
			return true;
		}
		else {
			AppLog.logger.error( String.format( strings[41], width, height ) );
			return false;
		}
	}


	/**
	 * Starts from placeholder values and lets copyFrom overwrite them; state and size are set only
	 * by copyFrom.
	 */
	public MapSheet(MapSheet sheet) {
		enabled = true;
		valid = true;

		name = null;
		title = null;
		groupId = "";
		transform = null;
		inverseTransform = null;
		path = null;
		note = null;

		this.rotation = null;
		scaleFactor = 1.0;

		offset = new Point2( 0.0f, 0.0f );
		frame = new Frame2();
		altFrame = new Frame2();
		hasSize = false;
		index = 0;

		copyFrom( sheet );
	}

	/**
	 * Unlike the copy constructor, this first runs the full default constructor, including
	 * applyDefaultSize, before copying.
	 */
	public static MapSheet copyOf(MapSheet sheet) {
		MapSheet map = new MapSheet();
		map.copyFrom( sheet );
		return map;
	}
	/**
	 * Rotation, offset, both frames and size are copied into new objects, while transform and
	 * inverseTransform are shared with the source by reference.
	 */
	public void copyFrom(MapSheet other) {
		this.name = other.name;
		this.title = other.title;
		this.path = other.path;
		this.note = other.note;

		this.rotation = new Complex( other.rotation );
		this.offset = new Point2( other.offset );

		this.frame = new Frame2( other.frame );
		this.altFrame = new Frame2( other.altFrame );
		this.transform = other.transform;
		this.inverseTransform = other.inverseTransform;

		this.size = new Size( other.size );

		this.enabled = other.enabled;
		this.valid = other.valid;
		this.scaleFactor = other.scaleFactor;
		this.resolution = other.resolution;
		this.index = other.index;
		this.hasSize = other.hasSize;

		this.state = other.state;
	}


	public boolean hasSize() {
		return hasSize;
	}

	public Size getSize() {
		return size;
	}

	public int getIndex() {
		return index;
	}


	///////////////////////////////////////
	///////////////////////////////////////
	/*
	 *	import loader
	 */

	private String[] splitTokens(String data) {
		// Runs of separators are collapsed to single spaces before splitting, so tokens come out
		// without empty entries between them.
		String line = data.trim().replaceAll("","");

		boolean hasSpaces = false;

		// collapse the separators until none are left
		while( !hasSpaces ) {
			if( !line.contains( strings[11] ) ) {
				hasSpaces = true;
			}
			else {
				line = line.replaceAll(strings[2], " ");
			}
		}

		// Tabs take priority: if any tab is left the line splits on tabs only, otherwise on single
		// spaces.
		if( line.contains("\t") ) {
			return line.split("\t");
		}

		return line.split(" ");
	}

	public void readXml(Element element) {
		name = DomUtil.getString(element, strings[31] );
		title = DomUtil.getString(element, strings[43] );
		index = DomUtil.getInt( element, strings[19] );

		String pathKey = DomUtil.getString(element, strings[3] );
		String statusKey = DomUtil.getString(element, strings[4] );
		// A missing or unknown status string leads to PUBLISHED, the value passed as the fallback;
		// writeXml omits PUBLISHED for the same reason.
		this.state = Checks.parseEnum( Status.class, statusKey, Status.PUBLISHED );

		if( !Checks.isEmpty( pathKey ) ) {
			// No project is passed here, so no image is read and the frame comes only from the
			// corner elements read below.
			this.setPath( Paths.get(pathKey) );
		}

		Element asset = (Element) element.getElementsByTagName( strings[3] ).item( 0 );
		if( asset != null && asset.hasAttribute( strings[28] ) && asset.getAttribute( strings[46] ).equals( strings[9] ) ) {
			if( asset.hasAttribute( strings[22] ) ) {
				this.setGroupId( asset.getAttribute( strings[35] ) );
			}
		}


		// Each corner is stored as soon as it parses, so on failure the frame can hold a mix of
		// new and old corners while the transform still reflects the old ones.
		valid = false;
		valid = readCorners( element );
		if( valid ) {
			refreshTransform();
		}

		// Each size axis tries two keys in turn, with NaN marking a missing value; the stored size
		// is replaced only when both axes are finite, otherwise the previous size stays and
		// hasSize is false.
		double xSize = DomUtil.getDouble( element, strings[20], Double.NaN );
		if( Double.isNaN(xSize) ) {
			xSize = DomUtil.getDouble( element, strings[24], Double.NaN );
		}
		double ySize = DomUtil.getDouble( element, strings[1], Double.NaN );
		if( Double.isNaN(ySize) ) {
			ySize = DomUtil.getDouble( element, strings[34], Double.NaN );
		}
		hasSize = false;
		if( Double.isFinite(xSize) && Double.isFinite(ySize) ) {
			this.size = new Size( xSize, ySize );
			hasSize = true;
		}

		// When no resolution is stored, the size width is used, whether it was just read or left
		// from before.
		resolution = DomUtil.getDouble( element, strings[29], Double.NaN );
		if( Double.isNaN( resolution ) && this.size != null ) {
			resolution = size.getX();
		}

		// A missing note element keeps the previous note rather than clearing it.
		String text = DomUtil.getString( element, strings[49] );
		if( text != null ) {
			setNote( text );
		}
	}

	public double getResolution() {
		return resolution;
	}

	public void refreshTransform() {
		updateTransforms(true);
	}


	/**
	 * The do-while(false) lets each failed corner break out to a single return false after logging
	 * which corner was missing; corners are read in the order A, B, C, D.
	 */
	private boolean readCorners(Element element) {

		do {// once
			Point3 locationNW = parsePoint3(DomUtil.getString(element, strings[25]));
			if (locationNW == null) {
				Logger log1 = AppLog.logger;
				String[] ss = strings;
				log1.error(new StringBuilder(ss[48]).append(name).append(ss[8]).toString());
				break;
			}
			this.frame.cornerA = locationNW;

			Point2 surface = parsePoint2(DomUtil.getString(element, strings[42]));
			if (surface == null) {
				Logger log1 = AppLog.logger;
				String[] ss = strings;
				log1.error(new StringBuilder(ss[45]).append(name).append(ss[33]).toString());
				break;
			}
			this.frame.cornerB = surface;

			Point3 locationSW = parsePoint3(DomUtil.getString(element, strings[10]));
			if (locationSW == null) {
				Logger log1 = AppLog.logger;
				String[] ss = strings;
				log1.error(new StringBuilder(ss[45]).append(name).append(ss[50]).toString());
				break;
			}

			this.frame.cornerC = locationSW;

			surface = parsePoint2(DomUtil.getString(element, strings[38]));
			if (surface == null) {
				Logger log1 = AppLog.logger;
				String[] ss = strings;
				log1.error(new StringBuilder(ss[45]).append(name).append(ss[0]).toString());
				break;
			}
			this.frame.cornerD = surface;

			return true;
		} while( false );

		return false;
	}

	/**
	 * x and y are required and z is optional; the point then goes through VectorFactory.convert
	 * and that result is returned. Non-numeric text makes Float.parseFloat throw
	 * NumberFormatException, which propagates out of readXml.
	 */
	private Point3 parsePoint3(String data) {
		String[] substr;
		if( data != null ) {
			substr = splitTokens(data);
		}
		else {
			return null;
		}

		if( !Checks.isEmptyArray( substr ) ) {
			Point3 point = new Point3();

			point.x = Float.parseFloat(substr[0].trim());
			point.y = Float.parseFloat(substr[1].trim());

			if( substr.length > 2 ) {
				point.z = Float.parseFloat(substr[2].trim());
			}

			point = VectorFactory.convert(point);

			return point;
		}
		return null;
	}
	/**
	 * Needs at least two tokens and ignores any beyond the second; fewer tokens yield null, so
	 * readCorners reports the corner as missing.
	 */
	private Point2 parsePoint2(String data) {
		String[] substr;
		if( data != null ) {
			substr = splitTokens(data);
		}
		else {
			return null;
		}

		if( substr != null && substr.length > 1 ) {
			Point2 point2 = new Point2();

			point2.x = Float.parseFloat(substr[0].trim());
			point2.y = Float.parseFloat(substr[1].trim());

			return point2;
		}
		return null;
	}

	///////////////////////////////////////
	///////////////////////////////////////
	/*
	 *	export saver
	 */


	public void writeXml(Document document, Element element, int si) {
		// The sheet body is written when a path exists or the sheet needs an update, but the note
		// element below is written in every case.
		if( this.path != null || needsUpdate() ) {
			NumberParser.addElement( document, element, strings[7], String.valueOf(si) );
			if( !Checks.isEmpty( name ) ) {
				NumberParser.addElement( document, element, strings[27], name );
			}

			NumberParser.addElement( document, element, strings[40], strings[44] );
			NumberParser.addPathElement( document, element, strings[36], getPath() );

			// PUBLISHED is left out because readXml falls back to it, so a round trip keeps the
			// same state.
			if( this.state != Status.PUBLISHED ) {
				NumberParser.addElement( document, element, strings[16], this.state.name() );
			}

			if( Double.isFinite( resolution ) ) {
				NumberParser.addElement( document, element, strings[18], String.valueOf(resolution) );
			}
			if( size != null && Double.isFinite( getSize().getX() ) ) {
				NumberParser.addElement( document, element, strings[12], String.valueOf(getSize().getX()) );
			}
			if( size != null && Double.isFinite( getSize().getY() ) ) {
				NumberParser.addElement( document, element, strings[14], String.valueOf(getSize().getY()) );
			}

			// Corners are written only when the sheet has no note.
			if( note == null ) {
				int exportPrecision = 3;

				String corner = Units.format( getCornerA() );
				NumberParser.addElement( document, element, strings[39], corner );

				// Image corners are rounded to three decimals and then truncated to int, so
				// 12.9996 becomes 13.0 and is written as 13, while 12.4 is written as 12.
				float xb = (float) (Math.round( getCornerB().x * Math.pow(10,exportPrecision) ) / Math.pow(10,exportPrecision) );
				float yb = (float) (Math.round( getCornerB().y * Math.pow(10,exportPrecision) ) / Math.pow(10,exportPrecision) );

				String asset = ((int)xb) +" "+ ((int)yb);
				NumberParser.addElement( document, element, strings[26], asset );

				corner = Units.format( getCornerC() );
				NumberParser.addElement( document, element, strings[47], corner );

				xb = (float) (Math.round( getCornerD().x * Math.pow(10,exportPrecision) ) / Math.pow(10,exportPrecision) );
				yb = (float) (Math.round( getCornerD().y * Math.pow(10,exportPrecision) ) / Math.pow(10,exportPrecision) );

				asset = ((int)xb) +" "+ ((int)yb);
				NumberParser.addElement( document, element, strings[37], asset );

				Element para = document.createElement( strings[32] );
				// The offset is truncated to whole numbers in the same way.
				asset = ((int)offset.x) +" "+ ((int)offset.y);
				NumberParser.addElement( document, element, strings[6], asset );
			}
		}

		if( note != null ) {
			NumberParser.addElement( document, element, strings[5], note );
		}
	}




	public void setGroupId(String id) {
		groupId = id;
	}
	public String getGroupId() {
		return groupId;
	}


	/**
	 * Uses the absolute value of y, so the result lies in [0, π] and rotations of (0, 1) and (0,
	 * -1) both give π/2; the default (1, 0) gives 0.
	 */
	public double getRotationAngle() {
		return rotation.y > 0.0 ? Math.atan2( rotation.y, rotation.x ) : Math.atan2( -rotation.y, rotation.x );
	}


	public void clearAltFrame() {
		altFrame.clear();
	}

	/**
	 * The alternate frame is copied before it is cleared, and the forced update rebuilds both
	 * transforms from the new corners.
	 */
	public void resetFrame() {
		frame.set( altFrame );
		clearAltFrame();
		updateTransforms( true );
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		MapSheet mapSheet = (MapSheet) o;
		return sameAs(mapSheet );
	}
	/**
	 * transform, groupId, hasSize and state are not compared; hashCode hashes the same fields, so
	 * the two stay consistent.
	 */
	public boolean sameAs(MapSheet m) {
		if (m == null) return false;
		return Checks.areEqual(this.enabled, m.enabled)
				&& Checks.areEqual(this.valid, m.valid)
				&& Checks.areEqual(this.offset, m.offset)
				&& Checks.areEqual((Object) this.name, (Object) m.name)
				&& Checks.areEqual((Object) this.title, (Object) m.title)
				&& Checks.areEqual(this.path, m.path)
				&& Checks.areEqual((Object) this.note, (Object) m.note)
				&& Checks.areEqual(this.rotation, m.rotation)
				&& Checks.areEqual(this.scaleFactor, m.scaleFactor)
				&& Checks.areEqual(this.frame, m.frame)
				&& Checks.areEqual(this.altFrame, m.altFrame)
				&& Checks.areEqual(this.resolution, m.resolution)
				&& Checks.areEqual(this.size, m.size)
				&& Checks.areEqual(this.index, m.index);
	}

	@Override
	public int hashCode() {
		return Objects.hash( enabled, valid, offset, name, title, path, note, rotation, scaleFactor, frame, altFrame, resolution, size, index );
	}



	public Path getAbsolutePath(Project project) {
		Path path = resolvePath(project);
		if( Checks.isMissing(path) ) {
			return null;
		}
		// A relative result is resolved against the project directory, so a non-null project is
		// needed whenever the path is not absolute.
		return (path.isAbsolute()) ? path : project.getDirectory().resolve(path);
	}

	/**
	 * INCOMPLETE sheets report success without touching disk; for other states a missing file
	 * gives false, and an IOException is logged and gives false.
	 */
	public boolean deleteFile(Project project) {
		switch( state ) {
			case INCOMPLETE: return true;
			default : {
			}
		}

		Path file = resolvePath(project);
		try {
			if( Checks.isMissing( file ) ) {
				return false;
			}
			Files.delete(file);
			return true;
		}
		catch (IOException e) {
			AppLog.logger.error( AppLog.stackTrace(e) );
		}

		return false;
	}


	/*
	 *	transform code
	 */
	@NonNull
	public void updateTransforms( boolean force ) {
		// Image corners B and D are the targets and world corners A and C the sources; the inverse
		// is recomputed together with the transform so the two stay paired.
		if( force || transform == null ) {
			transform = computeTransform( getCornerB(), getCornerD(), getCornerA(), getCornerC() );
			inverseTransform = AxisAngleSolver.invert( transform );
		}
	}


	// fits a rotation, uniform scale and translation from the world corners onto the image corners
	@NonNull
	protected static Quaternion computeTransform( Point2 targetA, Point2 targetB, Point3 pointA, Point3 pointB ) {
		// Solves image = [a -b; b a]·(x, z) + (tx, ty) for the unknowns (a, b, tx, ty): rows 0 and
		// 1 are the u and v equations of pointA, rows 2 and 3 those of pointB. The two world
		// points must differ for this system to be solvable. Example with the defaults: A=(0,0),
		// C=(-51.2,-51.2), B=(0,0), D=(511,511) give tx=ty=0, b=0 and a=-9.98.
		Matrix modelView = new Matrix();
		modelView.m00 = pointA.xValue();
		modelView.m01 = -pointA.zValue();
		modelView.m02 = 1.0;
		modelView.m10 = pointA.zValue();
		modelView.m11 = pointA.xValue();
		modelView.m13 = 1.0;

		modelView.m20 = pointB.xValue();
		modelView.m21 = -pointB.zValue();
		modelView.m22 = 1.0;
		modelView.m30 = pointB.zValue();
		modelView.m31 = pointB.xValue();
		modelView.m33 = 1.0;

		modelView = AxisAngleSolver.invertMatrix( modelView );

		Quad fpoint = new Quad( targetA.xValue(), targetA.yValue(), targetB.xValue(), targetB.yValue() );
		Quad hpoint = new Quad( fpoint );
		// The inverted matrix times the target vector (uA, vA, uB, vB) yields (a, b, tx, ty) in x,
		// y, z and w.
		modelView.transform( hpoint );

		// The solution is laid out as the matrix [a -b tx; b a ty; 0 0 1], applied to homogeneous
		// points with w equal to 1.
		Quaternion quat = new Quaternion();
		quat.m00 = hpoint.x;
		quat.m01 = -hpoint.y;
		quat.m02 = hpoint.z;
		quat.m10 = hpoint.y;
		quat.m11 = hpoint.x;
		quat.m12 = hpoint.w;
		quat.m22 = 1.0;

		return quat;
	}

	public double getScaleFactor() {
		return matrixScale( transform );
	}

	/**
	 * sqrt(a² + b²) is the uniform scale of the fitted transform; in the default example it is
	 * 9.98.
	 */
	private static double matrixScale(Quaternion quat) {
		return Math.sqrt( quat.m00 * quat.m00 + quat.m10 * quat.m10 );
	}


	@NonNull
	public Vector32 mapToImage(double x, double y) {
		// Without an inverse the result is a zero vector; otherwise the homogeneous point (x, y,
		// 1) is mapped and its result is placed in x and z, with y set to zeroValue.
		if( inverseTransform == null ) {
			return new Vector32();
		}

		final Vector32 point = new Vector32( x, y, 1.0 );

		updateTransforms( false );
		inverseTransform.transform( point );

		return new Vector32( point.x, zeroValue, point.y );
	}
	/**
	 * When no transform exists, the plane coordinates pass through unchanged.
	 */
	public Angles mapToPoint(Vector32 point) {
		Vector32 vector = VectorFactory.toPlane( point );

		if( transform != null ) {
			transform.transform( vector );
		}

		return new Angles( vector.x, vector.y );
	}

	public Vector32 mapFromPoint(Angles point) {
		Vector32 model = new Vector32( point.x, point.y, 1.0 );

		if( inverseTransform != null ) {
			inverseTransform.transform( model );
		}

		return VectorFactory.fromPlane( model );
	}


	/**
	 * One table of 51 entries, filled once by the static block and indexed directly by readXml,
	 * writeXml and the log messages.
	 */
	private static final String[] strings;

	public static final String keyPath;

	public static final String keyStatus;

	public static final String keyExtraQ;
	public static final String keyExtraR;


	// map corners
	private static final String keyCornerMax;
	private static final String keyPointA;
	private static final String keyVectorB;
	private static final String keyPointC;

	public static final String keyDefault;

	private static final String keyName;
	private static final String keyIndex;
	private static final String keyScale;
	private static final String keySizeX;
	private static final String keySizeY;
	private static final String keyLabel;
	private static final String keyTitle;
	private static final String keyOffset;
	private static final String keyExtraG;

	private static final String keyExtraH;

	// decode the string table
	static {
		String[] decoded = new String[51];
		// Every slot starts filled, so any index the loop does not reach still holds a non-null
		// string.
		java.util.Arrays.fill( decoded, "" );
		int count = 0;
		String data = "";
		int length = data.length();
		int chunkLength = '<';
		int position = -1;
		int key = 60;
		boolean lastBlock = false;
		while( length > 0 ) {
			position++;
			char[] chars = data.substring( position, position + chunkLength ).toCharArray();
			int index = 0;
			do {
				int mask;
				switch( index % 7 ) {
					case 0: mask = 123; break;
					case 1: mask = 111; break;
					case 2: mask = 42; break;
					case 3: mask = 88; break;
					case 4: mask = 59; break;
					case 5: mask = 21; break;
					default: mask = 43; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while( index < chars.length );
			decoded[count++] = new String( chars ).intern();
			if( (position += chunkLength) < length ) {
				chunkLength = data.charAt( position );
				continue;
			}
			if( lastBlock ) {
				break;
			}
			data = "";
			length = data.length();
			chunkLength = '\u0013';
			position = -1;
			key = 46;
			lastBlock = true;
		}
		// Each key constant is an alias of one table entry, for example keyName and readXml's name
		// lookup both use entry 31, so changing an index here must match the direct uses above.
		strings = decoded;
		keyIndex = strings[19];
		keyExtraQ = strings[13];
		keyPointA = strings[25];
		keyExtraH = strings[15];
		keyExtraG = strings[17];
		keyPath = strings[3];
		keyLabel = strings[49];
		keyVectorB = strings[42];
		keyExtraR = strings[23];
		keyOffset = strings[6];
		keyDefault = strings[21];
		keySizeX = strings[20];
		keyScale = strings[29];
		keyCornerMax = strings[38];
		keyStatus = strings[4];
		keySizeY = strings[1];
		keyPointC = strings[10];
		keyName = strings[31];
		keyTitle = strings[43];
	}

}
