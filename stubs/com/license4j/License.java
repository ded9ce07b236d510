// Stand-in for the licence-file library's licence (the library is not served by any registry).
package com.license4j;

import java.util.Date;

/**
 * A licence as the validator returns it: the licence string it was read from, the validation and
 * activation outcome, and its content (null when the string could not be read as a licence).
 */
public class License {
    private final String licenseString;
    private final LicenseText licenseText;
    private final ValidationStatus validationStatus;
    private final ActivationStatus activationStatus;

    public License(String licenseString, LicenseText licenseText, ValidationStatus validationStatus,
            ActivationStatus activationStatus) {
        this.licenseString = licenseString;
        this.licenseText = licenseText;
        this.validationStatus = validationStatus;
        this.activationStatus = activationStatus;
    }

    public String getLicenseString() {
        return licenseString;
    }

    public LicenseText getLicenseText() {
        return licenseText;
    }

    public ValidationStatus getValidationStatus() {
        return validationStatus;
    }

    public ActivationStatus getActivationStatus() {
        return activationStatus;
    }

    public boolean isActivationCompleted() {
        return activationStatus == ActivationStatus.ACTIVATION_COMPLETED;
    }

    public boolean isActivationRequired() {
        return activationStatus != ActivationStatus.ACTIVATION_NOT_REQUIRED;
    }

    /** Days left to activate the licence at {@code date} (now when null); 0 when it must be activated. */
    public int getLicenseActivationDaysRemaining(Date date) {
        return isActivationRequired() && !isActivationCompleted() ? 0 : Integer.MAX_VALUE;
    }
}
