package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;

/** A page of the open document: its folder, its image (if it is one) and its layout settings. */
public class Page {
	private final Path directory;
	private final File image;
	private final Settings4 settings = new Settings4();
	private Runnable layout;

	public Page(Path directory, File image) {
		this.directory = directory;
		this.image = image;
	}

	public Settings4 getSettings() {
		return settings;
	}

	public boolean isImage() {
		return image != null;
	}

	/** The image, relative to {@link #getDirectory()}. */
	public File getImage() {
		return image;
	}

	public Path getDirectory() {
		return directory;
	}

	/** The folder that holds the page's folder (and those of the pages beside it). */
	public Path getSceneSource() {
		return directory.getParent();
	}

	/** The page's folder: its name alone, or its absolute path. */
	public Path getPath(boolean absolute) {
		return absolute ? directory.toAbsolutePath() : directory.getFileName();
	}

	/** The page's name: its folder's. */
	public String getLabel() {
		return String.valueOf(directory.getFileName());
	}

	/**
	 * Shows the page in {@code view}: {@code layout} places the page's parts and
	 * runs again each time the view is resized.
	 */
	public void showIn(Component view, Runnable layout) {
		this.layout = layout;
		view.addComponentListener(new ResizeRelayoutListener(this));
	}

	/** Places the page's parts again, after its view changed size. */
	public void relayout() {
		if (layout != null) {
			layout.run();
		}
	}
}
