/*
 * Puts the path of the first file or folder dropped onto a field into that field. It then enables
 * the owner's run button once both input fields hold text.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import javax.swing.JTextField;

/**
 * Drop target of the input field of {@link FileComparerFrame}: a dropped folder becomes the input.
 */
public class FirstFileDropHandler extends DropTarget {

	private static final long serialVersionUID = 1L;

	protected final FileComparerFrame owner;

	public FirstFileDropHandler(FileComparerFrame owner) {
		this.owner = owner;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		try {
			// The drop must be accepted before its transfer data is read.
			event.acceptDrop(DnDConstants.ACTION_COPY);
			@SuppressWarnings("unchecked")
			List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			if (!files.isEmpty()) {
				field().setText(files.get(0).getAbsolutePath());
				// The run button is enabled only when neither field is empty; otherwise it is left
				// as it was.
				if (!owner.firstField.getText().equals("") && !owner.secondField.getText().equals("")) {
					owner.runButton.setEnabled(true);
				}
			}
			event.dropComplete(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			event.dropComplete(false);
		}
	}

	/** The field that takes the dropped path. */
	protected JTextField field() {
		return owner.firstField;
	}
}
