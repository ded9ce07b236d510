/*
 * Accepts a drop as a copy and reads the dropped file list. Only the first file's path goes to the
 * dialog to load. Any exception is logged and the drop is marked failed.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/** Loads an image file dropped on the image import dialog's path field. */
public class ImageDropTarget extends DropTarget {
	private static final long serialVersionUID = 1L;
	private final transient ImageImportDialog dialog;

	public ImageDropTarget(ImageImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		event.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			// Short-circuiting means an empty list never reaches loadImageFile. The drop then
			// reports failure, as it does when the load fails.
			event.dropComplete(!files.isEmpty() && dialog.loadImageFile(((File) files.get(0)).toPath()));
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			event.dropComplete(false);
		}
	}
}
