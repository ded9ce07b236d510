/*
 * Keeps the owning item's hovered flag in step with the pointer. Entering sets the flag and puts a
 * hand cursor on the owner's canvas. Leaving clears the flag and puts back the cursor that the
 * owner's cursor map holds under this class's fixed key.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IconHoverListener extends MouseAdapter {
   final Item owner;
   /**
    * Lookup key for the cursor restored when the pointer leaves. It is assigned once, at class
    * initialization, so every instance uses the same entry.
    */
   private static final String cursorKey;

   IconHoverListener(Item owner) {
      this.owner = owner;
   }

   public void mouseEntered(MouseEvent event) {
      this.owner.hovered = true;
      this.owner.canvas.setCursor(new Cursor(Cursor.HAND_CURSOR));
   }

   public void mouseExited(MouseEvent event) {
      this.owner.hovered = false;
      this.owner.canvas.setCursor(this.owner.cursors.get(cursorKey).getCursor());
   }

   static {
      // decode the key string
      char[] cursorKey_xor = "".toCharArray(); int cursorKey_k = 7; int cursorKey_len = cursorKey_xor.length; for(int cursorKey_i = 0; cursorKey_len > cursorKey_i; cursorKey_i++) { char key = cursorKey_xor[cursorKey_i]; int cursorKey_m; switch(cursorKey_i % 7) { case 0: cursorKey_m = 50; break; case 1: cursorKey_m = 61; break; case 2: cursorKey_m = 120; break; case 3: cursorKey_m = 44; break; case 4: cursorKey_m = 12; break; case 5: cursorKey_m = 4; break; default: cursorKey_m = 11; break; } cursorKey_xor[cursorKey_i] = (char)(key ^ (cursorKey_k ^ cursorKey_m)); } cursorKey = (new String(cursorKey_xor)).intern();
   }
}
