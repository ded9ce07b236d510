package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/** The context menu of a settings-tree row: its entries, the component clicked and the point of the click. */
public class SettingMenu {
	private final Component invoker;
	private final Setting setting;
	private final int x;
	private final int y;
	private final List<Object> entries = new ArrayList<>();

	public SettingMenu(Component invoker, Setting setting, int x, int y) {
		this.invoker = invoker;
		this.setting = setting;
		this.x = x;
		this.y = y;
	}

	public Component getInvoker() {
		return invoker;
	}

	public Setting getSetting() {
		return setting;
	}

	/** The entries (menu items or actions), in their order. */
	public List<Object> getEntries() {
		return entries;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
