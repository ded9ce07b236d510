package unnamed;

/** The entries of a catalog's store that the inspection window checks: each by its group and key. */
public enum ValidationState {
	DacElements("Dac", "Elements");

	private final String group;
	private final String key;

	ValidationState(String group, String key) {
		this.group = group;
		this.key = key;
	}

	public String getGroup() {
		return group;
	}

	public String getKey() {
		return key;
	}
}
