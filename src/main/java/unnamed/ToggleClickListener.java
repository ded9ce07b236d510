/*
 * Toolbar toggle whose click flips the target item's toggled state when the menu state reports
 * enabled. If constructed with showTooltip, the click may also dispatch a new application event
 * and disable the camera-lock button with a localized tooltip. Press and release are always
 * consumed. Hovering shows a hand cursor, and leaving restores default cursor mode.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToggleClickListener extends MouseAdapter {
   /**
    * Decides whether a click that reaches the end of the handler dispatches the event and disables
    * the camera-lock button.
    */
   private final boolean showTooltip;

   final ViewToolbar owner;
   private final App3 menuState;
   private final Item toggleTarget;
   /**
    * Message key passed to Messages.get, with no arguments, for the camera-lock button's tooltip.
    * It is assigned once, at class initialization.
    */
   private static final String disabledTooltipKey;

   ToggleClickListener(ViewToolbar owner, App3 menuState, Item toggleTarget, boolean showTooltip) {
      this.owner = owner;
      this.menuState = menuState;
      this.toggleTarget = toggleTarget;
      this.showTooltip = showTooltip;
   }

   public void mouseClicked(MouseEvent event) {
      // Read before anything else. When nonzero, it ends the handler right after a successful
      // toggle.
      int flag = Item.guardFlag();
      boolean enabled = this.menuState.isEnabled(true);
      if(enabled) {
         this.toggleTarget.setToggled(!this.toggleTarget.isToggled());
         // The click is consumed only when the toggle actually happens. A click while disabled
         // stays unconsumed.
         event.consume();
         if(flag != 0) {
            return;
         }
      }

      // Reached when the menu state is not enabled, and also after a toggle whenever the flag is
      // zero.
      if(this.showTooltip) {
         AppEvent request = new AppEvent();
         App3.getInstance().dispatch(request);
         // Nothing in this class re-enables the button, so it stays disabled after this branch
         // runs.
         this.owner.cameraLockButton.setEnabled(false);
         this.owner.cameraLockButton.setToolTipText(Messages.get(disabledTooltipKey, new Object[0]));
      }
   }

   public void mousePressed(MouseEvent event) {
      event.consume();
   }

   public void mouseReleased(MouseEvent event) {
      event.consume();
   }

   public void mouseEntered(MouseEvent event) {
      this.owner.scene.setCursor(new Cursor(Cursor.HAND_CURSOR));
   }

   public void mouseExited(MouseEvent event) {
      this.owner.scene.setCursorMode(CursorMode.DEFAULT);
   }

   static {
      // decode the key string
      char[] disabledTooltipKey_xor = "".toCharArray(); int disabledTooltipKey_k = 96; int disabledTooltipKey_len = disabledTooltipKey_xor.length; for(int disabledTooltipKey_i = 0; disabledTooltipKey_len > disabledTooltipKey_i; disabledTooltipKey_i++) { char key = disabledTooltipKey_xor[disabledTooltipKey_i]; int disabledTooltipKey_m; switch(disabledTooltipKey_i % 7) { case 0: disabledTooltipKey_m = 18; break; case 1: disabledTooltipKey_m = 92; break; case 2: disabledTooltipKey_m = 4; break; case 3: disabledTooltipKey_m = 9; break; case 4: disabledTooltipKey_m = 123; break; case 5: disabledTooltipKey_m = 30; break; default: disabledTooltipKey_m = 61; break; } disabledTooltipKey_xor[disabledTooltipKey_i] = (char)(key ^ (disabledTooltipKey_k ^ disabledTooltipKey_m)); } disabledTooltipKey = (new String(disabledTooltipKey_xor)).intern();
   }
}
