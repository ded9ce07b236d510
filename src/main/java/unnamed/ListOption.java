package unnamed;

/** The properties of a list condition. */
public enum ListOption implements OptionKey {
	LIST_ASSEMBLY
}
