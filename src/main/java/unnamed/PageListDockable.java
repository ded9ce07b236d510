package unnamed;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JScrollPane;

/** The dock of a {@link PageEditor}'s page list. */
public class PageListDockable extends ContentDockable {
	final PageEditor editor;

	public PageListDockable(bibliothek.util.Path id, Icon icon, PageEditor editor) {
		super(id, icon);
		this.editor = editor;
	}

	/** Shows the page list. */
	public void setPageTable(PageTable table) {
		setContent(new JScrollPane(table));
	}
}
