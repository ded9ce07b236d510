/*
 * A Swing action belonging to a SelectorFrame; the key becomes its name, and firing it has no
 * effect.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectorFrameNoOpAction extends AbstractAction {
    final SelectorFrame owner;

    SelectorFrameNoOpAction(SelectorFrame owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

}
