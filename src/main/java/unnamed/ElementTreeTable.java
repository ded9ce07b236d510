package unnamed;

import java.util.ArrayList;

/** The tag grid of the tag tool window ({@link MainFrame}): the records of a tag model, bound to an application context. */
public class ElementTreeTable extends ModelGrid {
	private static final long serialVersionUID = 1L;

	private transient AppContext2 context;

	public ElementTreeTable(TagModel model, EntryTreeModel tree, PropertyMap settings, boolean filterHidden,
			int filterIndex, PropertyMap labels, PropertyMap widths, ArrayList textIndices, PropertyMap decimalIndices) {
		super(model, tree, null, settings, filterHidden, filterIndex, labels, widths, textIndices, decimalIndices);
		model.setGrid(this);
	}

	/** The context that the table's elements are shown in. */
	public void bind(AppContext2 context) {
		this.context = context;
	}
}
