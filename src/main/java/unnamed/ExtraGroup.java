package unnamed;

/** How the transparency and propagate check boxes of a property panel are offered. */
public class ExtraGroup {
	final ActionState transparency;
	final ActionState propagate;

	public ExtraGroup(ActionState transparency, ActionState propagate) {
		this.transparency = transparency;
		this.propagate = propagate;
	}
}
