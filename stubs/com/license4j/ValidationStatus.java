// Stand-in for the licence-file library's validation status (the library is not served by any registry).
package com.license4j;

/** The outcome of validating a licence. */
public enum ValidationStatus {
    LICENSE_VALID,
    LICENSE_INVALID,
    LICENSE_EXPIRED,
    LICENSE_MAINTENANCE_EXPIRED
}
