package unnamed;

/** A change of a vertex table: the action and the list it carries. */
public class ListChange {
	private final ListAction action;
	private final VertexList<?> list;

	public ListChange(ListAction action, VertexList<?> list) {
		this.action = action;
		this.list = list;
	}

	public ListAction getAction() {
		return action;
	}

	/** The row that the change selects. */
	public int getIndex() {
		return list.getSelected();
	}
}
