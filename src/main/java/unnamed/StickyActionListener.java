package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

import java.util.Set;

/** Links the point-of-view dockable's view to the current document while its action is selected. */
public class StickyActionListener implements SelectableDockActionListener {
	private final PovDockable dockable;

	public StickyActionListener(PovDockable dockable) {
		this.dockable = dockable;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (!dockable.updatingActions) {
			dockable.setSticky(!dockable.stickyAction.isSelected());
		}
	}
}
