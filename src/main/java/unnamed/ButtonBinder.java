package unnamed;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

/**
 * Makes a component accept dropped files and hands them to a consumer.
 */
public class ButtonBinder extends DropTargetAdapter {
    private final Consumer<File[]> consumer;

    public ButtonBinder(Component component, Consumer<File[]> consumer) {
        this.consumer = consumer;
        new DropTarget(component, DnDConstants.ACTION_COPY, this, true);
    }

    @Override
    public void drop(DropTargetDropEvent event) {
        if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            event.rejectDrop();
            return;
        }
        try {
            event.acceptDrop(DnDConstants.ACTION_COPY);
            @SuppressWarnings("unchecked")
            List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            consumer.accept(files.toArray(new File[0]));
            event.dropComplete(true);
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            event.dropComplete(false);
        }
    }
}
