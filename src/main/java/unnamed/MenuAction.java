package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An entry of a context menu: its text, checked state and icon, and what choosing it runs (nothing for an entry
 * that only tells something).
 */
public class MenuAction extends AbstractAction implements MenuEntry {
	private final transient Runnable action;

	/** @param icon the icon's name; null or empty for none */
	public MenuAction(Messages name, String icon, Runnable action) {
		this(name, false, icon, action);
	}

	public MenuAction(Messages name, boolean checked, String icon, Runnable action) {
		super(String.valueOf(name));
		this.action = action;
		putValue(SELECTED_KEY, checked);
		if (!Strings2.isEmpty(icon))
			putValue(SMALL_ICON, IconLoader.loadIcon(icon, 16));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (action != null)
			action.run();
	}
}
