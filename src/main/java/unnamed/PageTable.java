package unnamed;

import org.jdesktop.swingx.JXTreeTable;

/**
 * The page list of a {@link PageEditor}: a row per page. Selecting a row shows its page; a marked page (Space) is
 * selected in the table.
 */
public class PageTable extends JXTreeTable implements SelectionListener {
	private static final long serialVersionUID = 1L;

	private final PageEditor editor;

	public PageTable(PageEditor editor, EntryTreeModel model, TableSettings settings, int rowHeight) {
		super(model);
		this.editor = editor;
		setRootVisible(false);
		setRowHeight(rowHeight);
		setPreferredScrollableViewportSize(new java.awt.Dimension(settings.getWidth(), 20 * rowHeight));
		getSelectionModel().addListSelectionListener(e -> {
			int row = getSelectedRow();
			if (!e.getValueIsAdjusting() && row >= 0 && row < editor.entries.size() && editor.imagePanel != null) {
				editor.showPage(editor.entries.get(row), true);
			}
		});
	}

	@Override
	public void pageSelected(SelectionEvent2 event) {
		int row = event.getItem().getEntry().id;
		if (row < getRowCount()) {
			getSelectionModel().setSelectionInterval(row, row);
		}
	}
}
