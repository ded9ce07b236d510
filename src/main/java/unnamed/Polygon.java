package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/**
 * A polygon or polyline element of the data tree.
 */
public interface Polygon extends Feature2 {

	/** The group that holds this element. */
	DataObject getParent();

	boolean isHidden();

	/**
	 * The vertices in order.
	 *
	 * @param world true for world coordinates, false for the element's own
	 */
	List<? extends Tuple3f> getVertices(boolean world);

	String getDescription();

	/** Whether the last vertex joins the first. */
	boolean isClosed();

	/**
	 * The line width.
	 *
	 * @param world true in world units, false in the element's own
	 */
	float getLineWidth(boolean world);
}
