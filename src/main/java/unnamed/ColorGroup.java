/*
 * Holds six ActionState values, one for each display control of a property panel, and each is
 * fixed by the constructor.
 */
package unnamed;

/** How the display controls of a property panel are offered. */
public class ColorGroup {
	final ActionState color;
	final ActionState drawn;
	final ActionState drawnInMap;
	final ActionState drawn3d;
	final ActionState localize;
	final ActionState name;

	/**
	 * Stores each argument in the field of the same name, as given; a null argument is kept as
	 * null.
	 */
	public ColorGroup(ActionState color, ActionState drawn, ActionState drawnInMap, ActionState drawn3d,
			ActionState localize, ActionState name) {
		this.color = color;
		this.drawn = drawn;
		this.drawnInMap = drawnInMap;
		this.drawn3d = drawn3d;
		this.localize = localize;
		this.name = name;
	}
}
