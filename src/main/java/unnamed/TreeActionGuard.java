package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Gives the navigator of the paired-page viewer its action: save the marked pages (also the S key). */
public class TreeActionGuard implements ActionGuard {
	private final NavigatorDockable dockable;
	private final PairedPageList pages;
	private final DefaultDockActionSource actions;

	public TreeActionGuard(NavigatorDockable dockable, PairedPageList pages) {
		this.dockable = dockable;
		this.pages = pages;
		SimpleButtonAction save = new SimpleButtonAction();
		save.addActionListener(e -> action(dockable));
		actions = new DefaultDockActionSource(save);
	}

	/** Writes the marked pages and their markers to the page list's mark file. */
	public void action(Dockable source) {
		pages.savePoints(pages.indexPath);
	}

	@Override
	public boolean react(Dockable candidate) {
		return candidate == dockable;
	}

	@Override
	public DockActionSource getSource(Dockable candidate) {
		return actions;
	}
}
