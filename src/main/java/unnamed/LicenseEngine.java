package unnamed;

/** The engine that checks a licence: a licence file, or key activation on a licence server. */
public enum LicenseEngine {
    LICENSE4J,
    CRYPTLEX
}
