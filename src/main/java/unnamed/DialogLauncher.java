/*
 * Opens an edit dialog for a new DataItem, with null as its second argument; any exception is only
 * logged, at debug level.
 */
package unnamed;

class DialogLauncher implements Runnable {
    DialogLauncher() {
    }

    @Override
    public void run() {
        try {
            ItemEditDialog2 dialog = new ItemEditDialog2(new DataItem(), null);
            dialog.setVisible(true);
        }
        catch (Exception exception) {
            Log.logger.debug(Log.stackTrace(exception));
        }
    }

}
