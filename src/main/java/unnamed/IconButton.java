/*
 * Builds a flat button with no border or focus ring, whose icon comes from a classpath resource
 * and grows when hovered, plus a tooltip.
 */
package unnamed;

import java.awt.Insets;
import java.net.URL;

import javax.swing.JButton;

public class IconButton extends JButton {
    private static final long serialVersionUID = 1;

    public IconButton(String label) {
        super(label);
    }

    public IconButton(String label, String iconPath, int size, String toolTip) {
        super(label);

        URL resource;
        // The class loader resolves the path from the classpath root, so iconPath has no leading
        // slash.
        resource = this.getClass().getClassLoader().getResource(iconPath);
        this.setIcon(IconLoader2.load(resource, size));
        // The cast truncates the enlarged size: size 20 gives 24, size 17 gives 20 (from 20.4).
        this.setRolloverIcon(IconLoader2.load(resource, (int)((double)size*1.2d)));
        this.setHorizontalAlignment(CENTER);
        this.setVerticalAlignment(CENTER);
        this.setToolTipText(toolTip);
        this.setMargin(new Insets(0, 0, 0, 0));
        this.setBorder(MainWindow4.emptyBorder);
        this.setFocusPainted(false);
        this.setOpaque(true);
        this.setContentAreaFilled(false);
    }
}
