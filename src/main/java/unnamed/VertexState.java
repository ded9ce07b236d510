package unnamed;

/**
 * How a vertex of a scene element is drawn: plain, under the pointer, in a selected element, or itself selected.
 */
public enum VertexState {
	UNSELECTED, HOVERED, SELECTED, SELECTED_VERTEX
}
