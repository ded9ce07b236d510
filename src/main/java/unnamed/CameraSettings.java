package unnamed;

/** The two speeds of the camera: of a move, and of a turn. */
public class CameraSettings {
	private static int moveSpeed = 5;
	private static int turnSpeed = 5;

	/** The turn speed when {@code turn}, the move speed otherwise. */
	public static int getValue(boolean turn) {
		return turn ? turnSpeed : moveSpeed;
	}

	public static void setValue(boolean turn, int value) {
		if (turn) {
			turnSpeed = value;
		} else {
			moveSpeed = value;
		}
	}
}
