package unnamed;

import java.awt.Cursor;

/** A named mouse cursor of the views. */
public class Cursor2 {
	private final Cursor cursor;

	/** @param type a {@link Cursor} type, such as {@link Cursor#HAND_CURSOR} */
	public Cursor2(int type) {
		this.cursor = Cursor.getPredefinedCursor(type);
	}

	public Cursor getCursor() {
		return cursor;
	}
}
