package unnamed;

/** Where a shape of an item comes from. */
public enum ItemSource {
	/** Read with the item. */
	IMPORTED,
	/** Added by the user in the shape table. */
	USER_DEFINED;
}
