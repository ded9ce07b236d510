package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class ThemeManager {

    private static final String themeLabel;
    public static final String[] themeDisplayNames;
    public static final String[] themeClassNames;
    public static String currentTheme;
    private static String themeOverride;
    private static final String[] strings;

    static {
        // Decodes the string table from two length-prefixed blocks, each with its own key
        String[] decryptedStrings = new String[36];
        java.util.Arrays.fill(decryptedStrings, "");
        int index = 0;
        String encrypted = "";
        int encryptedLength = "".length();
        char partLength = '%';
        int key = 11;
        boolean secondBlock = false;
        int stringStartIndex = -1;
        while (encryptedLength > 0) {
            stringStartIndex++;
            char[] chars = encrypted.substring(stringStartIndex, stringStartIndex + partLength).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 115;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            decryptedStrings[index++] = new String(chars).intern();
            stringStartIndex += partLength;
            if (stringStartIndex < encryptedLength) {
                partLength = encrypted.charAt(stringStartIndex);
                continue;
            }
            if (secondBlock) {
                break;
            }
            encrypted = "";
            encryptedLength = "".length();
            partLength = '\u0007';
            stringStartIndex = -1;
            key = 39;
            secondBlock = true;
        }
        strings = decryptedStrings;

        themeLabel = strings[18];

        themeDisplayNames = new String[]{
                LookAndFeelType.AERO.getThemeName(),
                LookAndFeelType.FAST.getThemeName(),
                LookAndFeelType.MCWIN.getThemeName(),
                LookAndFeelType.ALUMINIUM.getThemeName(),
                LookAndFeelType.GRAPHITE.getThemeName(),
                LookAndFeelType.HIFI.getThemeName(),
                LookAndFeelType.NOIRE.getThemeName(),
                LookAndFeelType.TEXTURE.getThemeName(),
                LookAndFeelType.NIMBUS.getThemeName()
        };

        themeClassNames = new String[]{
                LookAndFeelType.AERO.getClassName(),
                LookAndFeelType.FAST.getClassName(),
                LookAndFeelType.MCWIN.getClassName(),
                LookAndFeelType.ALUMINIUM.getClassName(),
                LookAndFeelType.GRAPHITE.getClassName(),
                LookAndFeelType.HIFI.getClassName(),
                LookAndFeelType.NOIRE.getClassName(),
                LookAndFeelType.TEXTURE.getClassName(),
                LookAndFeelType.NIMBUS.getClassName()
        };
        currentTheme = LookAndFeelType.ALUMINIUM.getThemeName();
        themeOverride = "";
    }

    private static Properties createProperties() {
        return new Properties();
    }
    public static String getThemeName() {
        return "".equals(themeOverride) ? getCurrentTheme() : themeOverride;
    }

    private static String getCurrentTheme() {
        return currentTheme;
    }

    public static void setTheme(final String requestedThemeName) {
        int indexToApply = 0;

        for (String  themeName: themeDisplayNames) {
            if (themeName.equals(requestedThemeName)) {
                if (applyThemeAt(indexToApply)) {
                    if (Log.logger != null) Log.logger.info(Translator.translate(strings[28]) + requestedThemeName);
                } else {
                    if (Log.logger != null) Log.logger.error(Translator.translate(strings[21]) + requestedThemeName);
                }
                return;
            }
            indexToApply++;
        }
        int index = 0;
        for (String themeName: themeClassNames) {
            if (themeName.equals(requestedThemeName)) {
                if (applyThemeAt(index)) {
                    if (Log.logger != null) Log.logger.info(Translator.translate(strings[3]) + requestedThemeName);
                } else {
                    if (Log.logger != null) Log.logger.error(Translator.translate(strings[23]) + requestedThemeName);
                }
                return;
            }
            index++;
        }
    }

    public static boolean applyThemeAt(final int index) {
        LookAndFeelType type = LookAndFeelType.fromIndex(index);
        return applyTheme(type);
    }

    public static boolean applyTheme(final LookAndFeelType type) {
        boolean success = true;
        try {
            Properties lnfDefaults = createProperties();
            lnfDefaults.put(strings[22], strings[4]);
            lnfDefaults.put(strings[13], "");
            lnfDefaults.put(strings[6], strings[16]);
            lnfDefaults.put(strings[31], strings[15]);
            lnfDefaults.put(strings[1], strings[15]);
            lnfDefaults.put(strings[2], strings[8]);
            lnfDefaults.put(strings[9], strings[26]);
            lnfDefaults.put(strings[32], strings[15]);
            lnfDefaults.put(strings[29], strings[24]);
            lnfDefaults.put(strings[33], strings[34]);
            lnfDefaults.put(strings[30], strings[24]);

            switch (type) {
                case AERO:
                    AeroLookAndFeel.setTheme(lnfDefaults);
                    UIManager.setLookAndFeel(strings[0]);
                    break;
                case FAST:
                    FastLookAndFeel.setTheme(lnfDefaults);
                    UIManager.setLookAndFeel(strings[5]);
                    break;
                case MCWIN:
                    McWinLookAndFeel.setTheme(lnfDefaults);
                    UIManager.setLookAndFeel(strings[35]);
                    break;
                case ALUMINIUM:
                    AluminiumLookAndFeel.setTheme(lnfDefaults);
                    UIManager.setLookAndFeel(strings[11]);
                    break;
                case GRAPHITE:
                    GraphiteLookAndFeel.setTheme(lnfDefaults);
                    UIManager.setLookAndFeel(strings[7]);
                    break;
                case HIFI:
                    HiFiLookAndFeel.setTheme(lnfDefaults);
                    UIManager.setLookAndFeel(strings[19]);
                    break;
                case TEXTURE:
                    TextureLookAndFeel.setTheme(lnfDefaults);
                    UIManager.setLookAndFeel(strings[14]);
                    break;
                case NOIRE:
                    NoireLookAndFeel.setTheme(lnfDefaults);
                    UIManager.setLookAndFeel(strings[17]);
                    break;
                case NIMBUS:
                    UIManager.setLookAndFeel(strings[20]);
                    break;
                default:
                    success = false;
                    break;
            }
            Defaults.storeTheme(type.toString());
            currentTheme = themeDisplayNames[type.getIndex()];

            App2.forEachApp(app -> {
                if (app.getState().is(ComponentState.INITIALIZED) && app instanceof App2 app2) {
                    SwingUtilities.updateComponentTreeUI(app2.getView().getComponent());
                }
            });

            UIDefaults defaultFont = UIManager.getDefaults();
            defaultFont.put(strings[10], strings[27]);
            UIManager.put(strings[25], new ColorUIResource(255, 247, 200));
            Border border = BorderFactory.createLineBorder(new Color(76, 79, 83));
            UIManager.put(strings[12], border);
            ToolTipManager.sharedInstance().setDismissDelay(15000);

            return success;
        } catch (Exception e) {
            Log.logger.error(e.getMessage());
            Log.logger.debug(Log.stackTrace(e));
        }
        return false;
    }
}
