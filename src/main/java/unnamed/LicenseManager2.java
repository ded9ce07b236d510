/*
 * Loads, checks and caches the license for one product and decides at startup whether the
 * application may run. checkLicense drives the flow: prepare picks the data directory and two
 * cache file locations (and may mark a license file as detected through hasLicenseFile), then
 * loadLicense reads the license file, the alternate cache or the main cache, parses the text
 * through LicenseManager3 and records the edition with setLicenseType, which also forwards it to
 * DomainRegistry. writeLicenseFile and activateLicense store a header line naming the edition,
 * followed by the license string, in the alternate cache. prepare has to run before loadLicense,
 * because loadLicense reads cacheFile and altCacheFile, and only prepare sets them. Messages come
 * from a string table built in the static initializer, and many branches depend on
 * Environment.flowFlag().
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseManager2 {

    /**
     * Appended to the application's license base path in hasLicenseFile; assigned once from the
     * string table in the static initializer.
     */
    private static String LICENSE_FILE_EXTENSION;
    /**
     * These public constants are read from the string table during class initialization, so they
     * are only available after the static block has run.
     */
    public static final String APP_NAME;
    public static final String APP_VERSION;
    public static final String COMPANY_NAME;
    public static final String LICENSE_FILE_SUFFIX;
    /**
     * Currently loaded license; stays null when no source was found or parsing returned nothing.
     */
    private License license;
    /**
     * Text parsed in loadLicense with DateFormatter to give the reference date that license
     * generation dates are compared against.
     */
    private static String DATE_PATTERN;
    /**
     * Switch tables mapping enum ordinals to case numbers, built lazily; volatile so that a fully
     * built array stored by one thread is seen by others, and a race only builds the same table
     * twice.
     */
    private static volatile int[]
            productOrdinalCache,
            userFieldOrdinalCache;
    /**
     * Sixty-four strings produced by the static initializer; code throughout refers to entries by
     * hexadecimal index.
     */
    private static final String[] lookupStrings;
    private File licenseFile = null;
    private Component parentComponent = null;
    private ProductType product;
    /**
     * Edition in effect; checkLicense treats null or UNDEFINED as failure, and setLicenseType
     * keeps DomainRegistry in step with it.
     */
    Edition licenseType = Edition.UNDEFINED;
    private boolean ready = false;

    /**
     * Main cache; loadLicense reads it into cachedLicense and uses it as the last fallback when no
     * other source exists.
     */
    private File cacheFile = null;

    /**
     * Alternate cache written by writeLicenseFile with an edition header line; loadLicense reads
     * it before the main cache.
     */
    private File altCacheFile = null;

    /**
     * Set by hasLicenseFile and read by loadLicense when detectedType marks a license file as
     * present.
     */
    private String licensePath = null;
    private String userFullName = "";

    /**
     * Path the license text was last read from, used in log messages.
     */
    private String source = "";

    /**
     * Edition taken from the alternate cache header, or a fallback chosen in loadLicense.
     */
    private Edition fileType = null;
    /**
     * Edition inferred from the presence of the license file; prepare resets it to UNDEFINED and
     * hasLicenseFile may set it to EDFSTANDARD.
     */
    private Edition detectedType = null;
    /**
     * Edition of the license being loaded; set from headers, the license file or the parsed
     * license.
     */
    private Edition type = null;
    /**
     * Set to true in loadLicense whenever a parsed license carries a generation date; readLicense
     * clears it.
     */
    private boolean dateInvalid = false;
    
    /**
     * Kept between calls: loadLicense only updates it when a generation date is present, so an
     * earlier value can carry over.
     */
    private boolean clockTampered = false;
    
    /**
     * Main cache contents with the header removed by stripHeader.
     */
    private String cachedLicense;    
    /**
     * Passed to LicenseManager3.applyAllFeatures each time features are applied.
     */
    public boolean checkOnline = true;    
    private boolean offline = false;    

    private String licenseCode = null;

    private String organization = null;

    private String userMail = null;
    private String userCompany = null;
    private String productKey = null;

    private static Icon ICON;
    /**
     * Set by applyLicense; once true, writeLicenseFile returns true without writing anything.
     */
    private boolean loaded;

    public void setLicense(final License license) {
        this.license = license;
    }

    public License getLicense() {
        return license;
    }

    public void setLicenseFile(final File licenseFile) {
        this.licenseFile = licenseFile;
    }

    public File getLicenseFile() {
        return licenseFile;
    }

    public ProductType getProduct() {
        return product;
    }

    public Edition getLicenseType() {
        return licenseType;
    }

    /**
     * Every edition change through here also updates DomainRegistry, so the two stay in agreement.
     */
    public void setLicenseType(final Edition licenseType) {
        this.licenseType = licenseType;
        DomainRegistry.setEdition(this.licenseType);
    }

    public boolean isReady() {
        return ready;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public File getAltCacheFile() {
        return altCacheFile;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public String getSource() {
        return source;
    }

    public Edition getDetectedType() {
        return detectedType;
    }

    public Edition getType() {
        return type;
    }

    public void setType(Edition type) {
        this.type = type;
    }

    public boolean isDateInvalid() {
        return dateInvalid;
    }

    public String getCachedLicense() {
        return cachedLicense;
    }

    /**
     * No cache locations are set here; prepare must still run before loadLicense.
     */
    public LicenseManager2(final ProductType product, final License license, final File licenseFile) {
        this.product = product;
        this.license = license;
        this.licenseFile = licenseFile;
    }

    /**
     * Constructor.
     * 
     * @param prod Product type
     */
    public LicenseManager2(final ProductType prod) {
        this.product = prod;
    }

    /**
     * Loads the license and shows warnings for licenses that need activation, have no status or are not valid.
     * Opens the license dialog when needed.
     * 
     * @param appCtx Application context
     * @param forceLicensing forceLicensing
     * @return true if a license type is set and the application reports a valid license state.
     */
    public boolean checkLicense(AppContext appCtx, final boolean forceLicensing) {
        // A new JFrame, which is not visible unless shown, serves as the owner of every dialog and
        // of LicenseChecker.
        final JFrame parent = new JFrame();
        this.parentComponent = parent;
        boolean showLicenseChecker = forceLicensing;        
        // When this flag is clear, each failed check leaves the labelled block early; when it is
        // set, the later checks and messages still run.
        boolean atom_b = Environment.flowFlag();
        // The result of prepare is ignored, so loading goes ahead even if the data directory could
        // not be created.
        prepare(parent, appCtx);
        this.license = loadLicense(parent);
        // Every break checks jumps to the checker step below and skips the isForceLicensing test
        // at the end of the block.
        checks: {
            if (license != null){
                String lic = license.getLicenseString();
                boolean trimSuffix = true;
                // A license without a string logs a table entry instead, and that entry is only
                // shortened when the flag is set.
                if(lic==null) {
                    lic = lookupStrings[0x8];
                    trimSuffix = atom_b;
                }
                if(trimSuffix && lic.indexOf("")>-1){
                    lic = lic.substring(0, lic.indexOf("")+1);
                }
                Log.logger.info(new StringBuilder(lookupStrings[0x27]).append(lic).toString());
                // A failed startup check returns false at once, without showing LicenseChecker.
                if(!Environment.checkStartup(appCtx.getStartupInfo())) {
                    return false;
                }
                // A valid license that needs no activation and has any remaining activation day
                // count other than 0 passes every check.
                if (license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
                    if (!license.isActivationRequired() && license.getLicenseActivationDaysRemaining(null) != 0) {
                        break checks;
                    }
                    // A valid license that still needs activation, or has zero days left, gets a
                    // warning, and the checker dialog is opened.
                    showLicenseChecker = true;
                    Log.logger.info(lookupStrings[0x26]);
                    String msg = Translator.translate(lookupStrings[0x3d]);
                    String title = Translator.translate(lookupStrings[0x30]);
                    JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.WARNING_MESSAGE);
                    if(!atom_b) {
                        break checks;
                    }
                }
                // A missing status is reported as an error and also forces the checker dialog.
                if (license.getValidationStatus() == null) {
                    Log.logger.info(lookupStrings[0xa]);
                    String msg = Translator.translate(lookupStrings[0x2d]);
                    String title = Translator.translate(lookupStrings[0x3a]);
                    JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
                    showLicenseChecker = true;
                    if(!atom_b) {
                        break checks;
                    }
                }

                // With the flag clear, control only gets here when the status is neither
                // LICENSE_VALID nor null.
                ValidationStatus status = license.getValidationStatus();
                String valMsg = "";
                String valMsgTitle = "";
                // Both full license expiry and maintenance expiry count as expired, and the
                // message then includes the expiry date.
                boolean expired = (status == ValidationStatus.LICENSE_EXPIRED) || (status == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED);
                
                if (expired) {
                    String expiryDate = new SimpleDateFormat(lookupStrings[0x3]).format(license.getLicenseText().getLicenseExpireDate());
                    valMsg = Translator.translate(lookupStrings[0x3b]) + " " + expiryDate + lookupStrings[0x38];
                    valMsgTitle =  Translator.translate(lookupStrings[0x1e]);
                    Log.logger.info(new StringBuilder(lookupStrings[0xf]).append(expiryDate).toString());
                }
                // Other statuses get a generic message naming the status; when the flag is set, it
                // replaces the expiry message built just before.
                if (!expired || atom_b) {
                    valMsg = Translator.translate(lookupStrings[0x18]) + license.getValidationStatus() + "";
                    valMsgTitle =  Translator.translate(lookupStrings[0x37]);
                    Log.logger.info(valMsg);
                }

                Log.logger.info(lookupStrings[0x1c]);
                JOptionPane.showMessageDialog(parent, valMsg + Translator.translate(lookupStrings[0x21]), valMsgTitle, JOptionPane.WARNING_MESSAGE);
                
                showLicenseChecker = true;
                if(!atom_b) {
                    break checks;
                }
            }
            // Reached only when no license was loaded or the flag let the checks fall through; a
            // license that passed at the activation test never reaches it.
            if (appCtx.isForceLicensing()) {
                showLicenseChecker = true;
            }
        }
        
        if (showLicenseChecker) {
            LicenseChecker.show(parent, appCtx);
        }
        
        // LicenseChecker may have changed the context's license state, so it is read only after
        // the dialog closes; a valid state still fails when no edition is set.
        boolean result = appCtx.getLicenseState().isValid();
        boolean result2 = true;
        if (getLicenseType() == null || getLicenseType() == Edition.UNDEFINED || !result) {
            result2 = false;
            Log.logger.info(lookupStrings[0x1b]);
        }
        return result2;
    }

    /**
     * Prepares the data folder and the locations of the cache files for the product.
     * 
     * @param parent Parent component
     * @param appCtx Application context
     * @return true if ready.
     */
    public boolean prepare(Component parent, AppContext appCtx) {
        this.parentComponent = parent;
        // Decides whether the admin product keeps its own prefix or falls into the default
        // handling.
        boolean z = Environment.setupFlag();
        
        // Reset so that only this call's hasLicenseFile check can mark a license file as present.
        this.detectedType = Edition.UNDEFINED;
        Path appDataDir = DataDirectories.appData;
        String cacheFileName = "", productPrefix = "";
        // productOrdinalMap gives 2 for MYSURVEYADMIN and 1 or 3 for the other two products, while
        // unmapped products give 0, so only the admin product takes the first case.
        switch (productOrdinalMap()[getProduct().ordinal()]) {
            case 0x2:
                productPrefix = ProductType.MYSURVEYADMIN.getPrefix();
                final Path adminAppDataDir = appCtx.getDataDir();
                appDataDir = adminAppDataDir;
                // With the flag clear, the admin case falls through and the default branch
                // overwrites its prefix and directory.
                if (z) {
                    break;
                }
                // falls through
            default:
                productPrefix = appCtx.getProductPrefix();
                final Path userDir = appCtx.getDataDir();
                appDataDir = userDir;
                // Besides answering, hasLicenseFile sets licensePath and may set detectedType;
                // when a file exists, a table string is added to the cache file names so these
                // installations use their own cache files.
                if(hasLicenseFile(appCtx)) {
                    cacheFileName += lookupStrings[0x36];
                }
                break;
        }
        
        final File dataDirFile = appDataDir.toFile();
        this.ready = true;
        
        // The directory is only created when it is missing; failure shows an error and clears
        // ready, but the cache paths below are set anyway.
        if (!dataDirFile.exists() && !dataDirFile.mkdirs()) {
            JOptionPane.showMessageDialog(parent, Translator.translate(lookupStrings[0x20]) + appDataDir, Translator.translate(lookupStrings[0x19]), JOptionPane.ERROR_MESSAGE);
            this.ready = false;
        }
        
        this.cacheFile = appDataDir.resolve(productPrefix + cacheFileName + lookupStrings[0]).toFile();
        this.altCacheFile = appDataDir.resolve(productPrefix + cacheFileName + lookupStrings[53]).toFile();
        return isReady();
    }

    /**
     * Checks whether the license file of the application exists.
     *
     * @param appCtx Application context
     * @return true if the license file exists
     */
    public boolean hasLicenseFile(AppContext appCtx) {
        // Each call recomputes licensePath, and finding the file also marks the detected edition
        // as EDFSTANDARD.
        licensePath = appCtx.getLicenseBasePath() + LICENSE_FILE_EXTENSION;
        File file = new File(licensePath);
        if (file.exists()) {
            this.detectedType = Edition.EDFSTANDARD;
            return true;
        }
        return false;
    }

    /**
     * Loads the license file on the local folder.
     * 
     * @param parent Parent component
     * @returns License object, otherwise null
     */
    public License loadLicense(Component parent) {
        boolean atom_b = Environment.flowFlag();
        try {
            String licenseText = "";
            boolean foundLicense = false;
            boolean fromLicenseFile = false;
            this.source = "";

            // Picks the license text: a detected license file first, which a marker-less alternate
            // cache replaces, and otherwise the alternate cache alone.
            readFiles: {
                if (Edition.isValid(this.detectedType)) {
                    fromLicenseFile = true;
                    foundLicense = true;
                    this.source = licensePath;
                    licenseText = FileUtils.readFileToString(new File(licensePath));
                    type = detectedType;
                    // Without an alternate cache, the license file text is used with the detected
                    // edition.
                    if (!altCacheFile.exists()) {
                        break readFiles;
                    }

                    String altLicenseText = FileUtils.readFileToString(altCacheFile);
                    fileType = Edition.EDFSTANDARD;
                    // A marked alternate cache only supplies the edition from its header and keeps
                    // the license file text; an invalid header edition becomes EDFSTANDARD. An
                    // unmarked cache replaces the text as a whole.
                    if (altLicenseText.startsWith(lookupStrings[0x5])) {
                        fileType = Edition.fromHeader(altLicenseText);
                        if (!Edition.isValid(fileType)) {
                            fileType = Edition.EDFSTANDARD;
                            if(atom_b){
                                licenseText = altLicenseText;
                            }
                        }
                    } else {
                        licenseText = altLicenseText;
                    }
                    this.type = fileType;
                    Log.logger.info(new StringBuilder(lookupStrings[0x2]).append(this.type.getName()).append(lookupStrings[0x3e]).append(this.source).toString());
                    if (!atom_b) {
                        break readFiles;
                    }
                }
                // Reached when no license file was detected, or after it when the flag is set.
                fileType = Edition.UNDEFINED;
                this.source = altCacheFile.getAbsolutePath();
                if (altCacheFile.exists()) {
                    foundLicense = true;

                    String altLicenseText = FileUtils.readFileToString(altCacheFile);

                    if (altLicenseText.startsWith(lookupStrings[0x5])) {
                        fileType = Edition.fromHeader(altLicenseText);
                        // The body starts four characters after the last marker: with the last
                        // marker at index 20, the text from index 24 on is used, and text of
                        // length 24 or less gives an empty body.
                        int headerEnd = altLicenseText.lastIndexOf(lookupStrings[0x5]);
                        if (altLicenseText.length() > headerEnd + 4) {
                            licenseText = altLicenseText.substring(headerEnd + 4);
                        } else {
                            licenseText = "";
                        }
                        if(atom_b) {
                            licenseText = altLicenseText;
                        }
                    } else {
                        licenseText = altLicenseText;
                    }
                    this.type = fileType;

                    Log.logger.info(new StringBuilder(lookupStrings[0x1a]).append(type.getName()).append(lookupStrings[0x1d]).append(source).toString());
                }
            }

            if (foundLicense) {
                String licHeader = "";
                if(licenseText.startsWith(licHeader)){
                    // With at least five space-separated tokens and a second token equal to a
                    // table string, the third and fourth tokens form the user name; for example,
                    // tokens "a b c d e" give "c d" when "b" matches.
                    String[] lica = licenseText.split(" ");
                    if(lica.length>4){
                        if(lica[1].equals(lookupStrings[0x9])){
                            userFullName = lica[2]+" "+lica[3];
                        }
                    }
                }
                
                boolean parseText = true;
                // Text equal to licHeader is not parsed and clears the license, unless the flag is
                // set.
                if (licenseText.equals(licHeader)) {
                    license = null;
                    parseText = atom_b;
                }
                if (parseText) {
                    license = new LicenseManager3(licenseText, product).fetchLicenseVerbose(false);
                    
                    // Only text that did not come from the license file has the edition read from
                    // the parsed license compared with the edition recorded from the header.
                    typeCheck: {
                        if (fromLicenseFile) {
                            break typeCheck;
                        }
                        
                        Edition foundType;
                        
                        foundType = LicenseManager3.readLicenseType(license);
                        if (foundType == type) {
                            break typeCheck;
                        }
                        if(foundType != null) {
                            Log.logger.error(new StringBuilder(lookupStrings[0x1]).append(type.getName()).append(lookupStrings[0x32]).append(foundType.getName()).append("").toString());
                            if (atom_b) {
                                Log.logger.error(lookupStrings[0xc]);
                            }
                        } else {
                            Log.logger.error(lookupStrings[0xc]);
                        }

                        // An unparsed license or one without license text is logged; with the flag
                        // clear, the rest of the type check is skipped.
                        if (license == null || license.getLicenseText() == null) {
                            Log.logger.error(new StringBuilder(lookupStrings[0x10]).append(licenseText).toString());
                            if (!atom_b) {
                                break typeCheck;
                            }
                        }

                        // The generation date is compared with a reference date parsed from
                        // DATE_PATTERN, or with the current time when parsing fails; a later
                        // generation date sets clockTampered only when the flag is clear.
                        Long genDate = license.getLicenseText().getLicenseGenerationDateTime();
                        if (genDate != null) {
                            
                            Date genDate0 = new Date(genDate);
                            
                            Log.logger.error(new StringBuilder(lookupStrings[0x1f]).append(genDate0).toString());
                            
                            Date nowDate = new Date();
                            try {
                                nowDate = DateFormatter.getDateFormat().parse(DATE_PATTERN);
                            } catch (ParseException parseEx) {
                                Log.logger.error(new StringBuilder(lookupStrings[0x16]).append(DATE_PATTERN).toString());
                            }
                            this.dateInvalid = true;
                            if(genDate0.compareTo(nowDate)>0 && !atom_b){
                                clockTampered = true;
                            } else {
                                clockTampered = false;
                            }
                        }
                        
                        // When clockTampered is set, the user sees both editions, the edition
                        // found in the license is adopted, and the alternate cache is rewritten
                        // with it.
                        if(clockTampered) {
                            String licMsgHdr = Translator.translate(lookupStrings[0x33]);
                            String msgFmtStr = Translator.translate(lookupStrings[0x3f]);
                            String day = MessageFormat.format(msgFmtStr, type, foundType);
                            JOptionPane.showMessageDialog(parent, day, licMsgHdr, JOptionPane.WARNING_MESSAGE, ICON);
                            String msgLog = lookupStrings[0x2e];
                            msgLog = MessageFormat.format(msgLog, type, foundType);
                            Log.logger.error(msgLog);
                            
                            type = foundType;
                            writeLicenseFile(altCacheFile, type.getName(), license.getLicenseString());
                            if(atom_b){
                                String licMsgTitle = Translator.translate(lookupStrings[0x28]);
                                String message = lookupStrings[0x2a];
                                JOptionPane.showMessageDialog(parent, Translator.translate(message), licMsgTitle, JOptionPane.INFORMATION_MESSAGE, ICON);
                            }
                        } 
                        else {
                            String licMsgTitle = Translator.translate(lookupStrings[0x28]);
                            String message = lookupStrings[0x2a];
                            JOptionPane.showMessageDialog(parent, Translator.translate(message), licMsgTitle, JOptionPane.INFORMATION_MESSAGE, ICON);
                        }
                    }

                    // The main cache is read here only to fill cachedLicense; its text is not
                    // parsed.
                    if (cacheFile.exists()) 
                    {
                        licenseText = FileUtils.readFileToString(cacheFile);
                        cachedLicense = stripHeader(licenseText);
                    }
                }

                // An unparsed license resets both editions to UNDEFINED only if a license file had
                // been detected; otherwise the header edition in type is still applied.
                if (license == null) {
                    this.setLicense(null);
                    if (this.detectedType != Edition.UNDEFINED) {
                        this.detectedType = Edition.UNDEFINED;
                        this.type = Edition.UNDEFINED;
                    }
                    this.setLicenseType(this.type);
                }
                // Applying features and storing the license happen only for a parsed license, or
                // on any result when the flag is set.
                if (license != null || atom_b) {
                    this.setLicenseType(this.type);
                    LicenseManager3.applyAllFeatures(license, checkOnline);
                    this.setLicense(license);
                }
                // Any source found returns here, so the main-cache fallback below runs only when
                // no source existed or reading threw an IOException.
                return license;
            }
        } catch (IOException ex) {
            Log.logger.warn(ex);
        }
        // Fallback: the main cache supplies both the edition header and the license text, parsed
        // with LicenseManager3 using 3 and activeCount.
        try {
            
            if (cacheFile.exists()) {
                String cache = FileUtils.readFileToString(cacheFile);
                fileType = Edition.fromHeader(cache);
                this.type = fileType;
                cachedLicense = stripHeader(cache);

                Log.logger.info(new StringBuilder(lookupStrings[0x13]).append(type.getName()).append(lookupStrings[0x1d]).append(cacheFile).toString());

                String licStr = cachedLicense;
                LicenseManager3 licenseMgr2 = new LicenseManager3(licStr, 3, LicenseManager3.activeCount, getProduct());
                license = licenseMgr2.fetchLicense();

                setLicenseType(this.type);
            }
            // Without a main cache, this returns whatever license the field already held, for
            // example one passed to the constructor.
            return license;
        } catch (IOException ex) {
            Log.logger.error(ex);
            return null;
        }
    }

    /**
     * Sets all three edition fields and the registry to one edition and sets loaded, which turns
     * later writeLicenseFile calls into no-ops.
     */
    public void applyLicense(License fetchedLicense, Edition foundEdition) {
        this.license = fetchedLicense;
        this.detectedType = foundEdition;
        this.type = foundEdition;
        this.fileType = foundEdition;
        setLicenseType(foundEdition);
        loaded = true;
    }

    /**
     * Writes the license file to the local folder.
     * 
     * @param file License file
     * @param type Edition name written into the header
     * @param licenseString License string
     * @return true if the file was written or a license was already applied
     */
    public boolean writeLicenseFile(File file, String type, String licenseString) {
        boolean z = Environment.flowFlag();
        // After applyLicense, nothing is written and success is still reported.
        if (loaded) {
            return true;
        }
        boolean result = false;
        // Opening with append set to false replaces the file; the header line comes first, then
        // the license string with no trailing line break.
        try (FileWriter fileWriter = new FileWriter(file, false);) {
            // PrintWriter reports write errors through checkError rather than exceptions, so the
            // catch only sees failures from opening the FileWriter.
            PrintWriter printWriter = new PrintWriter(fileWriter);
            String s1 = wrapWithMarkers(type);
            printWriter.println(s1);
            printWriter.print(licenseString);
            printWriter.close();
            Log.logger.info(new StringBuilder(lookupStrings[0x25]).append(type).append(lookupStrings[0x14]).append(file.getAbsolutePath()).toString());
            result = true;
        } 
        catch (IOException ex) {
            Log.logger.error(new StringBuilder(lookupStrings[0x15]).append(type).append(lookupStrings[0xb]).append(file.getAbsolutePath()).toString());            
            Log.logger.error(ex);
            String message = Translator.translate(lookupStrings[0x34]) + "\n" + file.getAbsolutePath();
            // parentComponent is null until prepare or checkLicense sets it, and JOptionPane then
            // uses a default owner frame.
            JOptionPane.showMessageDialog(parentComponent, message, Translator.translate(lookupStrings[0x23]), JOptionPane.ERROR_MESSAGE);
            result = false;
        }
        return result;
    }

    /**
     * Header line format: a table string, the edition name and a closing table string, read back
     * by Edition.fromHeader.
     */
    public static String wrapWithMarkers(String type) {
        String s = lookupStrings[0x3c] + type + lookupStrings[0xe];
        return s;
    }

    /**
     * Returns the text between the length of one table string and the first later match of
     * another; a missing end marker makes indexOf return -1 and substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String extractLicenseBody(String data) {
        int length = lookupStrings[0x29].length();
        return data.substring(length, data.indexOf(lookupStrings[0x39], length));
    }
    
    /**
     * null gives an empty result, and text without the start marker is returned unchanged.
     */
    public String stripHeader(String s) {
        boolean b = Environment.flowFlag();
        String result = "";
        
        if (s == null) {
            return result;
        }
        
        if (s.startsWith(lookupStrings[0x2f])) {
            // Start and split markers are different table entries; the body starts four characters
            // after the last split marker, and shorter text gives an empty result unless the flag
            // is set, which returns the whole input.
            int headerEnd = s.lastIndexOf(lookupStrings[0x5]);
            if (s.length() > headerEnd + 4) {
                result = s.substring(headerEnd + 4);
                if(b){
                    result = s;
                }
            }
        }
        else {
            result = s;
        }
        return result;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public String getOrganization() {
        return organization;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }

    public String getUserCompany() {
        return userCompany;
    }

    public void setUserCompany(String userCompany) {
        this.userCompany = userCompany;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getLicenseCode() {
        return licenseCode;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getUserMail() {
        return userMail;
    }

    public void setLicenseCode(String licenseCode) {
        this.licenseCode = licenseCode;
    }

    /**
     * An empty string is returned when there is no license, no license text, no value for the
     * field, or a key with no mapping.
     */
    public String getUserInfo(UserInfoKey key) {
        if (license == null) {
            return "";
        }
        LicenseText licenseText = license.getLicenseText();
        if (licenseText == null) {
            return "";
        }

        String value = "";
        // userFieldOrdinalMap maps USER_NAME to 1, USER_MAIL to 2 and USER_COMPANY to 3; other
        // keys map to 0 and fall to default.
        switch (userFieldOrdinalMap()[key.ordinal()]) {
            case 0x1:
                if (licenseText.getUserFullName() != null) {
                    value = licenseText.getUserFullName();
                }
                break;
            case 0x3:
                if (licenseText.getUserCompany() != null) {
                    value = licenseText.getUserCompany();
                }
                break;
            case 0x2:
                if (licenseText.getUserEMail() != null) {
                    value = licenseText.getUserEMail();
                }
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Parses trimmed text without storing the result in license or type; it only clears
     * dateInvalid and resets type to UNDEFINED.
     */
    public License readLicense(String licenseString) {
        dateInvalid = false;
        type = Edition.UNDEFINED;
        String trimmed = licenseString.trim();
        return new LicenseManager3(trimmed, 3, LicenseManager3.activeCount, getProduct()).fetchLicense();
    }

    /**
     * Activates the current license online and stores the result in the cache file.
     */
    public void activateLicense() {
        License current = getLicense();
        if (current != null) {
            // The activated result is kept only if activation completed or was not required;
            // otherwise nothing changes.
            License activated = LicenseValidator.autoActivate(current);
            if (activated.isActivationCompleted() || !activated.isActivationRequired()) {
                setLicense(activated);
                Edition foundType = LicenseManager3.readLicenseType(activated);
                // If the activated license names a different edition, it is logged and adopted
                // before the edition is applied.
                if (foundType != getType()) {
                    Log.logger.error(new StringBuilder(lookupStrings[0x17]).append(getType().getName()).append(lookupStrings[0x2b]).append(foundType.getName()).append("").toString());
                    Log.logger.error(new StringBuilder(lookupStrings[0x31]).append(foundType.getName()).toString());
                    setType(foundType);
                }
                setLicenseType(getType());
                // The alternate cache gets the license string only for a completed activation, and
                // a fixed table string otherwise; writeLicenseFile does nothing once loaded is
                // set.
                String licenseString = lookupStrings[0x12];
                if (activated.isActivationCompleted()) {
                    licenseString = license.getLicenseString();
                }
                writeLicenseFile(getAltCacheFile(), getType().getName(), licenseString);
                LicenseManager3.applyAllFeatures(license, checkOnline);
            }
        }
    }
    
    // Decodes the string table.
    static {
        // All 64 entries start as empty strings, so indices not filled by the loop stay empty.
        final String[] decoded = new String[64];
        int n = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 10;
        int position = -1;
        int key = 8;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        while (dataLength > 0) {
            position++;
            // Each chunk is read starting at the character after the current position, and its
            // characters are decoded in place.
            char[] contentChars = data.substring(position, position + chunkLength).toCharArray();
            int idx = 0;
            boolean checkEnd = contentChars.length > 1;
            while (true) {
                if (checkEnd && contentChars.length <= idx) {
                    break;
                }
                int mask;
                // The mask cycles through seven values by index within the chunk and is XORed with
                // the pass key before being applied to each character.
                switch (idx % 7) {
                    case 0:
                        mask = 123;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 29;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 33;
                        break;
                    default:
                        mask = 14;
                        break;
                }
                contentChars[idx] = (char) (contentChars[idx] ^ (key ^ mask));
                idx++;
                checkEnd = true;
            }
            decoded[n++] = new String(contentChars).intern();
            position += chunkLength;
            // The character after a chunk gives the next chunk's length; at the end of the data,
            // the second pass starts with its own data, key 34 and length 9, and ends the loop
            // after that pass.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = 9;
            position = -1;
            key = 34;
            lastPart = true;
        }
        // The constants and icon are assigned only after the whole table is built, since they read
        // entries from it.
        lookupStrings = decoded;
        APP_VERSION = lookupStrings[4];
        LICENSE_FILE_SUFFIX = lookupStrings[36];
        COMPANY_NAME = lookupStrings[7];
        APP_NAME = lookupStrings[17];
        LICENSE_FILE_EXTENSION = lookupStrings[6];
        DATE_PATTERN = lookupStrings[13];
        ICON = IconLoader.load(lookupStrings[34], lookupStrings[44], 24);
    }
    
    /**
     * Built once and cached; the catches for NoSuchFieldError let the table build even if a listed
     * constant is absent at runtime, and its entry then stays 0.
     */
    static int[] productOrdinalMap() {
        int[] ordinalMap = LicenseManager2.productOrdinalCache;
        if (ordinalMap != null) {
            return ordinalMap;
        }
        final int n = ProductType.values().length;
        ordinalMap = new int[n];
        try {
            ordinalMap[ProductType.MYSURVEYADMIN.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex) {}
        try {
            ordinalMap[ProductType.MYSURVEYAPPLICATION.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex2) {}
        try {
            ordinalMap[ProductType.MYSURVEYPROJECT.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex3) {}
        LicenseManager2.productOrdinalCache = ordinalMap;
        return ordinalMap;
    }
    
    /**
     * Same lazy pattern as productOrdinalMap, for the user fields that getUserInfo reads.
     */
    static int[] userFieldOrdinalMap() {
        int[] ordinalMap = LicenseManager2.userFieldOrdinalCache;
        if (ordinalMap != null) {
            return ordinalMap;
        }
        ordinalMap = new int[UserInfoKey.values().length];
        try {
            ordinalMap[UserInfoKey.USER_COMPANY.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex) {}
        try {
            ordinalMap[UserInfoKey.USER_MAIL.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex2) {}
        try {
            ordinalMap[UserInfoKey.USER_NAME.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex3) {}
        LicenseManager2.userFieldOrdinalCache = ordinalMap;
        return ordinalMap;
    }
}
