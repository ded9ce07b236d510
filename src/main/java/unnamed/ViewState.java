package unnamed;

/** The selection of a timeline: the node last selected, or null. */
public class ViewState {
	public Entity selected;
}
