package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * Closing the radio choice dialog's window answers its option pane with "closed",
 * so the dialog ends as it does on a button (not confirmed).
 */
class WindowCloseHandler2 extends WindowAdapter {
   private final RadioChoiceDialog dialog;

   WindowCloseHandler2(RadioChoiceDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void windowClosing(WindowEvent e) {
      dialog.getOptionPane().setValue(JOptionPane.CLOSED_OPTION);
   }
}
