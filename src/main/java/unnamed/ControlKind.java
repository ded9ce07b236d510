package unnamed;

/** The buttons of an object's property panel. */
public enum ControlKind implements Option {
	LOCALIZE, SHOWNAME, REMOVE;
}
