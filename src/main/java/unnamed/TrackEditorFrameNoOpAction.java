/*
 * A Swing action kept by a TrackEditorFrame, named by the key, whose handler does nothing when
 * fired.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TrackEditorFrameNoOpAction extends AbstractAction {
    final TrackEditorFrame owner;

    TrackEditorFrameNoOpAction(TrackEditorFrame owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

}
