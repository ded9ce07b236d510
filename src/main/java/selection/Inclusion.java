package selection;

/** Whether a region keeps the samples in it or leaves them out. */
public enum Inclusion {
	INCLUDE,
	EXCLUDE;
}
