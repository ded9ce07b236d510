/*
 * A ModelGrid whose model must be an ExtendedModel; it adds nothing of its own.
 */
package unnamed;

import java.util.ArrayList;

/** The extended record grid. */
public class ExtendedGrid extends ModelGrid {
	private static final long serialVersionUID = 1L;

	public ExtendedGrid(ExtendedModel model, EntryTreeModel tree, String[] headers, PropertyMap settings, boolean filterHidden,
			int filterIndex, PropertyMap labels, PropertyMap widths, ArrayList textIndices, PropertyMap decimalIndices) {
		// All ten arguments go to ModelGrid unchanged and in the same order.
		super(model, tree, headers, settings, filterHidden, filterIndex, labels, widths, textIndices, decimalIndices);
	}
}
