package unnamed;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JPopupMenu;

/**
 * A component's pop-up menu, one at a time: when the menu closes, the
 * component's state is refreshed.
 */
public class MenuHost {
	private static final Map<MenuHost, MenuState> STATES = new WeakHashMap<>();

	final Component component;
	JPopupMenu popup;

	public MenuHost(Component component) {
		this.component = component;
	}

	/** The state of {@code host}'s component, refreshed after its menu closes. */
	public static synchronized MenuState stateOf(MenuHost host) {
		return STATES.computeIfAbsent(host, h -> new MenuState(h.component));
	}

	/** A new menu of the component, in place of an open one; fill it and show it on the component. */
	public JPopupMenu createPopup() {
		if (popup != null) {
			popup.setVisible(false);
		}
		popup = new OwnedPopupMenu(this);
		return popup;
	}

	/** The component's look after a menu: repainted. */
	public static class MenuState {
		private final Component component;

		MenuState(Component component) {
			this.component = component;
		}

		public void refresh() {
			component.repaint();
		}
	}
}
