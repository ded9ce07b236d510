package unnamed;

import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/** The scenes that the image import dialog offers, by folder name. */
public class SceneListModel extends DefaultComboBoxModel<Path> {
	private static final long serialVersionUID = 1L;

	public SceneListModel(ImageImportDialog dialog, List<Page> scenes) {
		for (Page scene : scenes) {
			addElement(scene.getPath(false));
		}
	}
}
