package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * Flow-guard statics: values that only steer the callers' control flow. The callers work normally while the settings are set.
 * <p>
 * An instance is a pop-up menu of given entries (menu items or other components, or actions),
 * shown at an offset from the point asked for.
 */
public class PopupBuilder {
	private static Settings6[] settings = new Settings6[0];

	public static Settings6[] getSettings() {
		return settings;
	}

	private final JPopupMenu menu = new JPopupMenu();
	private final Point offset;

	/**
	 * @param invoker the component the menu belongs to
	 * @param entries the entries, in their order: components (menu items), actions or checkable entries ({@link MenuModel})
	 * @param offset  added to the point the menu is shown at
	 */
	public PopupBuilder(Component invoker, List<?> entries, Point offset) {
		this.offset = offset != null ? new Point(offset) : new Point();
		menu.setInvoker(invoker);
		for (Object entry : entries) {
			if (entry instanceof MenuModel model) {
				menu.add(model.createItem());
			} else if (entry instanceof Component component) {
				menu.add(component);
			} else if (entry instanceof Action action) {
				menu.add(action);
			}
		}
	}

	private Point at;

	/** The pop-up menu of a settings-tree row, to show where the row was clicked. */
	public PopupBuilder(SettingMenu settingMenu) {
		this(settingMenu.getInvoker(), settingMenu.getEntries(), null);
		at = new Point(settingMenu.getX(), settingMenu.getY());
	}

	/** Shows the menu at the point it was made for. */
	public JPopupMenu show() {
		return show(menu.getInvoker(), at.x, at.y);
	}

	/** Shows the menu at ({@code x}, {@code y}) of {@code component} (plus the offset) and returns it. */
	public JPopupMenu show(Component component, int x, int y) {
		menu.show(component, x + offset.x, y + offset.y);
		return menu;
	}
}
