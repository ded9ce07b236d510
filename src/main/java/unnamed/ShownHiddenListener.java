/*
 * Ties a PreferencesDialog's visibility to outside state: when shown it runs the two supplied
 * Runnables in order, and when hidden it deselects both radio menu items and clears the
 * SelectionHolder's value.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JRadioButtonMenuItem;

class ShownHiddenListener extends ComponentAdapter {
    final PreferencesDialog owner;
    private final Runnable onShown;
    private final Runnable onShownExtra;
    private final JRadioButtonMenuItem selectA;
    private final JRadioButtonMenuItem selectB;
    private final SelectionHolder holder;

    ShownHiddenListener(PreferencesDialog preferencesDialog, Runnable runnable, Runnable runnable2, JRadioButtonMenuItem jRadioButtonMenuItem, JRadioButtonMenuItem jRadioButtonMenuItem2, SelectionHolder selectionHolder) {
        this.owner = preferencesDialog;
        this.onShown = runnable;
        this.onShownExtra = runnable2;
        this.selectA = jRadioButtonMenuItem;
        this.selectB = jRadioButtonMenuItem2;
        this.holder = selectionHolder;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // ComponentAdapter's own handlers have empty bodies, so the super calls here and in
        // componentHidden add no behavior of their own.
        super.componentShown(e);
        this.onShown.run();
        this.onShownExtra.run();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        this.selectA.setSelected(false);
        this.selectB.setSelected(false);
        // Clearing value together with both menu items means the next showing starts with nothing
        // selected and nothing held.
        this.holder.value = null;
        super.componentHidden(e);
    }
}
