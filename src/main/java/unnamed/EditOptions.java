package unnamed;

/**
 * The options of dragging in the scene: whether a dragged point snaps to the grid.
 */
public class EditOptions {
	public boolean snap;
}
