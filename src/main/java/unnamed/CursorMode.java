package unnamed;

import java.awt.Cursor;

/** The cursor that a view shows for what the pointer does. */
public enum CursorMode {
	DEFAULT(Cursor.DEFAULT_CURSOR), HAND(Cursor.HAND_CURSOR), MOVE(Cursor.MOVE_CURSOR), WAIT(Cursor.WAIT_CURSOR);

	private final int type;

	CursorMode(int type) {
		this.type = type;
	}

	public Cursor getCursor() {
		return Cursor.getPredefinedCursor(type);
	}
}
