/*
 * Fetches a license4j License through background SwingWorker tasks and reads the edition and
 * feature flags out of its text. The fetch methods start a LicenseWorker and block the caller in a
 * bounded wait whose timeout grows with each retry. The dialog variants block on a ProgressDialog
 * and then wait with no limit. Workers receive this instance, so the key, kind, product and user
 * fields set through constructors and setters are the state they run with. The static helpers take
 * a fetched License and push what they find into Feature flags and DomainRegistry, using names
 * from the STRINGS table built once at class load.
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.SwingWorker;

public class LicenseManager3 {

	/**
	 * Once a wait times out on an attempt numbered above this, the retry loop gives up, except in
	 * override mode.
	 */
	private static final int MAX_RETRIES = 5;
	/**
	 * Base wait in seconds for fetchLicense and fetchLicenseVerbose; retries multiply it by the
	 * attempt number.
	 */
	private static final int DEFAULT_TIMEOUT = 3;
	ProductType product = ProductType.MYSURVEYAPPLICATION;
	private Edition licenseType = Edition.UNDEFINED;
	
	static final Date referenceDate = null;
	public static int activeCount = 0;
	
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_FOUR = 4;
	int kind = 0;
	String key;
	
	private int retryCount = 0;
	String userName;
	String email;
	int version = 0;
	String notes = null;
	String message = null;
	String label = null;
	String domain = null;
	public static final String UNSIGNED_EDITION_FEATURE;
	/**
	 * Filled once by the static initializer with 15 slots, read at fixed indexes for log messages
	 * and feature names.
	 */
	private static final String[] STRINGS;

	// decodes the obfuscated string table
	static {
		String[] decoded = new String[15];
		int count = 0;
		String[] blobs = { "", "" };
		int[] firstLengths = { 3, '\'' };
		int[] keys = { 22, 68 };
		// Prefilling keeps any slot that no chunk reaches from being null.
		java.util.Arrays.fill(decoded, "");
		// Each blob is a run of chunks: the first chunk's length comes from firstLengths, and
		// every later chunk is preceded by one char whose value is that chunk's length.
		for (int blob = 0; blob < blobs.length; blob++) {
			String data = blobs[blob];
			int length = data.length();
			int chunkLength = firstLengths[blob];
			int pos = 0;
			while (length > 0) {
				char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 66;
						break;
					case 1:
						mask = 38;
						break;
					case 2:
						mask = 91;
						break;
					case 3:
						mask = 105;
						break;
					case 4:
						mask = 90;
						break;
					case 5:
						mask = 2;
						break;
					default:
						mask = 3;
						break;
					}
					// Each char is XORed with the blob's key combined with a mask that repeats
					// every seven positions.
					chars[index] = (char) (chars[index] ^ (keys[blob] ^ mask));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= length) {
					break;
				}
				chunkLength = data.charAt(pos);
				pos++;
			}
		}
		STRINGS = decoded;
		// Exposes the same entry that readLicenseType uses as its unsigned fallback feature name.
		UNSIGNED_EDITION_FEATURE = STRINGS[5];
	}
	
	public LicenseManager3(String key, int mode) {
		this(key, mode, 0, null);
	}
	
	public LicenseManager3(String key, int mode, int activationCount, ProductType product) {
		// Delegating first sets kind to MODE_ONE and userName to null; key and kind are then
		// overwritten here.
		this(null,null);
		this.key = key;
		this.kind = mode;
		// A null product falls back to MYSURVEYAPPLICATION, as in the two-argument constructor.
		this.product = (product == null) ? ProductType.MYSURVEYAPPLICATION  : product;
	}

	public LicenseManager3(String licenseName, ProductType product) {
		this.product = (product == null) ? ProductType.MYSURVEYAPPLICATION  : product;
		this.userName = licenseName;
		this.kind = MODE_ONE;
	}
	
	public LicenseManager3() {
		this(null, null);
	}
	
	public License fetchLicense() {
		return fetchLicenseVerbose(false);
	}
	
	public License fetchLicenseVerbose(boolean verbose) {
		return fetchLicenseAsync(verbose, DEFAULT_TIMEOUT);
	}
	
	public License fetchLicenseWithTimeout(int maxWaitSeconds) {
		return fetchLicenseAsync(false, maxWaitSeconds);
	}
	
	/**
	 * Starts a new worker on every call and blocks the calling thread until it yields a license or
	 * the retries run out; failures return null.
	 */
	public License fetchLicenseAsync(boolean verbose, int maxWaitSeconds) {
		SwingWorker<License, Integer> worker = new LicenseWorker(this, verbose);
        worker.execute();
        return awaitLicense(worker, maxWaitSeconds);
	}

	private License awaitLicense(SwingWorker<License, Integer> worker, int maxWaitSeconds) {
		return awaitLicenseWithRetries(worker, maxWaitSeconds, 1);
	}

	/**
	 * The same worker is waited on again at each attempt, not restarted. The timeout is
	 * maxWaitSeconds times attempt, so with the default 3 the waits are 3, 6, 9, 12, 15 and 18
	 * seconds, about 63 in total, before the sixth timeout returns null.
	 */
	private License awaitLicenseWithRetries(SwingWorker<License, Integer> worker, int maxWaitSeconds, int attempt) {
		// This holds the override flag; when set, timeouts past MAX_RETRIES keep retrying instead
		// of returning.
		boolean verbose = Environment.isOverrideMode();
		if (worker == null) {
			Log.logger.error(STRINGS[9]);
		   return null;
		}
        License license = null;
        try {
        	int timeoutValue = maxWaitSeconds;
        	TimeUnit timeoutUnit = TimeUnit.SECONDS;
        	if (attempt > 1) {
        		timeoutValue = maxWaitSeconds * attempt;
        		Log.logger.info(STRINGS[8], Integer.valueOf(attempt), Integer.valueOf(timeoutValue), timeoutUnit);
        	}
			license = worker.get(timeoutValue, timeoutUnit);
		} catch (InterruptedException e) {
			// Interrupts and execution failures are not retried; control falls through and returns
			// null.
			Log.logger.error(STRINGS[1]);
			Log.logger.error(e);
			Thread.currentThread().interrupt(); // restore the interrupted status
		} catch (ExecutionException e) {
			Log.logger.error(STRINGS[6]);
			Log.logger.error(e);
		} catch (TimeoutException e) {
			if (attempt > MAX_RETRIES) {
				Log.logger.error(STRINGS[14]);
				Log.logger.error(e);
				if (!verbose) {
					return license;
				}
			}
			Log.logger.warn(STRINGS[2]);
			attempt++;
			return (awaitLicenseWithRetries(worker, maxWaitSeconds, attempt));	// using attemps to accumulate timeout value
		}
		return license;
	}

	
	/**
	 * Loads the license while a modal progress dialog is shown.
	 * 
	 * @return a valid or null license
	 */
	public License loadLicenseViaDialog() {
		License license = null;

		ProgressDialog dialog = new ProgressDialog(null, true);

		SwingWorker<License, Integer> worker = new DialogLicenseWorker(this, dialog);
		worker.execute();
		// The javadoc describes this dialog as modal, so setVisible(true) returns only once it is
		// hidden, and get() then waits without a timeout.
		dialog.setVisible(true);

		try {
			license = worker.get();
		} catch (InterruptedException e) {
			Log.logger.error(e);
			Thread.currentThread().interrupt(); // restore the interrupted status
		} catch (ExecutionException e) {
			Log.logger.error(e);
		}

		return license;
	}
	
	/**
	 * Same flow as loadLicenseViaDialog, but the work is done by DialogLicenseWorkerAlt.
	 */
	public License loadLicenseViaDialogAlt() {
		License license = null;

		ProgressDialog dialog = new ProgressDialog(null, true);

		SwingWorker<License, Integer> worker = new DialogLicenseWorkerAlt(this, dialog);
		worker.execute();
		dialog.setVisible(true);

		try {
			license = worker.get();
		} catch (InterruptedException e) {
			Log.logger.error(e);
			Thread.currentThread().interrupt(); // restore the interrupted status
		} catch (ExecutionException e) {
			Log.logger.error(e);
		}

		return license;
	}
	/**
	 * Same flow as loadLicenseViaDialog, with name passed on to the worker.
	 */
	public License loadLicenseViaNamedDialog(String name) {
		License license = null;

		ProgressDialog dialog = new ProgressDialog(null, true);

		SwingWorker<License, Integer> worker = new DialogLicenseWorkerByName(this, dialog, name);
		worker.execute();
		dialog.setVisible(true);

		try {
			license = worker.get();
		} catch (InterruptedException e) {
			Log.logger.error(e);
			Thread.currentThread().interrupt(); // restore the interrupted status
		} catch (ExecutionException e) {
			Log.logger.error(e);
		}

		return license;
	}
	
// get/set
	

	public Edition getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(Edition licenseType) {
		this.licenseType = licenseType;
	}

	public int getKind() {
		return kind;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
		// when key updated contexe is cleared
		this.setRetryCount(0);
		this.setUserName(null);
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	
	
	
	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

// static methods
	
	/**
	 * Given a license object, obtains the license type encoded in the license's feature text
	 * @param license
	 */
	public static Edition readLicenseType(License license) {

		// Stays null when the license or its text is null, so callers get null for no license and
		// UNDEFINED for a license whose edition is missing or not recognised.
		Edition edition = null;
		
		String temp = null;
		if (license != null) {
			if (license.getLicenseText() != null) {
				// The signed feature wins; the unsigned one is read only when the signed one is
				// absent.
				temp = license.getLicenseText().getCustomSignedFeature(STRINGS[0]);
				if (temp == null) {
					temp = license.getLicenseText().getCustomUnsignedFeature(STRINGS[5]);
				}
				if (temp != null) {
					edition = Edition.fromName(temp, true);
				}
				if (edition == null) {
					edition = Edition.UNDEFINED;
					Log.logger.info(STRINGS[12], edition.getName());
				}
			}
		}
		return edition;
	}

	/**
	 * Look for optional platine detection feature
	 * that may appear more than once
	 * 
	 * @param license
	 */
	public static void applyPlatineDetection(License license) {
		boolean verbose = Environment.isRelaxedMode();
		if (license == null) {
			return;
		}
		// Feature names are numbered from 1, as STRINGS[10] followed by 1, 2 and so on, stopping
		// at the first number with no signed value.
		int count = 0;
		String featureValue = null;
		do {
			count ++;
			if (license.getLicenseText() == null) {
				if (verbose) {
					// In a do-while, continue jumps to the loop test; featureValue is still null
					// on the first pass, so the loop ends.
					continue;
				}
			}
			String featureName = STRINGS[10] + count; 
			featureValue = license.getLicenseText().getCustomSignedFeature(featureName);
			// Other values in numbered slots change nothing, but the loop still moves on to the
			// next number.
			if (featureValue != null && featureValue.equals(Feature.PLATINE_DETECTION.getName())) {
				Feature.PLATINE_DETECTION.setEnabled(true);
				Log.logger.info(STRINGS[3], Feature.PLATINE_DETECTION);
			}
			// loop until not found
		} while (featureValue != null);
	}
	
	/**
	 * Extract any feature key/values specific to product license from license object.
	 * @param license
	 */
	public static void applyAllFeatures(License license, boolean verbose) {
		
		boolean quiet = Environment.isOverrideMode();
		if (license == null) {
			return;
		}
		
		// Platine detection runs before the general loop, so PLATINE_DETECTION's own entry, if
		// present, is applied after it.
		applyPlatineDetection(license);
		
		// general licence feature
		for (Feature feature : Feature.values()) {
			applyFeature(license, feature, verbose);
			if (verbose && feature.isEnabled()) {
				Log.logger.debug(STRINGS[11], feature.getName());
			}
		}
		
	}
	
	/**
	 * The license must be non-null here; applyAllFeatures checks that before calling.
	 */
	public static void applyFeature(License license, Feature feature, boolean verbose) {
		boolean quiet = Environment.isOverrideMode();
		// check that license type has text at all
		if (license.getLicenseText() == null) {
			return; 
		}
		String featureName = feature.getName();
		// Spaces are stripped before lookup, so a feature named "Tie To Domain" would be looked up
		// as "TieToDomain".
		String token1 = featureName.replace(" ",  "");
		// try signed
		String token2 = license.getLicenseText().getCustomSignedFeature(token1);
		// unsigned
		if (token2 == null) {
			token2 = license.getLicenseText().getCustomUnsignedFeature(token1);
		}
		// A missing value leaves the feature's current enabled state as it was.
		if (token2 == null) {
			return;
		} else if (token2.equals(STRINGS[4])) {
			feature.setEnabled(false);
			if (!quiet) {
				return;
			}
		}
		feature.setEnabled(true);
		if (verbose) {
			Log.logger.info(STRINGS[13], feature.getName());
		}
		
// specials
		if (feature == Feature.TieToDomain) {
			// For TieToDomain the feature value itself is the domain, registered in lower case.
			DomainRegistry.register(
					token2.toLowerCase()
				);
		}
	}
	/**
	 * Same signed-then-unsigned lookup as applyFeature, but it returns the raw value and changes
	 * no flags; null when the license has no text or the feature is absent. The license itself
	 * must not be null.
	 */
	public static String readFeatureValue(License license, String feature) {
		// check that license type has text at all
		if (license.getLicenseText() != null) {
			String normalizedName = feature.replace(" ",  "");
			String value = license.getLicenseText().getCustomSignedFeature(normalizedName);
			if (value == null) {
				value = license.getLicenseText().getCustomUnsignedFeature(normalizedName);
			}
			Log.logger.debug(STRINGS[7], feature);
			if (value != null) {
				return value;
			}
		}
		return null;
	
	}
	
}
