package unnamed;

/** The item shown by a scene node, with its data. */
public class SceneItem {
	private final DataItem data;

	public SceneItem(DataItem data) {
		this.data = data;
	}

	public DataItem getData() {
		return data;
	}
}
