package unnamed;

/** The data of a record grid: its archive of records, and the grid that shows them. */
public class ModelGridModel {
	private final Archive3 archive = new Archive3();
	private ModelGrid grid;

	public Archive3 getArchive() {
		return archive;
	}

	public ModelGrid getGrid() {
		return grid;
	}

	public void setGrid(ModelGrid grid) {
		this.grid = grid;
	}
}
