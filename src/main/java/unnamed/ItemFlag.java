package unnamed;

/** The flags of a bone's pending work. */
public enum ItemFlag {
	RECALCULATE_SHAPE;
}
