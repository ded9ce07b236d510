/*
 * A check-box menu item whose preferred size is kept between its own minimum and maximum sizes,
 * one axis at a time.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

public class BoundedCheckBoxMenuItem extends JCheckBoxMenuItem {
    private static final long serialVersionUID = 1;

    public BoundedCheckBoxMenuItem(String label, Icon icon) {
        super(label, icon);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        Dimension min = this.getMinimumSize();
        Dimension max = this.getMaximumSize();
        // The maximum is applied last, so it wins if the minimum exceeds it: preferred 50, min 80,
        // max 60 gives 60.
        size.width = Math.min(Math.max(size.width, min.width), max.width);
        size.height = Math.min(Math.max(size.height, min.height), max.height);
        return size;
    }
}
