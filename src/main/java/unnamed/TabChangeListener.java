package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Describes the selected tab's filters on the active-filters button when another tab is selected. */
class TabChangeListener implements ChangeListener {
	final MainWindow2 owner;

	TabChangeListener(MainWindow2 owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (owner.filterButton != null) {
			owner.filterButton.setToolTipText(owner.buildStatusText());
		}
	}
}
