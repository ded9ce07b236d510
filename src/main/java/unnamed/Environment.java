package unnamed;

import com.license4j.HardwareID;
import com.license4j.License;
import com.license4j.ValidationStatus;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Flow-guard statics: values that only steer the callers' control flow. Each flag starts at the value under which its callers work normally.
 * An instance is a licence environment: its edition and the licences of its features (none until a licence is read),
 * and the product licence that the program runs under, read through a {@link LicenseManager2} from a licence text,
 * a licence file or the licence cache of the data folder. Without a licence text or file, the licence is a key that
 * the licence server activates ({@link LicenseEngine#CRYPTLEX}).
 */
public class Environment {
	private static boolean flowFlagSet = true;
	private static boolean altFlowFlagSet = false;
	private static boolean flowFlag = false;
	private static boolean primaryFlag = true;
	private static boolean secondaryFlag = false;
	private static boolean setupFlag = true;
	private static boolean startupFlag = true;
	private static boolean flag = true;
	private static boolean overrideMode = false;
	private static boolean relaxedMode = true;
	private static boolean debugBuild = false;
	private static boolean locked = false;

	/** The folder that the program's classes or archive stand in. */
	public Path getInstallDir() {
		try {
			Path code = Paths.get(Environment.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return code.getParent();
		} catch (java.net.URISyntaxException e) {
			return Paths.get(System.getProperty("user.dir"));
		}
	}

	public static boolean isFlowFlagSet() {
		return flowFlagSet;
	}

	public static boolean isAltFlowFlagSet() {
		return altFlowFlagSet;
	}

	public static boolean flowFlag() {
		return flowFlag;
	}

	public static boolean isPrimaryFlag() {
		return primaryFlag;
	}

	public static boolean isSecondaryFlag() {
		return secondaryFlag;
	}

	public static boolean setupFlag() {
		return setupFlag;
	}

	public static boolean checkStartup(Object startupInfo) {
		return startupFlag;
	}

	public static boolean getFlag() {
		return flag;
	}

	public static void setFlag(boolean value) {
		flag = value;
	}

	public static boolean isOverrideMode() {
		return overrideMode;
	}

	public static boolean isRelaxedMode() {
		return relaxedMode;
	}

	public static boolean isDebugBuild() {
		return debugBuild;
	}

	public static boolean isLocked() {
		return locked;
	}

	/** The edition this licence environment runs as. */
	private Edition edition = Edition.UNDEFINED;
	/** The licences read, by feature name. */
	private final Map<String, LicenseEntry> licenses = new HashMap<>();
	/** The licence's information entries, by key. */
	private final Map<String, String> properties = new HashMap<>();

	public Edition getEdition() {
		return edition;
	}

	/** The licence of {@code feature}; null when there is none. */
	public LicenseEntry getLicense(String feature) {
		return licenses.get(feature);
	}

	/** Takes {@code count} uses of {@code feature}'s licence; false when there is none or too few uses are left. */
	public boolean consume(String feature, int count) {
		LicenseEntry entry = getLicense(feature);
		return entry != null && entry.consume(count);
	}

	/** The licence information entry {@code key}; the key itself when there is no such entry. */
	public String resolve(String key) {
		String value = properties.get(key);
		return value != null ? value : key;
	}

	/** The system property that holds the address of the licence server's request page. */
	public static final String REPORT_URL_PROPERTY = "app.licence.url";

	private final AppContext context;
	private final ProductType product;
	private final LicenseManager2 licenseManager;
	private String licenseText;
	private File licenseFile;
	private boolean verified;
	private String errorText = "";

	/** An environment with no licence. */
	public Environment() {
		this(null, ProductType.MYSURVEYAPPLICATION, null);
	}

	/** The licence of {@code product} that the licence server activates for {@code context}. */
	public Environment(AppContext context, ProductType product) {
		this(context, product, null);
	}

	/** The licence that {@code licenseText} holds, for the application. */
	public Environment(AppContext context, String licenseText) {
		this(context, ProductType.MYSURVEYAPPLICATION, licenseText);
	}

	public Environment(AppContext context, ProductType product, String licenseText) {
		this.context = context;
		this.product = product;
		this.licenseText = licenseText;
		this.licenseManager = new LicenseManager2(product);
	}

	public static boolean isMacOs() {
		return System.getProperty("os.name", "").startsWith("Mac");
	}

	public static boolean isDebugMode() {
		return Flags.isDebugEnabled();
	}

	/**
	 * Reads the licence: the licence text or file when there is one, else the licence cache of the context's data
	 * folder. Then {@link #isLicensed()} tells whether it is valid.
	 */
	public void validate(boolean verbose) {
		verified = true;
		License license = null;
		if (licenseText != null) {
			license = licenseManager.readLicense(licenseText);
		} else if (context != null && licenseManager.prepare(null, context)) {
			license = licenseManager.loadLicense(null);
		}
		licenseManager.setLicense(license);
		errorText = license == null ? "" : String.valueOf(license.getValidationStatus());
		if (verbose || !isLicensed()) {
			Log.logger.info("{} licence: {}", product, errorText);
		}
	}

	public boolean isVerified() {
		return verified;
	}

	/** Whether the licence was read and is valid. */
	public boolean isLicensed() {
		if (!verified) {
			validate(false);
		}
		License license = licenseManager.getLicense();
		return license != null && license.getValidationStatus() == ValidationStatus.LICENSE_VALID;
	}

	/** Whether the program may run under this licence. */
	public boolean isValid() {
		return isLicensed();
	}

	/** Lets the licence go: it is read again when asked for next. */
	public void release() {
		licenseManager.setLicense(null);
		verified = false;
	}

	public LicenseEngine getEngine() {
		return licenseText != null || licenseFile != null ? LicenseEngine.LICENSE4J : LicenseEngine.CRYPTLEX;
	}

	public LicenseManager2 getLicenseManager() {
		return licenseManager;
	}

	/** Whether the licence dialog has to be shown: the licence is not valid. */
	public boolean needsDialog() {
		return !isLicensed();
	}

	public boolean hasLicense() {
		License license = licenseManager.getLicense();
		return license != null && license.getLicenseText() != null;
	}

	public String getProductName() {
		return product.name();
	}

	/** The edition that the licence grants. */
	public String getProductLabel() {
		return Edition.isValid(licenseManager.getLicenseType()) ? licenseManager.getLicenseType().getName() : "";
	}

	public String getMachineId() {
		return HardwareID.getHardwareIDFromHostName();
	}

	public String getStatusText() {
		License license = licenseManager.getLicense();
		return license == null ? "" : String.valueOf(license.getValidationStatus());
	}

	/** The licence's status when it was last read; empty when no licence was found. */
	public String getErrorText() {
		return errorText;
	}

	/** Whether the valid licence expires within ten days. */
	public boolean hasWarning() {
		Date expiry = getExpiryDate();
		return isLicensed() && expiry != null && expiry.getTime() - System.currentTimeMillis() <= 10L * 86_400_000L;
	}

	public String getLicenseKey() {
		return licenseText == null ? "" : licenseText.trim();
	}

	public String getUserInfo(UserInfoKey key) {
		return licenseManager.getUserInfo(key);
	}

	private Date getExpiryDate() {
		return hasLicense() ? licenseManager.getLicense().getLicenseText().getLicenseExpireDate() : null;
	}

	public String getExpiryString() {
		return formatExpiry(getExpiryDate());
	}

	/** {@code date} as text; the licence's expiry when null, and an empty text when there is none. */
	public String formatExpiry(Date date) {
		Date shown = date != null ? date : getExpiryDate();
		return shown == null ? "" : DateFormat.getDateInstance().format(shown);
	}

	public boolean isExpired() {
		License license = licenseManager.getLicense();
		return license != null && (license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED
				|| license.getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED);
	}

	/** Whether the licence is valid and needs no (more) activation. */
	public boolean isRegistered() {
		License license = licenseManager.getLicense();
		return isLicensed() && (license.isActivationCompleted() || !license.isActivationRequired());
	}

	public boolean isTrial() {
		return Feature.EVAL.isEnabled();
	}

	/** Whether the licence is activated on the licence server. */
	public boolean isOnline() {
		return getEngine() == LicenseEngine.CRYPTLEX;
	}

	public boolean isActivationAllowed() {
		return !isRegistered();
	}

	public boolean isReactivationAllowed() {
		return isRegistered();
	}

	public boolean isDeactivationAllowed() {
		return isRegistered();
	}

	/** Whether the user chooses the edition: the licence names none. */
	public boolean hasEditionChoice() {
		return !Edition.isValid(licenseManager.getLicenseType());
	}

	public void applyEdition(Edition chosen) {
		edition = chosen;
		licenseManager.setLicenseType(chosen);
	}

	/** Reads the licence that {@code key} holds; false, with the reason in {@link #getErrorText()}, when it is not valid. */
	public boolean applyKey(String key) {
		licenseText = key;
		validate(true);
		return isLicensed();
	}

	/** The licence file read; with {@code cache}, the licence cache file of the data folder. */
	public File getLicenseFile(boolean cache) {
		if (cache || licenseFile == null) {
			return licenseManager.getAltCacheFile();
		}
		return licenseFile;
	}

	/** Reads the licence that {@code file} holds. */
	public void setLicenseFile(File file) {
		licenseFile = file;
		licenseManager.setLicenseFile(file);
		try {
			licenseText = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			licenseText = "";
			Log.logger.warn(e.getMessage());
		}
		validate(true);
	}

	/** The licence's status when it was last read. */
	public String getLicenseSummary() {
		return errorText;
	}

	/** The licence server's request page, from the system property {@value #REPORT_URL_PROPERTY} (default: this machine). */
	public URL getReportUrl(boolean activate) {
		try {
			return new URL(System.getProperty(REPORT_URL_PROPERTY, "http://localhost/"));
		} catch (MalformedURLException e) {
			throw new IllegalStateException(REPORT_URL_PROPERTY, e);
		}
	}

	/**
	 * The (de)activation request that the user pastes into the licence server's page: the licence report of the open
	 * project, or the product, key and machine when no project is open.
	 */
	public String getClipboardText(boolean activate) {
		ProductInfo project = context == null ? null : context.getProduct();
		if (project != null) {
			return new LicenseReport(null, context, getLicenseKey(), project).buildReport();
		}
		return String.join("\n", activate ? LicenseAction.ACTIVATE_LICENSE.name() : LicenseAction.DEACTIVATE_LICENSE.name(),
				getProductName(), getLicenseKey(), getMachineId());
	}

	public String getAppName() {
		return BuildInfo.productName;
	}

	public String getSystemInfo() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch");
	}

	public String getRuntimeInfo() {
		return System.getProperty("java.vendor") + " " + System.getProperty("java.version");
	}
}
