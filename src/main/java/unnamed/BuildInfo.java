package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class BuildInfo
{
    public final static boolean enabled = true;
    public final static String productName;
    public static String getLabel() {
        return lookup(24);
    }
    public static String getPrefix() { return ""; }
    public static String getBuildTime()
    {
        return buildTime;
    }
    private static String buildTime;
    public static String getVersionText()
    {
        return versionText;
    }
    private static String versionText;
    public final static String userAgent;
    public final static Path dataPath;
    private static String manifestText;
    public static String getManifestText() { return manifestText; }

    public static void loadVersionInfo(Properties bi, Properties arg, Properties var)
    {
        int nVer = Integer.parseInt(arg.getProperty(lookup(15), ""));
        int buildNum = Integer.parseInt(arg.getProperty(lookup(21), ""));
        int revNum = Integer.parseInt(arg.getProperty(lookup(18), ""));
        int progLanguage = Integer.parseInt(var.getProperty(lookup(4), ""));
        String commitData = arg.getProperty(lookup(22), "");
        versionText = String.format(lookup(20), nVer, buildNum, revNum, progLanguage);

        if (commitData != null && !commitData.equals(""))
            versionText = String.format(lookup(27), versionText, commitData);

        buildTime = new SimpleDateFormat(lookup(28)).format(new Date());

        versionText += lookup(25);
    }

    public static void parseManifest(Manifest manifest)
    {
        boolean flag = Environment.getFlag();
        System.out.println(lookup(12));

        Attributes attributes = manifest.getEntries().get(lookup(26));
        String nVersion=lookup(29);
        String buildNo="";
        String commitRev=null;

        if (attributes != null)
        {
            List<String> vars = new ArrayList<String>(attributes.size());

            for (Map.Entry entry : attributes.entrySet()) {
                String key = entry.getKey().toString();
                String value = entry.getValue().toString();
                vars.add(key + lookup(30) + value);
                // with the flag off, a matched key also fills the fields of the keys below it
                if (key.equals(lookup(6))) {
                    buildTime = value;
                    if (!flag) {
                        buildNo = value;
                        nVersion = value;
                        commitRev = value;
                    }
                } else if (key.equals(lookup(32))) {
                    buildNo = value;
                    if (!flag) {
                        nVersion = value;
                        commitRev = value;
                    }
                } else if (key.equals(lookup(14))) {
                    nVersion = value;
                    if (!flag)
                        commitRev = value;
                } else if (key.equals(lookup(3))) {
                    commitRev = value;
                }
            }

            vars.sort((s, t) -> s.compareTo(t));
            manifestText = String.join("\n", vars);

            versionText = String.format(lookup(16), nVersion, buildNo);
        }

        if (commitRev!=null && !commitRev.equals(""))
            versionText = String.format(lookup(9), versionText, commitRev);
    }

    private BuildInfo()
    {}

    static {
        String stocks[] = new String[33];
        int count = 0;

        // Decodes the string table from two blocks; after each entry comes the length of the next one.
        String data = "";
        int length = "".length();
        char chunk = '\u0006';
        int pos = -1;
        int key = 28;
        boolean lastBlock = false;
        java.util.Arrays.fill(stocks, "");
        while (length > 0) {
            pos++;
            char[] cs = data.substring(pos, pos + chunk).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 112;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    case 4:
                        mask = 85;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 46;
                        break;
                }
                cs[i] = (char) (cs[i] ^ (key ^ mask));
                i++;
            } while (i < cs.length);
            stocks[count++] = new String(cs).intern();

            if ((pos += chunk) < length) {
                chunk = data.charAt(pos);
                continue;
            }
            if (lastBlock)
                break;
            lastBlock = true;
            data = "";
            length = "".length();
            chunk = '\n';
            pos = -1;
            key = 43;
        }

        stringTable = stocks;

        String minSplashDisplayTimeStr = BuildInfo.stringTable[11];
        String version = BuildInfo.stringTable[8];
        String contributionID = BuildInfo.stringTable[0];
        userAgent = new StringBuilder(contributionID).append(ReportExporter.quantityG.getName()).toString();
        dataPath = Paths.get(BuildInfo.stringTable[13], userAgent);
        buildTime = BuildInfo.stringTable[31];
        versionText = BuildInfo.stringTable[7];

        productName = minSplashDisplayTimeStr;
        fileName = version;
    }

    private final static String defaultValue = "";
    private final static String fileName;
    private final static String[] stringTable;
    private final static String lookup(int l) { return stringTable[l]; }
}
