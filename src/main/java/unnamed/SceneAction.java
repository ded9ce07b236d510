package unnamed;

/** A step that a view toolbar button does to its view's camera. */
public interface SceneAction {
	void perform(Item view);
}
