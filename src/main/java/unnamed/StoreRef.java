package unnamed;

/** A reference to a group of the data tree by its name. */
public class StoreRef {
	private final String name;

	private StoreRef(String name) {
		this.name = name;
	}

	public static StoreRef of(DataObject store) {
		return new StoreRef(store == null ? null : store.getName());
	}

	@Override
	public String toString() {
		return String.valueOf(name);
	}
}
