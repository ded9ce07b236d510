package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Gives the left page dock of the paired-page viewer its action: mark the current page (also the Space key). */
public class DockActionGuard implements ActionGuard {
	private final ContentDockable dockable;
	private final PairedPageList pages;
	private final DefaultDockActionSource actions;

	/** @param locked the viewer's dock lock setting */
	public DockActionGuard(ContentDockable dockable, PairedPageList pages, boolean locked) {
		this.dockable = dockable;
		this.pages = pages;
		SimpleButtonAction mark = new SimpleButtonAction();
		mark.addActionListener(e -> action(dockable));
		actions = new DefaultDockActionSource(mark);
	}

	/** Marks the current page. */
	public void action(Dockable source) {
		if (pages.current != null) {
			pages.current.marked = true;
		}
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
