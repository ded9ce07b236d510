package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
   final ToolWindow owner;

   WindowCloseListener(ToolWindow owner) {
      this.owner = owner;
   }

   public void windowClosed(WindowEvent event) {
      if(ToolWindow.firstView != null) {
         ToolWindow.firstView.setActive(false);
      }

      if(ToolWindow.secondView != null) {
         ToolWindow.secondView.setActive(false);
      }

   }
}
