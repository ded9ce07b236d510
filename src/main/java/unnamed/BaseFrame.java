/*
 * Base Swing frame that passes action commands to an AppContext2 handler and leaves key events
 * unhandled. Its constructor wires move/resize, focus and close listeners and sets the title and
 * icon. A static helper nudges any frame's always-on-top state and logs a warning unless a
 * condition holds.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

public class BaseFrame extends JFrame implements ActionListener, KeyListener {

    private static final long serialVersionUID = 1L;
    AppContext2 handler;
    static ResourceLocator assets;
    private static final String warnMessage;

    static {
	// the warning text is stored XOR-masked
	char[] chars = "".toCharArray();
	// Character i is XOR-ed with 89 ^ mask[i % 7], so the seven-entry mask repeats every seven
	// characters.
	int[] mask = { 92, 26, 60, 49, 114, 100, 13 };
	for (int i = 0; i < chars.length; i++) {
	    chars[i] = (char) (chars[i] ^ (89 ^ mask[i % 7]));
	}
	warnMessage = new String(chars).intern();
	assets = new ResourceLocator();
    }

    public BaseFrame(AppContext2 app, String title) {
	addComponentListener(new MoveResizeListener(this, app));
	addWindowFocusListener(new unnamed.FocusListener(this));
	setTitle(title);
	this.handler = app;
	addCloseListener();
	setIconImage(Toolkit.getDefaultToolkit().getImage(
		ResourceLocator.getDefaultUrl()));
	// Closing the window is left to the CloseListener2 registered above, not to Swing's default
	// close action.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    public static void fixAlwaysOnTop(JFrame j) {
	// The on-then-off toggle runs only when always-on-top is supported. The method returns quietly
	// only when support exists and shared data is set; every other case logs the warning.
	boolean hasFix = AppContext2.getSharedData() != null;
	if (j.isAlwaysOnTopSupported()) {
	    j.setAlwaysOnTop(true);
	    j.setAlwaysOnTop(false);
	    if (hasFix == true) {
		return;
	    }
	}
	Log.logger.warn(warnMessage);
    }

    private void addCloseListener() {
	addWindowListener(new CloseListener2(this));
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
	String act = arg0.getActionCommand();
	// Every component using this frame as its action listener has its command string passed
	// unchanged to the handler.
	handler.handleCommand(act);
    }

    @Override
    public void keyPressed(KeyEvent arg0) {

    }

    @Override
    public void keyReleased(KeyEvent arg0) {

    }

    @Override
    public void keyTyped(KeyEvent arg0) {

    }

}
