package unnamed;

/** A standard direction to look at the scene from: the front, the right or above. */
public enum RotateDirection implements SceneCommand {
	FRONT(0, 0), RIGHT(90, 0), UP(0, 90);

	private final double yaw;
	private final double pitch;

	RotateDirection(double yaw, double pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
	}

	@Override
	public void applyTo(Item view) {
		view.setViewAngles(yaw, pitch);
	}
}
