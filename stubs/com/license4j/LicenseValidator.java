// Stand-in for the licence-file library's validator (the library is not served by any registry).
// It holds no keys and reaches no licence server: every validation and activation refuses.
package com.license4j;

/** Validates and activates licences; this stand-in refuses all of them. */
public final class LicenseValidator {

    private LicenseValidator() {
    }

    /** Validates {@code licenseString} for {@code product}: always invalid, with no licence content. */
    public static License validate(String licenseString, String product, String hardwareId) {
        return new License(licenseString, null, ValidationStatus.LICENSE_INVALID, ActivationStatus.ACTIVATION_FAILED);
    }

    /** Activates {@code license} online: always fails, the licence keeps its content and is not valid. */
    public static License autoActivate(License license) {
        return new License(license.getLicenseString(), license.getLicenseText(), ValidationStatus.LICENSE_INVALID,
                ActivationStatus.ACTIVATION_FAILED);
    }
}
