package unnamed;

/** How the last step of an image session ended. */
public enum StepStatus {
	SUCCESS,
	/** Not run yet, under way, or failed. */
	UNKNOWN
}
