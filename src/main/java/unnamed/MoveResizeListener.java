/*
 * Keeps an overlay held by AppContext2 attached to its anchor: whenever the BaseFrame moves or is
 * resized, a visible overlay is repositioned at the tracker's current anchor, while an absent or
 * hidden overlay is left alone.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class MoveResizeListener extends ComponentAdapter {
    final BaseFrame owner;
    private final AppContext2 tracker;

    MoveResizeListener(BaseFrame baseFrame, AppContext2 appContext2) {
        this.owner = baseFrame;
        this.tracker = appContext2;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        if (this.tracker.getOverlay() != null && this.tracker.getOverlay().isVisible()) {
            this.tracker.getOverlay().reposition(this.tracker.getAnchor());
        }
    }

    @Override
    public void componentResized(ComponentEvent e) {
        if (this.tracker.getOverlay() != null && this.tracker.getOverlay().isVisible()) {
            this.tracker.getOverlay().reposition(this.tracker.getAnchor());
        }
    }
}
