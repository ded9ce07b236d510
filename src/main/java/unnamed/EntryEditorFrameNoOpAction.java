/*
 * A Swing action held by an EntryEditorFrame; the key names it, and its handler is empty.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EntryEditorFrameNoOpAction extends AbstractAction {
    final EntryEditorFrame owner;

    EntryEditorFrameNoOpAction(EntryEditorFrame owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

}
