package unnamed;

/** The key of a property that a condition keeps. */
public interface OptionKey {
	String name();
}
