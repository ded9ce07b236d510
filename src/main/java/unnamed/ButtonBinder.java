/*
 * Lets a component accept files dropped on it as a copy and passes them to a consumer as an array.
 * When highlighting is on and the component is a JComponent, a drag entering it swaps in the drag
 * border and leaving or dropping restores the saved one. The dragging flag makes the swap happen
 * once per drag and stops a restore when nothing was swapped. Drops of other data are rejected,
 * and errors while reading the files are logged and end the drop as failed.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Makes a component accept dropped files and hands them to a consumer.
 */
public class ButtonBinder extends DropTargetAdapter {
    private final Consumer<File[]> consumer;
    private final JComponent component;
    private final Border dragBorder;
    private Border normalBorder;
    private boolean dragging;

    public ButtonBinder(Component component, Consumer<File[]> consumer) {
        this(component, null, false, consumer);
    }

    /** @param highlight whether the component shows a blue border while files are dragged over it */
    public ButtonBinder(Component component, boolean highlight, Consumer<File[]> consumer) {
        this(component, BorderFactory.createLineBorder(Color.BLUE, 2), highlight, consumer);
    }

    /**
     * @param dragBorder the border a {@link JComponent} shows while files are dragged over it
     * @param highlight whether it shows that border
     */
    public ButtonBinder(Component component, Border dragBorder, boolean highlight, Consumer<File[]> consumer) {
        this.consumer = consumer;
        // Null unless all three conditions hold, and a null component turns off every border
        // change below.
        this.component = component instanceof JComponent && highlight && dragBorder != null ? (JComponent) component : null;
        this.dragBorder = dragBorder;
        // The drop target registers itself with the component, so no reference to it has to be
        // kept.
        new DropTarget(component, DnDConstants.ACTION_COPY, this, true);
    }

    @Override
    public void dragEnter(DropTargetDragEvent event) {
        if (component != null && !dragging) {
            dragging = true;
            // Saving the current border, even a null one, lets restoreBorder put back exactly what
            // was shown.
            normalBorder = component.getBorder();
            component.setBorder(dragBorder);
        }
    }

    @Override
    public void dragExit(DropTargetEvent event) {
        restoreBorder();
    }

    private void restoreBorder() {
        if (dragging) {
            dragging = false;
            component.setBorder(normalBorder);
        }
    }

    @Override
    public void drop(DropTargetDropEvent event) {
        // The border is restored first so that it returns whatever the drop's outcome, rejected
        // drops included.
        restoreBorder();
        if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            event.rejectDrop();
            return;
        }
        try {
            // The drop is accepted before its transfer data is read.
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
