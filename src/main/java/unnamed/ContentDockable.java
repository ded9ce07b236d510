package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;

import bibliothek.gui.dock.DefaultDockable;

/** A dock that shows one component, such as the image of the current page, under a title that can change. */
public class ContentDockable extends DefaultDockable implements SelectionListener {
	private final bibliothek.util.Path id;

	public ContentDockable(bibliothek.util.Path id, Icon icon) {
		super(icon);
		this.id = id;
		setLayout(new BorderLayout());
	}

	/** The dock's identifier. */
	public bibliothek.util.Path getId() {
		return id;
	}

	/** The viewer moved to a page: shows the view again. */
	@Override
	public void selectionChanged(SelectionEvent event) {
		getContentPane().repaint();
	}

	/** Shows {@code content} in place of what the dock showed. */
	public void setContent(Component content) {
		getContentPane().removeAll();
		add(content, BorderLayout.CENTER);
		getContentPane().revalidate();
	}
}
