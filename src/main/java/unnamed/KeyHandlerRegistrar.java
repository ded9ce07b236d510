package unnamed;

import java.awt.KeyboardFocusManager;

/**
 * Registers a {@link java.awt.KeyEventDispatcher} that checks whether a key event corresponds to 
 * a registered shortcut key. If so, acts on the event.
 */
public class KeyHandlerRegistrar {	
	PageEditor owner = null;
	public KeyHandlerRegistrar(PageEditor owner) {
		this.owner = owner;
        registerDispatcher();
	}
    private void registerDispatcher() {
    	try {
            // Anywhere in the application
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new SpaceKeyDispatcher(this));	
    	}  catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
    }
}
