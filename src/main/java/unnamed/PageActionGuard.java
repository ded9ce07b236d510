/*
 * Gives one dockable a single button action whose press calls the editor's saveAndExit; the action
 * source is built once in the constructor.
 */
package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Gives the page dock of the page editor its action: save the page list and exit. */
class PageActionGuard implements ActionGuard {
	private final ContentDockable dockable;
	private final DefaultDockActionSource actions;

	PageActionGuard(ContentDockable dockable, PageEditor editor) {
		this.dockable = dockable;
		SimpleButtonAction save = new SimpleButtonAction();
		save.addActionListener(e -> editor.saveAndExit());
		actions = new DefaultDockActionSource(save);
	}

	@Override
	public boolean react(Dockable candidate) {
		// Identity check, so only the very dockable passed to the constructor receives the button.
		return candidate == dockable;
	}

	@Override
	public DockActionSource getSource(Dockable candidate) {
		// Returns the same shared source each time, whatever the candidate.
		return actions;
	}
}
