package unnamed;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * A message element that a {@link PanelManager} lists: a title, a message, a main button and the
 * items attached to it.
 */
public interface UiElement {
	void setIndex(int i);

	/** The element's place in its manager's list, or -1 when it has none. */
	int getIndex();

	MessageType getType();

	void setMessage(String message);

	void setTitle(String title);

	String getTitle();

	/** The component that shows this element in the given mode. */
	JPanel configureForMode(DisplayMode mode);

	void refresh();

	AbstractButton getMainButton();

	List<String> getItems();

	void addItem(String item);

	void addItems(String[] items);

	void removeItem(String item);

	void removeItems(String[] items);

	void setDetails(String propertyList, String data);

	/** Tells the manager that this element is done with. */
	void notifyController();

	ItemStore getAttachment();
}
