package unnamed;

/** The tags of the catalog's elements: one record an element (its name, type and id), shown by a tag grid. */
public class TagModel extends ModelGridModel {
	private final Archive archive = new Archive();
	private boolean active;
	private Runnable listener;

	@Override
	public Archive getArchive() {
		return archive;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** What is run after the records change; none for null. */
	public void setListener(Runnable listener) {
		this.listener = listener;
	}

	/** Shows the records as they are now in the grid, and tells the listener. */
	public void fireChanged() {
		if (getGrid() != null) {
			getGrid().refresh();
		}
		if (listener != null) {
			listener.run();
		}
	}
}
