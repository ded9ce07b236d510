package unnamed;

/** An object of the model that can be exported, selected, merged with another or replace it. */
public interface Exportable {
	boolean isSelectable();

	boolean canMerge(Exportable with);

	boolean canReplace(Exportable with);
}
