package unnamed;

/** How a program run ended; the ordinal is the process's exit status. */
public enum ExitCode {
    SUCCESS,
    USER_ABORT,
    LICENCE_REJECTED,
    NOTALLOAWED_BYADMIN,
    FAILED,
    NO_PROJECT,
    PROJECT_SECURITY,
    DUPLICATE_PROJECT
}
