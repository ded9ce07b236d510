package unnamed;

/** A data environment (DE) row of the record database: its id, name and the data object it holds. */
public class DataEnvironment {
	private final int id;
	private final String name;
	private DataObject dataObject;

	public DataEnvironment(int id, String name, DataObject dataObject) {
		this.id = id;
		this.name = name;
		this.dataObject = dataObject;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The data object of the DE; a new one when it has none and {@code create} asks for it. */
	public DataObject getDataObject(boolean create) {
		if (dataObject == null && create) {
			dataObject = new DataObject(name);
		}
		return dataObject;
	}
}
