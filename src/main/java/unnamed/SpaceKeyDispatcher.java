/*
 * Marks the editor's current page when space is pressed and tells the page controller's selection
 * listeners. The dispatcher reaches the editor through the registrar's owner field, reads its
 * current page, sets marked, looks up that page's dock item by id and hands one shared event to
 * every listener.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

/**
 * Handles a space key press by marking the current page and notifying the page selection listeners.
 */
class SpaceKeyDispatcher implements KeyEventDispatcher {
	final KeyHandlerRegistrar owner;
	private static final String label;

	// Decodes the encoded label
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		boolean checkBounds = true;
		while (!checkBounds || index < chars.length) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 61;
					break;
				case 1:
					mask = 43;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 62;
					break;
				case 4:
					mask = 50;
					break;
				case 5:
					mask = 57;
					break;
				default:
					mask = 93;
					break;
			}
			chars[index] = (char) (chars[index] ^ (4 ^ mask));
			index++;
			checkBounds = true;
		}
		label = new String(chars).intern();
	}

	SpaceKeyDispatcher(KeyHandlerRegistrar owner) {
		this.owner = owner;
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
       boolean result = false;
       // Only KEY_PRESSED is handled, so the typed and released events from the same press do
       // nothing here.
       if(e.getID() == KeyEvent.KEY_PRESSED) {
          switch(e.getKeyCode()){
              case KeyEvent.VK_SPACE:
            	  Page2 lastSelected = owner.owner.currentPage;
           	   // With no current page, the space key is ignored.
           	   if (lastSelected != null) {	   
                     System.out.println(label + lastSelected.name);
	                    Page2 selected = lastSelected;
	                    selected.marked = true;
	                    DockItem element = (owner.owner.pageController.getItem(selected.id));  
	                    // The event is created once and shared by all listeners
	                    SelectionEvent2 event = null;
	                   	 for (SelectionListener p : owner.owner.pageController.getSelectionListeners()) {
	                   		 	// Built lazily, so no event is created when no listeners are
	                   		 	// registered.
	                   		 	if (event == null) {
	                   		 		event = new SelectionEvent2(element, null);
	                   		 	}                 		 
								p.pageSelected(event);
	                   	 }            	 
	    		  }
	    		 
              break;     
          }
       }    
       // Returns false in every case, so the key still goes on to normal dispatch.
       return result;
	}     
}
