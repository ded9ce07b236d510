package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The rows of a vertex table, with the selected row (-1 for none). */
public class VertexList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
	private final int selected;

	public VertexList(List<T> vertices, int selected) {
		super(vertices);
		this.selected = selected;
	}

	public int getSelected() {
		return selected;
	}
}
