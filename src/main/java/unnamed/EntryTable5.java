package unnamed;

/**
 * The navigator of the paired-page viewer ({@link PairedPageList}): a row per page; selecting a row shows its
 * pair, and moving to a page (Space) selects its row.
 */
public class EntryTable5 extends PageTable {
	private static final long serialVersionUID = 1L;

	public EntryTable5(PairedPageList pages, EntryTreeModel model, TableSettings settings, int rowHeight) {
		super(model, settings, rowHeight, row -> {
			if (row < pages.entries.size() && pages.leftCache != null && pages.entries.get(row) != pages.current) {
				pages.showEntry(pages.entries.get(row), true);
			}
		});
	}

	@Override
	public void selectionChanged(SelectionEvent event) {
		select(event);
	}
}
