package unnamed;

/** What an item of a sequence is: its type's name and whether it moves on its own. */
public class ItemDefinition {
	private final String typeName;
	private final boolean dynamic;

	public ItemDefinition(String typeName, boolean dynamic) {
		this.typeName = typeName;
		this.dynamic = dynamic;
	}

	public String getTypeName() {
		return typeName;
	}

	public boolean getDynamic() {
		return dynamic;
	}
}
