/*
 * Handles hover and clicks for a scene view. Entering and leaving toggle the owner's hovered flag
 * and swap its canvas cursor between a hand and the cursor stored under a fixed key. A click is
 * gated on the UHD-mode feature. When the feature is available and the owner is inactive, nothing
 * happens. When the feature is available and the owner is active, the info panel's selected point
 * is cleared. The feature's message is shown in red unless the control flag stopped the handler
 * first.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ranges.GeoPoint;

class InfoHoverListener extends MouseAdapter {
   final SceneView owner;
   private final App infoSink;
   /**
    * Used as the key into the scene view's cursor map when the cursor is restored on exit. It is
    * assigned once, at class initialization.
    */
   private static final String colorKey;
   private final SceneView infoPanel;

   /**
    * The owner and the info panel are separate parameters and may be different views. The info
    * sink may be null, which only suppresses the message.
    */
   InfoHoverListener(SceneView owner, SceneView infoPanel, App infoSink) {
      this.owner = owner;
      this.infoPanel = infoPanel;
      this.infoSink = infoSink;
   }

   public void mouseEntered(MouseEvent event) {
      this.owner.setHovered(true);
      this.owner.getCanvas().setCursor(new Cursor(Cursor.HAND_CURSOR));
   }

   public void mouseExited(MouseEvent event) {
      this.owner.setHovered(false);
      this.owner.getCanvas().setCursor(SceneView.getCursors(this.owner).get(colorKey).getCursor());
   }

   public void mouseClicked(MouseEvent event) {
      // Read once, before any branch. A nonzero value ends the click after the point is cleared,
      // but only on the path where the feature is available.
      int flag = ControlState.flag();
      if(Feature.UHDMode.isAvailable()) {
         if(!this.owner.isActive()) {
            return;
         }

         // The point is cleared before the flag is tested, so an active owner has its point
         // cleared whatever the flag is.
         this.infoPanel.setSelectedPoint((GeoPoint)null);
         if(flag != 0) {
            return;
         }
      }

      String message = Feature.UHDMode.getMessage();
      // Both the sink and its log are checked, so a missing sink or log drops the message silently
      // instead of throwing.
      if(this.infoSink != null && this.infoSink.getLog() != null) {
         this.infoSink.getLog().show(message, 5, null, Color.RED, null, null);
      }
   }

   static {
      // decode the key string
      char[] colorKey_xor = "".toCharArray(); int colorKey_len = colorKey_xor.length; int colorKey_k = 101; for(int colorKey_i = 0; colorKey_len > colorKey_i; colorKey_i++) { char key = colorKey_xor[colorKey_i]; int colorKey_m; switch(colorKey_i % 7) { case 0: colorKey_m = 57; break; case 1: colorKey_m = 109; break; case 2: colorKey_m = 99; break; case 3: colorKey_m = 25; break; case 4: colorKey_m = 85; break; case 5: colorKey_m = 31; break; default: colorKey_m = 90; break; } colorKey_xor[colorKey_i] = (char)(key ^ (colorKey_k ^ colorKey_m)); } colorKey = (new String(colorKey_xor)).intern();
   }
}
