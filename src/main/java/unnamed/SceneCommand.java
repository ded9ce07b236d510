package unnamed;

/** A command that a view runs on its camera (see {@link Item#execute(SceneCommand)}). */
public interface SceneCommand {
	void applyTo(Item view);
}
