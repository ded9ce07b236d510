package unnamed;

import javax.swing.Icon;
import javax.swing.JScrollPane;

/** The dock of the paired-page viewer's navigator table. */
public class NavigatorDockable extends ContentDockable {
	final PairedPageList pages;

	public NavigatorDockable(bibliothek.util.Path id, Icon icon, PairedPageList pages) {
		super(id, icon);
		this.pages = pages;
	}

	public void setTable(EntryTable5 table) {
		setContent(new JScrollPane(table));
	}
}
