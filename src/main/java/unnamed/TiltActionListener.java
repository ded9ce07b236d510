/*
 * Copies the selection of the dockable's tiltAction onto the dockable's tilt whenever a selectable
 * dock action reports a change. It reads tiltAction itself and not the action passed in.
 */
package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

import java.util.Set;

/** Tilts the point-of-view dockable's view while its tilt action is selected. */
public class TiltActionListener implements SelectableDockActionListener {
	private final PovDockable dockable;

	public TiltActionListener(PovDockable dockable) {
		this.dockable = dockable;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		// While the dockable's updatingActions flag is true, the event is ignored and setTilted is
		// not called.
		if (!dockable.updatingActions) {
			dockable.setTilted(dockable.tiltAction.isSelected());
		}
	}
}
