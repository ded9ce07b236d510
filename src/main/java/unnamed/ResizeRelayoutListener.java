/*
 * Calls Page.relayout on every resize of the listened component; moves, shows and hides trigger
 * nothing here.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeRelayoutListener extends ComponentAdapter {
    final Page owner;

    ResizeRelayoutListener(Page page) {
        this.owner = page;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        this.owner.relayout();
    }
}
