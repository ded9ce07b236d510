package unnamed;

import javax.swing.JFrame;

/** The frame of a tool window: it belongs to the tool that shows in it. */
public class ToolWindow extends JFrame {
	private static final long serialVersionUID = 1L;

	public ToolWindow(MainFrame tool) {
	}
}
