// Stand-in for the licence-file library's licence content (the library is not served by any registry).
package com.license4j;

import java.util.Date;
import java.util.Map;

/** The fields of a licence: its id, dates, user and custom features. */
public class LicenseText {
    private final long licenseId;
    private final Date expireDate;
    private final Long generationDateTime;
    private final String userFullName;
    private final String userCompany;
    private final String userEMail;
    private final Map<String, String> signedFeatures;
    private final Map<String, String> unsignedFeatures;

    public LicenseText(long licenseId, Date expireDate, Long generationDateTime, String userFullName,
            String userCompany, String userEMail, Map<String, String> signedFeatures,
            Map<String, String> unsignedFeatures) {
        this.licenseId = licenseId;
        this.expireDate = expireDate;
        this.generationDateTime = generationDateTime;
        this.userFullName = userFullName;
        this.userCompany = userCompany;
        this.userEMail = userEMail;
        this.signedFeatures = Map.copyOf(signedFeatures);
        this.unsignedFeatures = Map.copyOf(unsignedFeatures);
    }

    public long getLicenseID() {
        return licenseId;
    }

    public Date getLicenseExpireDate() {
        return expireDate;
    }

    public Long getLicenseGenerationDateTime() {
        return generationDateTime;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public String getUserCompany() {
        return userCompany;
    }

    public String getUserEMail() {
        return userEMail;
    }

    /** The value of signed custom feature {@code name}; null when the licence has none. */
    public String getCustomSignedFeature(String name) {
        return signedFeatures.get(name);
    }

    /** The value of unsigned custom feature {@code name}; null when the licence has none. */
    public String getCustomUnsignedFeature(String name) {
        return unsignedFeatures.get(name);
    }
}
