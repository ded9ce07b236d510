package unnamed;

import com.license4j.HardwareID;
import com.license4j.License;
import com.license4j.LicenseValidator;

import javax.swing.SwingWorker;

/**
 * Validates the licence text of a {@link LicenseManager3} in the background: its key when one is
 * set, else the licence text it was made with.
 */
public class LicenseWorker extends SwingWorker<License, Integer> {
	protected final LicenseManager3 manager;
	protected final boolean verbose;

	public LicenseWorker(LicenseManager3 manager, boolean verbose) {
		this.manager = manager;
		this.verbose = verbose;
	}

	@Override
	protected License doInBackground() {
		return validate(manager.getKey() != null ? manager.getKey() : manager.getUserName());
	}

	/** Validates {@code licenseText} for the manager's product on this machine; null when there is no text. */
	protected License validate(String licenseText) {
		if (licenseText == null) {
			return null;
		}
		License license = LicenseValidator.validate(licenseText, manager.product.name(),
				HardwareID.getHardwareIDFromHostName());
		if (verbose) {
			Log.logger.info("{}: {}", manager.product, license.getValidationStatus());
		}
		return license;
	}
}
