package unnamed;

import java.awt.event.ActionListener;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Makes the button actions that dockables offer in their titles. */
public class ActionFactory {
	/** The folder of the actions' icons. */
	static final String ICON_FOLDER = "icons/";

	private ActionFactory() {
	}

	/**
	 * Adds a button to {@code source}.
	 *
	 * @param text the key of the button's text
	 * @param icon the name of its icon
	 * @param size the icon's size in pixels
	 * @param listener what the button does
	 */
	public static SimpleButtonAction createButton(DefaultDockActionSource source, String text, String icon, int size,
			ActionListener listener) {
		SimpleButtonAction action = new SimpleButtonAction();
		action.setText(Translator.translate(text));
		action.setIcon(IconLoader.load(ICON_FOLDER, icon, size));
		action.addActionListener(listener);
		source.add(action);
		return action;
	}
}
