/*
 * Stand-in for the CAD exchange SDK (not served by any registry): its licence check. It holds no key and
 * refuses every activation.
 */
package cadex;

/** Activates the SDK with a licence key; this stand-in refuses every key. */
public final class LicenseManager {

	private LicenseManager() {
	}

	public static boolean Activate(String key) {
		return false;
	}
}
