package unnamed;

/**
 * Shows the pages of a tree in an orthographic view: the root fills the view's width, and the pages follow the
 * size rule of {@link PerspectiveViewer}.
 */
public class OrthographicViewer extends PerspectiveViewer {
	public OrthographicViewer(Config2 scene, Validator view, Algorithm mode) {
		super(null, scene, view.getWidth(), null, mode, page -> page.bind(view));
	}
}
