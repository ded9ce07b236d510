package unnamed;

import java.nio.file.Path;

/**
 * A point of interest of the scene source: a named record that an image can be imported for. It shows the model
 * file of its name in its folder.
 */
public class PointOfInterest {
	private final String name;
	private final Path folder;
	private ModelFile model;
	private boolean shown;

	public PointOfInterest(String name, Path folder) {
		this.name = name;
		this.folder = folder;
	}

	public String getName() {
		return name;
	}

	/**
	 * @param show whether the point is shown
	 * @param reload whether to read its model file again
	 */
	public void refresh(boolean show, boolean reload) {
		this.shown = show;
		if (reload) {
			model = ModelFile.read(folder.resolve(name + ModelFile.EXTENSION.getExtension()));
		}
	}
}
