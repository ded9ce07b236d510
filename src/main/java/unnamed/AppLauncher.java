/*
 * Runnable that constructs a DockingApp and logs any exception's stack trace at debug level.
 */
package unnamed;

class AppLauncher implements Runnable {
    @Override
    public void run() {
        try {
            new DockingApp();
        } catch (Exception e) {
            AppLog.logger.debug(AppLog.stackTrace(e));
        }

    }
}
