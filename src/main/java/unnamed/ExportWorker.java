package unnamed;

import java.io.File;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Runs a folder export of {@link FolderExportWindow} in the background: the export button's action merges the
 * layer images of the chosen folder, the folder button's action splits them again. A chosen file stands for
 * its folder. The codec writes its progress to {@link ImageCodec#log}.
 */
class ExportWorker extends SwingWorker<File, Void> {

    private final FolderExportWindow window;
    private final File selected;
    private final String action;

    ExportWorker(FolderExportWindow window, FileChooser2 chooser, String action) {
        this.window = window;
        this.selected = chooser.getSelectedFile();
        this.action = action;
    }

    @Override
    protected File doInBackground() {
        File folder = selected.isDirectory() ? selected : selected.getParentFile();
        // the action keys of the window's two buttons
        if (action.equals(FolderExportWindow.strings[13])) {
            window.explorer.mergeFolder(folder);
        } else if (action.equals(FolderExportWindow.strings[10])) {
            window.explorer.splitFolder(folder);
        }
        return folder;
    }

    @Override
    protected void done() {
        try {
            get();
        } catch (InterruptedException | ExecutionException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
