package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of files the scan tools tell apart by their extension. Copies of primary and secondary
 * files are metered by their own licence features; other files are not.
 */
public enum ExtensionRules {
    UNDEFINED(false, false),
    E57RGBBW(true, false, "e57"),
    PTX(false, true, "ptx"),
    /** A panorama; the scan-rename window tells it apart by its own extension. */
    PANO(false, false);

    private final boolean primary;
    private final boolean secondary;
    private final String[] extensions;

    ExtensionRules(boolean primary, boolean secondary, String... extensions) {
        this.primary = primary;
        this.secondary = secondary;
        this.extensions = extensions;
    }

    /** The kind of a file with the given extension (without the dot, any case); UNDEFINED when none fits. */
    public static ExtensionRules forExtension(String extension) {
        for (ExtensionRules rule : values()) {
            for (String known : rule.extensions) {
                if (known.equalsIgnoreCase(extension)) return rule;
            }
        }
        return UNDEFINED;
    }

    public static boolean isPrimary(String extension) {
        return forExtension(extension).primary;
    }

    public static boolean isSecondary(String extension) {
        return forExtension(extension).secondary;
    }

    /** The extensions (lower case, without the dot) of the primary kinds. */
    public static List<String> primaryExtensions() {
        List<String> result = new ArrayList<>();
        for (ExtensionRules rule : values()) {
            if (rule.primary) for (String extension : rule.extensions) result.add(extension);
        }
        return result;
    }

    /** The extensions (lower case, without the dot) of the secondary kinds. */
    public static List<String> secondaryExtensions() {
        List<String> result = new ArrayList<>();
        for (ExtensionRules rule : values()) {
            if (rule.secondary) for (String extension : rule.extensions) result.add(extension);
        }
        return result;
    }
}
