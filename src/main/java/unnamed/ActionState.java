package unnamed;

/**
 * How a control of an action is offered: usable, shown but not changeable, shown but
 * not usable, or not shown at all.
 */
public enum ActionState {
	ENABLED, READ_ONLY, DISABLED, HIDDEN;
}
