package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;

/** Hands the files dropped on a component to a consumer; the component's tool tip tells of it. */
public class FileDropHandler extends DropTargetAdapter {
	private final Consumer<File[]> consumer;

	/** @param showHint whether the hint is the component's tool tip */
	public FileDropHandler(JComponent target, String hint, boolean showHint, Consumer<File[]> consumer) {
		this.consumer = consumer;
		if (showHint) {
			target.setToolTipText(hint);
		}
		new DropTarget(target, DnDConstants.ACTION_COPY, this, true);
	}

	@Override
	public void drop(DropTargetDropEvent event) {
		if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			event.rejectDrop();
			return;
		}
		event.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			@SuppressWarnings("unchecked")
			List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			consumer.accept(files.toArray(new File[0]));
			event.dropComplete(true);
		} catch (UnsupportedFlavorException | IOException e) {
			AppLog.logger.error(AppLog.stackTrace(e));
			event.dropComplete(false);
		}
	}
}
