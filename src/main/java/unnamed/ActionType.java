package unnamed;

/**
 * What the batch tool ({@link MainWindow}) does to the image of each entry.
 */
public enum ActionType {
	/** Darkens (a positive value) or lightens (a negative one) the image by the entered value. */
	ADJUST,
	/** Puts the image back as it was before the tool first changed it. */
	REINIT,
	/** Limits each colour channel of the image to the chosen maximum. */
	CORRECT,
	/** Turns the image a quarter turn clockwise. */
	ROTATE
}
