package unnamed;

import javax.swing.SwingWorker;

/** Deactivates the licence dialog's licence in the background: the licence is let go, then the dialog shows it. */
class DeactivateTask extends SwingWorker<Void, Void> {
	private final LicenseStatusDialog dialog;

	DeactivateTask(LicenseStatusDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground() {
		dialog.manager.release();
		return null;
	}

	@Override
	protected void done() {
		dialog.lblErrorMessage.setText(" ");
		dialog.btnRefresh.setEnabled(true);
		dialog.refresh();
	}
}
