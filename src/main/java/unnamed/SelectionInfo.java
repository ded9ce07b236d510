package unnamed;

/** The selected part of a shape: its kind, its index among the parts of that kind, and where it was selected. */
public class SelectionInfo {
	public final ElementType kind;
	public final int index;
	public final ElementScope scope;

	public SelectionInfo(ElementType kind, int index, ElementScope scope) {
		this.kind = kind;
		this.index = index;
		this.scope = scope;
	}
}
