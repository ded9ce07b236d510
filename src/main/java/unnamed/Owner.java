package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Holds the scenes of one owner of a document. */
public class Owner {
	private final List<SceneNode> scenes = new ArrayList<>();

	public List<SceneNode> getScenes() {
		return scenes;
	}
}
