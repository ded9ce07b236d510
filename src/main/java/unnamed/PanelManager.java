package unnamed;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The notification view: it creates the message panels, lists them one under another and drops
 * each one when its main button is pressed.
 */
public class PanelManager extends JPanel {
	private static final long serialVersionUID = 1L;
	private final List<UiElement> elements = new ArrayList<>();

	public PanelManager() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/** Creates the panel for a message of this type, lists it and returns it. */
	public UiElement post(MessageType type, String title, String message) {
		UiElement element;
		switch (type) {
		case MESSAGEWITHACTION:
			element = new ActionMessagePanel(this);
			break;
		case SUBSCRIPTIONNOTIFICATION:
			element = new NotificationPanel(this);
			break;
		default:
			element = new MessagePanel(this);
		}
		element.setTitle(title);
		element.setMessage(message);
		element.setIndex(elements.size());
		elements.add(element);
		refreshPanels();
		return element;
	}

	/** The elements listed, in their order. */
	public List<UiElement> getElements() {
		return elements;
	}

	/** The listener of an element's main button: it tells the element that it is done with. */
	public ActionListener createListener(UiElement element) {
		return e -> element.notifyController();
	}

	/** An element is done with: it leaves the list. */
	public void panelChanged(UiElement element) {
		hide(element);
	}

	public void hide(UiElement element) {
		if (elements.remove(element)) {
			element.setIndex(-1);
			for (int i = 0; i < elements.size(); i++) {
				elements.get(i).setIndex(i);
			}
			refreshPanels();
		}
	}

	/** An element changed its size: the list is laid out again. */
	public void refresh(UiElement element) {
		refreshPanels();
	}

	/** Shows the listed elements again. */
	public void refreshPanels() {
		removeAll();
		for (UiElement element : elements) {
			add(element.configureForMode(DisplayMode.LIST));
		}
		revalidate();
		repaint();
	}
}
