/*
 * Component listener bound to a PlaceholderDialog; its componentShown override has an empty body,
 * so showing the dialog runs nothing from here.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class EmptyShownListener extends ComponentAdapter {
    final PlaceholderDialog owner;

    EmptyShownListener(PlaceholderDialog placeholderDialog) {
        this.owner = placeholderDialog;
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }
}
