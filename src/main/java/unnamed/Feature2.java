package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import ranges.Matrix;

/**
 * A node of the data tree (a group or an element) as the reports write it.
 */
public interface Feature2 {

	String getName();

	/**
	 * Appends the report lines of this node and of the nodes under it.
	 *
	 * @param lines the report lines
	 * @param depth the depth of this node under {@code root}
	 * @param root the node that the report is made for
	 * @param colors the colours used so far (the report refers to them by index)
	 * @param matrix the transform to apply to the coordinates, or null
	 */
	void appendLines(List<String> lines, int depth, Feature2 root, ArrayList<Color> colors, Matrix matrix);

	/**
	 * Appends the detailed report lines of this node and of the nodes under it.
	 *
	 * @param lines the report lines
	 * @param depth the depth of this node under {@code root}
	 * @param root the node that the report is made for
	 * @param matrix the transform to apply to the coordinates, or null
	 * @param unit the unit code of the coordinates
	 * @param prefixNames whether names get the names of their groups as a prefix
	 */
	void appendLines(List<String> lines, int depth, Feature2 root, Matrix matrix, String unit, boolean prefixNames);

	/** Whether this node lets a step of mode change it; every node does unless it says otherwise. */
	default boolean accepts(TransformMode mode, Object context) {
		return true;
	}
}
