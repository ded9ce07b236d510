package unnamed;

import java.awt.EventQueue;

import javax.swing.JFrame;

/**
 * The window that {@link FrameLauncher} shows. Its one caller tells no more
 * than that it is a window made with a title that may be null, so it holds
 * nothing yet.
 */
public class CounterPanel extends JFrame {
	private static final long serialVersionUID = 1L;

	public CounterPanel(String title) {
		super(title);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(300, 200);
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new FrameLauncher());
	}
}
