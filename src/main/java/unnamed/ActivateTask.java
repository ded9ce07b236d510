package unnamed;

import javax.swing.SwingWorker;

/** Activates the licence dialog's licence on the licence server in the background, then shows the outcome. */
class ActivateTask extends SwingWorker<Boolean, Void> {
	private final LicenseStatusDialog dialog;

	ActivateTask(LicenseStatusDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground() {
		return LicenseChecker.activate(dialog, dialog.controller);
	}

	@Override
	protected void done() {
		boolean activated;
		try {
			activated = get();
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			activated = false;
		}
		dialog.lblErrorMessage.setText(activated ? " " : dialog.manager.getErrorText());
		dialog.btnRefresh.setEnabled(true);
		dialog.refresh();
	}
}
