package unnamed;

import com.license4j.License;

/** A {@link DialogLicenseWorker} that validates the licence text the manager was made with, not its key. */
public class DialogLicenseWorkerAlt extends DialogLicenseWorker {

	public DialogLicenseWorkerAlt(LicenseManager3 manager, ProgressDialog dialog) {
		super(manager, dialog);
	}

	@Override
	protected License doInBackground() {
		return validate(manager.getUserName());
	}
}
