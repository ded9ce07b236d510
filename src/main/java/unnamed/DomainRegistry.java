package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** The network domains a licence is tied to, and the edition the licence runs as. */
public final class DomainRegistry {
    private static final Set<String> domains = new LinkedHashSet<>();
    private static Edition edition = Edition.UNDEFINED;

    private DomainRegistry() {
    }

    public static synchronized void register(String domain) {
        domains.add(domain);
    }

    public static synchronized void setEdition(Edition licenseEdition) {
        edition = licenseEdition;
    }
}
