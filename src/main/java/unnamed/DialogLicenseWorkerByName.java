package unnamed;

import com.license4j.License;

/** A {@link DialogLicenseWorker} that validates a licence text that it is given. */
public class DialogLicenseWorkerByName extends DialogLicenseWorker {
	private final String licenseText;

	public DialogLicenseWorkerByName(LicenseManager3 manager, ProgressDialog dialog, String licenseText) {
		super(manager, dialog);
		this.licenseText = licenseText;
	}

	@Override
	protected License doInBackground() {
		return validate(licenseText);
	}
}
