package unnamed;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * A checkable menu entry: its label, icon and state, and what a click on it
 * does with the new state. {@link #createItem()} makes its menu item: one with
 * an icon, or else a check box item.
 */
public class MenuModel {
	private final String label;
	private final Icon icon;
	private final Supplier<Boolean> state;
	/** Gets the new state when the entry is clicked. */
	final Consumer<Boolean> listener;

	public MenuModel(String label, Icon icon, Supplier<Boolean> state, Consumer<Boolean> listener) {
		this.label = label;
		this.icon = icon;
		this.state = state;
		this.listener = listener;
	}

	public String getLabel() {
		return label;
	}

	public Icon getIcon() {
		return icon;
	}

	public boolean isChecked() {
		return state.get();
	}

	public JMenuItem createItem() {
		return icon != null ? new CheckableMenuItem(this) : new ToggleMenuItem(this);
	}
}
