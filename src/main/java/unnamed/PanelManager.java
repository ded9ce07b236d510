package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The message panels of the status bar: it makes them, lists them one under the other in its
 * component, in the display mode it has, and takes a panel off when the panel's button is pressed.
 */
public class PanelManager {
	private final JPanel component = new JPanel();
	private final List<UiElement> panels = new ArrayList<>();
	private DisplayMode mode = DisplayMode.LIST;

	public PanelManager() {
		component.setLayout(new BoxLayout(component, BoxLayout.Y_AXIS));
	}

	/** The component that lists the panels. */
	public JPanel getComponent() {
		return component;
	}

	public void setDisplayMode(DisplayMode mode) {
		this.mode = mode;
		refreshPanels();
	}

	/** Shows a message, with an action panel when it offers one. */
	public UiElement showMessage(String title, String message, boolean withAction) {
		UiElement panel = withAction ? new ActionMessagePanel(this) : new MessagePanel(this);
		panel.setTitle(title);
		panel.setMessage(message);
		return add(panel);
	}

	/** Shows a notification. */
	public UiElement showNotification(String title) {
		UiElement panel = new NotificationPanel(this);
		panel.setTitle(title);
		return add(panel);
	}

	private UiElement add(UiElement panel) {
		panel.setIndex(panels.size());
		panels.add(panel);
		refreshPanels();
		return panel;
	}

	public List<UiElement> getPanels() {
		return panels;
	}

	/** The listener of a panel's button: it takes the panel off. */
	public ActionListener createListener(UiElement panel) {
		return e -> hide(panel);
	}

	/** Takes the panel off. */
	public void hide(UiElement panel) {
		panels.remove(panel);
		for (int i = 0; i < panels.size(); i++) {
			panels.get(i).setIndex(i);
		}
		refreshPanels();
	}

	public void panelChanged(UiElement panel) {
		refreshPanels();
	}

	public void refresh() {
		refreshPanels();
	}

	/** Lists the panels again, each in the display mode. */
	public void refreshPanels() {
		component.removeAll();
		for (UiElement panel : panels) {
			Component shown = panel.applyDisplayMode(mode);
			component.add(shown != null ? shown : (Component) panel);
		}
		component.revalidate();
		component.repaint();
	}

	/** Shows the notification again. */
	public void refresh(UiElement panel) {
		refreshPanels();
	}
}
