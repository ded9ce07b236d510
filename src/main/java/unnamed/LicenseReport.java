package unnamed;

import com.license4j.HardwareID;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * The local copy of the license info, further used to dump into the report file.
 *
 */
public class LicenseReport {

    public static final SimpleDateFormat TIMESTAMP_FORMAT;
    public static final SimpleDateFormat DATE_FORMAT;

    private String licenseKey = "";
    private String systemInfo = "";
    private String userName = "";
    private String userEmail = "";
    private String userCompany = "";
    private String productCode = "";
    private String productVersion = "";
    private String productBuild = "";
    private String licenseData = null;
    private String hardwareId = "";
    private String createdAt = "";
    private int usageCount = 0;
    private Date expiryDate = null;
    private String remarks = "";
    private String customerId = "";
    private boolean registered = false;
    // not stored, used in runtime only
    private String statusNote = "";
    private String subject = strings[33];
    private String mailTo = strings[51];

    private Component parentComponent;
    private AppContext settings;
    private File licenseFile = null;
    private static final String[] strings;

    public LicenseReport(Component parentComponent, AppContext settings, String licenseKey) {
        super();
    }

    public LicenseReport(Component parentComponent, AppContext settings, String licenseKey, File licenseFile) {
        super();
        this.subject = strings[43];
        this.mailTo = strings[39];
        this.licenseFile = licenseFile;
        this.loadFromFile(licenseFile);
    }

    public LicenseReport(Component parentComponent, AppContext settings, String supportCode, ProductInfo prdInfo) {
        super();
        this.parentComponent = parentComponent;
        this.settings = settings;
        this.licenseKey = supportCode;
        Environment env = settings.getEnvironment();
        this.systemInfo = env.getSystemInfo();
        this.userName = env.getUserInfo(UserInfoKey.USER_NAME);
        this.userEmail = env.getUserInfo(UserInfoKey.USER_MAIL);
        this.userCompany = env.getUserInfo(UserInfoKey.USER_COMPANY);
        this.productCode = settings.getProductCode();
        this.productVersion = settings.getProductVersion();
        this.productBuild = settings.getProductBuild();
        this.licenseData = prdInfo.getLicenseInfo(true);
        this.hardwareId = HardwareID.getHardwareIDFromHostName();

        this.createdAt = DATE_FORMAT.format(new Date());

        this.mailTo = strings[39];
        this.subject = strings[43];
    }

    public String buildReport() {
        StringBuilder note = new StringBuilder("");
        note.append(strings[27]).toString();

        StringBuilder subject = new StringBuilder(this.subject);
        subject.append(strings[20]);

        String expired = "";
        if (this.usageCount > 0) {
            expired = TIMESTAMP_FORMAT.format(this.expiryDate) + strings[35] + this.usageCount + "";
        }

        subject.append(strings[46]).append(this.getLicenseKey()).append(strings[20]);
        subject.append(strings[0]).append(this.createdAt).append(strings[20]);
        subject.append(strings[3]).append(this.productVersion).append("").append(this.productBuild).append("").append(this.productCode).append(strings[20]);
        subject.append(strings[38]).append(this.hardwareId).append(strings[20]);
        subject.append(strings[48]).append(this.systemInfo).append(strings[20]);
        subject.append(strings[21]).append(this.userName).append(strings[24]).append(this.userCompany).append(strings[20]);
        subject.append(strings[25]).append(this.userEmail).append(strings[20]);
        subject.append(strings[19]).append(this.licenseData).append(strings[20]);
        subject.append(strings[52]).append(expired).append(strings[20]);
        subject.append(strings[22]).append(this.remarks).append(strings[20]);
        subject.append(strings[44]).append(this.customerId).append(strings[20]);
        subject.append(strings[7]).append(this.registered).append(strings[20]);
        subject.append(strings[23]);
        return subject.toString();
    }

    public void copyReportToClipboard() {
        String report = buildReport();
        StringSelection stringSelection = new StringSelection(report);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(stringSelection, null);
    }

    public void sendReport() throws IOException, URISyntaxException {
        String body = buildReport();
        openMailto(mailTo, subject, body);
    }

    public void openMailto(String to, String subject, String body) throws IOException, URISyntaxException {
        String uri = String.format(strings[5], to, encodeForUrl(subject), encodeForUrl(body));
        Desktop.getDesktop().browse(new URI(uri));
    }

    private static final String encodeForUrl(String stringToEncode) {
        try {
            return URLEncoder.encode(stringToEncode, strings[41]).replace("", strings[47]);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    public boolean saveReport(File licPath) {
        boolean success = false;
        if (licPath != null) {
            String strCreatedAt = this.createdAt.replace("", "").replace(" ", "");
            String licenseFileName = this.productCode + "" + strCreatedAt + strings[18];
            String licenseFileAbsPath = licPath.getAbsolutePath() + File.separator + licenseFileName;
            try (FileWriter w = new FileWriter(licenseFileAbsPath)) {
                PrintWriter pw = new PrintWriter(w);
                String str = buildReport();
                pw.println(str);
                pw.close();
                this.licenseFile = new File(licenseFileAbsPath);
                success = true;
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this.parentComponent, strings[4] + licenseFileAbsPath, strings[40], JOptionPane.WARNING_MESSAGE);
                Log.logger.error(strings[37] + Log.stackTrace(e));
                success = false;
            }
        }
        return success;
    }

    public void loadFromFile(File licFile) {
        boolean success = Environment.isPrimaryFlag();
        BufferedReader reader;
        String key = "";
        if (licFile.exists()) {
            try (FileReader in = new FileReader(licFile);) {
                reader = new BufferedReader(in);
                readLicense(reader);
                return;
            } catch (Exception e) {
                if (Log.logger != null) {
                    Log.logger.error(strings[26] + key + strings[9] + licFile.getAbsolutePath());
                    Log.logger.error(Log.stackTrace(e));
                    if (success) {
                        return;
                    }
                }
                System.err.println(strings[8] + key + strings[36] + licFile.getAbsolutePath());
                if (success) {
                    return;
                }
            }
        }
        if (Log.logger != null) {
            Log.logger.error(strings[13] + licFile.getAbsolutePath());
            if (success) {
                return;
            }
        }
        System.err.println(strings[1] + licFile.getAbsolutePath());
    }

    public void readLicense(BufferedReader reader) {
        boolean success = Environment.isSecondaryFlag();
        String key = "";
        try {
            if (reader != null) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] keyval = line.split(strings[32]);
                    if (keyval.length > 0) {
                        key = keyval[0];
                        String val = keyval.length == 1 ? success ? keyval[1].trim() : "" : keyval[1].trim();
                        int entry;
                        if (key.equals(strings[29])) {
                            entry = 0;
                        } else if (key.equals(strings[14])) {
                            entry = 1;
                        } else if (key.equals(strings[30])) {
                            entry = 2;
                        } else if (key.equals(strings[6])) {
                            entry = 3;
                        } else if (key.equals(strings[31])) {
                            entry = 4;
                        } else if (key.equals(strings[15])) {
                            entry = 5;
                        } else if (key.equals(strings[45])) {
                            entry = 6;
                        } else if (key.equals(strings[11])) {
                            entry = 7;
                        } else if (key.equals(strings[34])) {
                            entry = 8;
                        } else if (key.equals(strings[50])) {
                            entry = 9;
                        } else if (key.equals(strings[12])) {
                            entry = 10;
                        } else {
                            entry = -1;
                        }
                        // while the flag is set, an entry also runs the entries that follow it
                        switch (entry) {
                            case 0:
                                this.createdAt = val;
                                if (!success) continue;
                            case 1: {
                                String[] aVal = val.split("");
                                if (aVal.length > 0) {
                                    this.productVersion = aVal[0].trim();
                                }
                                if (aVal.length <= 1) continue;
                                String[] buildVal = aVal[1].split(strings[49]);
                                if (buildVal.length > 0) {
                                    this.productBuild = buildVal[0].trim();
                                }
                                if (buildVal.length <= 1) continue;
                                this.productCode = buildVal[1].trim();
                                if (!success) continue;
                            }
                            case 2:
                                this.hardwareId = val;
                                if (!success) continue;
                            case 3:
                                this.systemInfo = val;
                                if (!success) continue;
                            case 4: {
                                String[] aVal = val.split("");
                                if (aVal.length > 0) {
                                    this.userName = aVal[0].trim();
                                }
                                if (aVal.length <= 1) continue;
                                this.userCompany = aVal[1].trim();
                                if (!success) continue;
                            }
                            case 5:
                                this.userEmail = val;
                                if (!success) continue;
                            case 6:
                                this.licenseData = val;
                                if (!success) continue;
                            case 7: {
                                String expired = "";
                                String[] aVal = val.split(" ");
                                if (aVal.length > 0) {
                                    expired = aVal[0].trim();
                                }
                                if (aVal.length > 1) {
                                    int endpos1 = aVal[1].indexOf("");
                                    int endpos2 = aVal[1].indexOf("");
                                    this.usageCount = Integer.valueOf(aVal[1].substring(endpos1 + 1, endpos2).trim());
                                }
                                try {
                                    this.expiryDate = TIMESTAMP_FORMAT.parse(expired);
                                    continue;
                                } catch (Exception e) {
                                    Log.logger.error(strings[17]);
                                    if (!success) continue;
                                }
                            }
                            case 8:
                                this.remarks = val;
                                if (!success) continue;
                            case 9:
                                this.customerId = val;
                                if (!success) continue;
                            case 10:
                                this.registered = val.toLowerCase().equals(strings[2]);
                                continue;
                            default:
                                continue;
                        }
                    }

                }
                reader.close();
                return;
            }
            if (Log.logger != null) {
                Log.logger.error(strings[1] + this.licenseFile.getAbsolutePath());
                if (!success) {
                    return;
                }
            }
            System.err.println(strings[1] + this.licenseFile.getAbsolutePath());
        } catch (Exception e) {
            Log.logger.error(strings[42] + key + strings[36] + this.licenseFile.getAbsolutePath());
            Log.logger.error(e.getStackTrace());
        }

    }

    public int getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public File getLicenseFile() {
        return licenseFile;
    }

    public void setLicenseFile(File licenseFile) {
        this.licenseFile = licenseFile;
    }

    public String getStatusNote() {
        return statusNote;
    }

    public void setStatusNote(String statusNote) {
        this.statusNote = statusNote;
    }

    public String getLicenseData() {
        return licenseData;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getProductBuild() {
        return productBuild;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    static {
        String[] decoded = new String[53];
        int count = 0;
        // two encoded blobs of length-prefixed chunks, each decoded with its own key
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0007';
        int pos = -1;
        int key = 49;
        boolean lastBlob = false;
        java.util.Arrays.fill(decoded, "");
        while (blobLength > 0) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 65;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 53;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            lastBlob = true;
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0017';
            pos = -1;
            key = 109;
        }
        strings = decoded;
        TIMESTAMP_FORMAT = new SimpleDateFormat(strings[10]);
        DATE_FORMAT = new SimpleDateFormat(strings[28]);
    }
}
