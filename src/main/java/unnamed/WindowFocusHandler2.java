/*
 * Passes this frame's focus gains and losses on to the document's focus handler, identifying the
 * frame as their source.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

class WindowFocusHandler2 implements WindowFocusListener {
    final JFrame owner;
    private final Document3 tab;

    WindowFocusHandler2(JFrame owner, Document3 tab) {
        this.owner = owner;
        this.tab = tab;
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        // The focus handler is fetched again on every event rather than kept in a field.
        tab.getFocusHandler().focusLost(owner);
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        tab.getFocusHandler().focusGained(owner);
    }
}
