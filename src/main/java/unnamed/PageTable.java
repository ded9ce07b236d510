package unnamed;

import java.util.function.IntConsumer;

import org.jdesktop.swingx.JXTreeTable;

/**
 * The page list of a {@link PageEditor}: a row per page. Selecting a row shows its page; a marked page (Space) is
 * selected in the table.
 */
public class PageTable extends JXTreeTable implements SelectionListener {
	private static final long serialVersionUID = 1L;

	public PageTable(PageEditor editor, EntryTreeModel model, TableSettings settings, int rowHeight) {
		this(model, settings, rowHeight, row -> {
			if (row < editor.entries.size() && editor.imagePanel != null) {
				editor.showPage(editor.entries.get(row), true);
			}
		});
	}

	/** @param showRow shows the page of a row the user selects */
	protected PageTable(EntryTreeModel model, TableSettings settings, int rowHeight, IntConsumer showRow) {
		super(model);
		setRootVisible(false);
		setRowHeight(rowHeight);
		setPreferredScrollableViewportSize(new java.awt.Dimension(settings.getWidth(), 20 * rowHeight));
		getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && getSelectedRow() >= 0) {
				showRow.accept(getSelectedRow());
			}
		});
	}

	@Override
	public void pageSelected(SelectionEvent2 event) {
		select(event);
	}

	/** Selects the row of the event's page. */
	void select(SelectionEvent2 event) {
		int row = event.getItem().getEntry().id;
		if (row < getRowCount() && row != getSelectedRow()) {
			getSelectionModel().setSelectionInterval(row, row);
		}
	}
}
