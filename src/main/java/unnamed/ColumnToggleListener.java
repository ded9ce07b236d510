package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener of an edition checkbox of {@link ExportFrame}: shows or hides that edition's column.
 */
class ColumnToggleListener implements ActionListener
{

    final ExportFrame frame;
    final int column;

    ColumnToggleListener(ExportFrame frame, int column)
    {
        this.frame = frame;
        this.column = column;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        frame.setColumnWidths(column, 70, 100);
    }

}
