package unnamed;

/** Where a selected part of a shape was selected. */
public enum ElementScope {
	SCENE
}
