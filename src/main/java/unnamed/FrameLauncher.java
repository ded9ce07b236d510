/*
 * Builds a CounterPanel with a null argument and shows it; any exception is logged at debug level,
 * not rethrown.
 */
package unnamed;

class FrameLauncher implements Runnable {
    FrameLauncher() {
    }

    @Override
    public void run() {
        try {
            CounterPanel counterFrame = new CounterPanel(null);
            counterFrame.setVisible(true);
        }
        catch (Exception exception) {
            Log.logger.debug(Log.stackTrace(exception));
        }
    }

}
