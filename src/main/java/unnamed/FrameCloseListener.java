package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the feature table window ({@link ExportFrame#closeWindow()}) when the user closes it.
 */
class FrameCloseListener extends WindowAdapter
{

    final ExportFrame frame;

    FrameCloseListener(ExportFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        frame.closeWindow();
    }

}
