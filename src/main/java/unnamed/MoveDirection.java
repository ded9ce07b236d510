package unnamed;

/** A step of a view's camera, one tenth of the view's depth, along its own axes. */
public enum MoveDirection implements SceneAction {
	MOVE_LEFT(-1, 0, 0), MOVE_RIGHT(1, 0, 0), MOVE_UP(0, 1, 0), MOVE_DOWN(0, -1, 0), MOVE_FORWARD(0, 0, -1), MOVE_BACKWARD(0, 0, 1);

	private final int x;
	private final int y;
	private final int z;

	MoveDirection(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public void perform(Item view) {
		view.moveCamera(x * Item.STEP, y * Item.STEP, z * Item.STEP);
	}
}
