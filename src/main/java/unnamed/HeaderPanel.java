package unnamed;

import javax.swing.JPanel;

/**
 * The header strip at the top of the feature table window ({@link ExportFrame}).
 */
class HeaderPanel extends JPanel
{

    private static final long serialVersionUID = 1L;

}
