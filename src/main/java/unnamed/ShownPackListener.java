/*
 * On each showing of the LicenseStatusDialog, logs a fixed message, refreshes the dialog, clicks
 * its refresh button when a manager exists and is not verified, repacks the dialog, and refreshes
 * the App view if an App instance exists.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShownPackListener extends ComponentAdapter {
    final LicenseStatusDialog owner;
    private static final String message = decode("");

    // Unmasks the packed log text
    private static String decode(String packed) {
        char[] chars = packed.toCharArray();
        int j = 0;
        while (j < chars.length) {
            // Each char is XORed with a constant combined with mask(j), whose value repeats every
            // seven positions.
            chars[j] = (char) (chars[j] ^ (86 ^ mask(j)));
            j++;
        }
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 64;
            case 1:
                return 87;
            case 2:
                return 33;
            case 3:
                return 66;
            case 4:
                return 78;
            case 5:
                return 17;
            default:
                return 114;
        }
    }

    ShownPackListener(LicenseStatusDialog licenseDialog) {
        this.owner = licenseDialog;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        Log.logger.info(message) ;
        owner.refresh() ;
        // doClick fires the button's action listeners as if the user pressed it; a null manager
        // skips the click.
        if(owner.manager!=null&&!owner.manager.isVerified())
        {
            owner.btnRefresh.doClick() ;
        }
        // Packing after the refresh and the click sizes the dialog to its updated contents.
        owner.pack() ;

        if(App.getInstance()!=null)
        {
            App.getInstance().refreshView() ;
        }
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }
}
