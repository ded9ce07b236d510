package unnamed;

/**
 * The edition a licence environment runs as.
 */
public enum Edition {
    /** No licence read (yet). */
    UNDEFINED,
    /** A distribution build: its tools run without per-file licence metering. */
    DISTRIB,
    DISCOVERPLUS,
    STANDARD,
    EXPERT,
    /** The advanced edition of a licence. */
    EDFAVANCEE,
    /** The standard edition of a licence. */
    EDFSTANDARD;

    /** The edition's name as reports and the command line give it. */
    public String getDisplayName() {
        return name();
    }

    /** The name that licence files and headers hold. */
    public String getName() {
        return name();
    }

    /** The edition named {@code name}; null when there is none. */
    public static Edition fromName(String name, boolean ignoreCase) {
        for (Edition edition : values()) {
            if (ignoreCase ? edition.getName().equalsIgnoreCase(name) : edition.getName().equals(name)) {
                return edition;
            }
        }
        return null;
    }

    /** The edition named in the header line (the first line) of a licence file (the longest name found); UNDEFINED when none is. */
    public static Edition fromHeader(String text) {
        String header = text == null ? "" : text.lines().findFirst().orElse("");
        Edition found = UNDEFINED;
        for (Edition edition : values()) {
            if (isValid(edition) && header.contains(edition.getName()) && edition.getName().length() > found.getName().length()) {
                found = edition;
            }
        }
        return found;
    }

    /** Whether {@code edition} is a licence's edition (neither null nor UNDEFINED). */
    public static boolean isValid(Edition edition) {
        return edition != null && edition != UNDEFINED;
    }
}
