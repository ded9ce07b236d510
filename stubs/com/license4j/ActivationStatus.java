// Stand-in for the licence-file library's activation status (the library is not served by any registry).
package com.license4j;

/** The outcome of activating a licence. */
public enum ActivationStatus {
    ACTIVATION_COMPLETED,
    ACTIVATION_NOT_REQUIRED,
    ACTIVATION_FAILED
}
