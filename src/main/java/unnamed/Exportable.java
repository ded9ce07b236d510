package unnamed;

/** An object of the model that can be exported, selected, merged with another or replace it. */
public interface Exportable {
	default boolean isSelectable() { return false; }

	default boolean canMerge(Exportable with) { return false; }

	default boolean canReplace(Exportable with) { return false; }

	/** The archive of this object alone; {@code finish} closes it for further entries. */
	default Archive buildArchive(boolean finish) {
		Archive output = new Archive();
		output.add(new ListEntry(this));
		if (finish)
			output.finish();
		return output;
	}
}
