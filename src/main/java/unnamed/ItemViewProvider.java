package unnamed;

import java.awt.Component;

/** What shows an item's view: the item, and the component that shows it. */
public interface ItemViewProvider {
	Item getItem();

	Component getViewComponent();
}
