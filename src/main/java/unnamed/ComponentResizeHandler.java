package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * When the radio choice dialog is shown, the focus goes to its option pane's initial
 * (OK) button, so Enter confirms the choice.
 */
class ComponentResizeHandler extends ComponentAdapter {
   private final RadioChoiceDialog dialog;

   ComponentResizeHandler(RadioChoiceDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void componentShown(ComponentEvent e) {
      dialog.getOptionPane().selectInitialValue();
   }
}
