package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * A message panel of the status bar, kept by a {@link PanelManager}: a title, items, and either a message
 * with a main button (messages) or a state with a toggle button (notifications). What a kind of panel
 * doesn't have is left out by default.
 */
public interface UiElement {
	String getTitle();

	void setTitle(String title);

	List<String> getItems();

	void addItem(String item);

	void addItems(String[] items);

	void removeItem(String item);

	void removeItems(String[] items);

	/** The component that shows the panel in the mode (messages). */
	default JPanel configureForMode(DisplayMode mode) {
		return null;
	}

	/** The component that shows the panel in the mode (notifications). */
	default Component applyDisplayMode(DisplayMode mode) {
		return configureForMode(mode);
	}

	default MessageType getType() {
		return MessageType.SUBSCRIPTIONNOTIFICATION;
	}

	/** The panel's place among the manager's panels; -1 when it has none. */
	default int getIndex() {
		return -1;
	}

	default void setIndex(int index) {
	}

	default void setMessage(String message) {
	}

	default void setDetails(String propertyList, String data) {
	}

	default AbstractButton getMainButton() {
		return null;
	}

	default AbstractButton getToggleButton() {
		return null;
	}

	default ItemStore getAttachment() {
		return null;
	}

	/** The same as {@link #getAttachment()}. */
	default ItemStore getAction() {
		return getAttachment();
	}

	default MessageType getNotificationType() {
		return getType();
	}

	default int getState() {
		return 0;
	}

	default void setState(int state) {
	}

	default void setHeader(String header) {
	}

	default void handleEvent(String action, String value) {
	}

	/** Asks the manager to show the panels again. */
	default void refresh() {
	}

	/** Tells the manager that the panel changed. */
	default void notifyController() {
	}

	default void notifyExpanded() {
	}

	default void notifyDismissed() {
	}
}
