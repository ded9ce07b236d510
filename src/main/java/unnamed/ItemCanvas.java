package unnamed;

import java.awt.Cursor;

/** The component that shows an item's view: it takes the view's cursor and knows the selection it shows. */
public interface ItemCanvas {
	void setCursor(Cursor cursor);

	Selection getSelection();
}
