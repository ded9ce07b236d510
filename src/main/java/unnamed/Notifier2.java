package unnamed;

import annotations.Nullable;

public interface Notifier2 extends MessageView {

    /**
     * Outputs logging information.
     * 
     * @param msg the information to log.
     */
    @Override
    void logInfo(@Nullable final String msg);

    /**
     * The report of the run, or null when this notifier keeps none.
     */
    default @Nullable Progress getReport() {
        return null;
    }

    /**
     * Adds a line to the report (logs it when there is no report).
     */
    default void addLine(String line) {
        Progress report = getReport();
        if (report != null) {
            report.addMessage(Severity.INFO.getLevel(), line);
        } else {
            logInfo(line);
        }
    }

    /** Reports that the work failed with {@code message}. */
    default void fail(String message) {
        addError(message);
    }

    /**
     * Adds an error to the report and logs it.
     */
    default void addError(String message) {
        Progress report = getReport();
        if (report != null) {
            report.addMessage(Severity.ERROR.getLevel(), message);
        }
        logError(message);
    }

    /**
     * The report as text ("" when there is none).
     */
    /** Shows the text as the task's message. */
    default void setMessage(String text) {
        printMessage(text);
    }

    /** Shows the text as the detail of the step under way. */
    default void setDetail(String text) {
        logInfo(text);
    }

    default String getSummary() {
        Progress report = getReport();
        return report == null ? "" : report.getSummary();
    }

    /** Shows how far a run is, in percent, with a text. */
    default void accept(float percent, String text) {
        logStatus(Math.round(percent) + "% " + text);
    }

    /** Ends the report when the task is no longer active. */
    default void setActive(boolean active) {
        if (!active) {
            finish();
        }
    }

    default void warning(String message) {
        logWarn(message);
    }

    default void status(String message) {
        logStatus(message);
    }

    default void exception(Exception e) {
        logError(Log.stackTrace(e));
    }

    default void failure(String message, Exception e) {
        logError(message);
        exception(e);
    }
}
