/*
 * Adds nothing to ModelGrid: its one constructor hands a ScheduleModel and every other grid
 * setting unchanged to the superclass constructor.
 */
package unnamed;

import java.util.ArrayList;

/** The schedule record grid. */
public class ScheduleGrid extends ModelGrid {
	private static final long serialVersionUID = 1L;

	public ScheduleGrid(ScheduleModel model, EntryTreeModel tree, String[] headers, PropertyMap settings, boolean filterHidden,
			int filterIndex, PropertyMap labels, PropertyMap widths, ArrayList textIndices, PropertyMap decimalIndices) {
		super(model, tree, headers, settings, filterHidden, filterIndex, labels, widths, textIndices, decimalIndices);
	}
}
