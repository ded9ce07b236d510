/*
 * Once the owning dialog's window has closed, deactivates each of the two views held in
 * FileChooserDialog's static fields. Either view is skipped when it is null.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
   final FileChooserDialog owner;

   WindowCloseListener(FileChooserDialog owner) {
      this.owner = owner;
   }

   public void windowClosed(WindowEvent event) {
      if(FileChooserDialog.firstView != null) {
         FileChooserDialog.firstView.setActive(false);
      }

      if(FileChooserDialog.secondView != null) {
         FileChooserDialog.secondView.setActive(false);
      }

   }
}
