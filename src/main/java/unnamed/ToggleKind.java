package unnamed;

/** The check boxes of an object's property panel. */
public enum ToggleKind implements Option {
	TRANPARENCY, PROPAGATE;
}
