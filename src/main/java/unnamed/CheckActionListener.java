package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

import java.util.Set;

/** Shows the point-of-view dockable's image in colour while its colour action is selected. */
public class CheckActionListener implements SelectableDockActionListener {
	private final PovDockable dockable;

	public CheckActionListener(PovDockable dockable) {
		this.dockable = dockable;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (!dockable.updatingActions) {
			dockable.setChecked(dockable.checkAction.isSelected());
		}
	}
}
