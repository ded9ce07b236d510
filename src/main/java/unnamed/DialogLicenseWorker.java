package unnamed;

/** A {@link LicenseWorker} that closes the progress dialog shown while it runs. */
public class DialogLicenseWorker extends LicenseWorker {
	protected final ProgressDialog dialog;

	public DialogLicenseWorker(LicenseManager3 manager, ProgressDialog dialog) {
		super(manager, false);
		this.dialog = dialog;
	}

	@Override
	protected void done() {
		dialog.dispose();
	}
}
