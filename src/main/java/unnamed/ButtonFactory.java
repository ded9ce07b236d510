package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;

/**
 * Builds the toolbar and option buttons of the windows from their icon names, icon
 * folder, text, listener and tool-tip message, and the icon-name lists and actions
 * they take.
 * <p>
 * Icons come through {@link IconLoader} at the asked size. The four icon names of a
 * button are, in this order: its icon, its icon under the mouse, its icon when selected
 * and its icon when selected under the mouse. A list of names gives them in the same
 * order; a state the list doesn't reach takes the list's last name (so a list of two is
 * an icon and the icon of the selected or hovered button). An empty name gives no icon
 * for that state (a blank one for the main icon).
 * <p>
 * An instance stands for one action offered as a button: it makes the button (once) of
 * the asked type with its text, icons, tool tip and state, and a menu item for the same
 * entry; the button performs the instance's {@link #getAction() action}.
 */
public class ButtonFactory {

	private final Messages toolTip;
	private final List<String> icons;
	private final int size;
	private final ActionState state;
	private final boolean showText;
	private final Class<? extends AbstractButton> type;
	private final List<ActionListener> listeners = new ArrayList<>();
	private Action action;
	private String text;
	private AbstractButton component;
	private final Action itemAction = new AbstractAction() {
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent event) {
			perform(event);
		}
	};

	/**
	 * One action's button.
	 *
	 * @param text     the text of the entry (its menu item shows it)
	 * @param toolTip  the tool tip of the button and its menu item
	 * @param icon     the icon's resource path
	 * @param size     the icon size in pixels
	 * @param state    how the button is offered ({@link ActionState#HIDDEN}: not shown)
	 * @param showText whether the button shows the text too (else a label beside it does)
	 * @param type     the button class (with a public constructor without arguments)
	 */
	public ButtonFactory(Messages text, Messages toolTip, String icon, int size, ActionState state,
			boolean showText, Class<? extends AbstractButton> type) {
		this(text, toolTip, listOf(icon), size, state, showText, type);
	}

	/** Same as {@link #ButtonFactory(Messages, Messages, String, int, ActionState, boolean, Class)} with the icon names of the class comment. */
	public ButtonFactory(Messages text, Messages toolTip, List<String> icons, int size, ActionState state,
			boolean showText, Class<? extends AbstractButton> type) {
		this.text = text == null ? null : text.toString();
		this.toolTip = toolTip;
		this.icons = icons;
		this.size = size;
		this.state = state != null ? state : ActionState.ENABLED;
		this.showText = showText;
		this.type = Objects.requireNonNull(type);
	}

	/** An entry of a property panel: its listener and action as {@link #withListener} and {@link #withAction} take them. */
	public ButtonFactory(Messages text, Messages toolTip, String icon, int size, ActionState state, boolean showText,
			Class<? extends AbstractButton> type, ActionListener listener, Messages label, Action action) {
		this(text, toolTip, listOf(icon), size, state, showText, type);
		withListener(listener).withAction(action);
	}

	/** The same with the icon names of the class comment ({@code icon} stands for none of them then). */
	public ButtonFactory(Messages text, Messages toolTip, String icon, List<String> icons, int size, ActionState state,
			boolean showText, Class<? extends AbstractButton> type, ActionListener listener, Messages label, Action action) {
		this(text, toolTip, icons, size, state, showText, type);
		withListener(listener).withAction(action);
	}

	/** An entry that goes with a text field of {@code field}'s kind, with no action of its own. */
	public ButtonFactory(Messages text, Messages toolTip, String icon, List<String> icons, int size, ActionState state,
			boolean showText, Class<? extends AbstractButton> type, ActionListener listener, Messages label,
			TextSpec field) {
		this(text, toolTip, icons, size, state, showText, type);
		withListener(listener);
	}

	/** Gives the entry the text {@code text} in place of its message's; returns this entry. */
	public ButtonFactory withText(String text) {
		this.text = text;
		return this;
	}

	/** Adds {@code listener} to what the entry's action performs; returns this entry. */
	public ButtonFactory withListener(ActionListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
		return this;
	}

	/** Sets the action the entry's action performs first; returns this entry. */
	public ButtonFactory withAction(Action action) {
		this.action = action;
		return this;
	}

	/** The button of this entry (see {@link #getComponent()}). */
	public AbstractButton build() {
		return getComponent();
	}

	/** The action of this entry: it performs the action and then the listeners given to it. */
	public Action getAction() {
		return itemAction;
	}

	/** The button of this entry, made on the first call; it performs {@link #getAction()}. */
	public AbstractButton getComponent() {
		if (component == null) {
			try {
				component = type.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(type.getName(), e);
			}
			setUp(component, icons, "", showText ? text : null, event -> itemAction.actionPerformed(event), toolTip,
					size);
			applyState(component);
		}
		return component;
	}

	/** A menu item of this entry (its text, first icon, tool tip and state) that performs {@code menuAction}. */
	public JMenuItem createMenuItem(Action menuAction) {
		JMenuItem item = new JMenuItem(menuAction);
		item.setText(text);
		String normal = iconName(icons, 0);
		item.setIcon(isEmpty(normal) ? IconLoader2.load(null, size) : IconLoader.load("", normal, size));
		String tip = toolTip == null ? null : toolTip.toString();
		item.setToolTipText(isEmpty(tip) ? null : tip);
		applyState(item);
		return item;
	}

	private void applyState(AbstractButton button) {
		button.setEnabled(state == ActionState.ENABLED);
		button.setVisible(state != ActionState.HIDDEN);
	}

	private void perform(ActionEvent event) {
		if (action != null) {
			action.actionPerformed(event);
		}
		for (ActionListener listener : listeners) {
			listener.actionPerformed(event);
		}
	}

	/**
	 * A button with the icons {@code icon}, {@code rolloverIcon}, {@code selectedIcon}
	 * and {@code rolloverSelectedIcon} from the resource folder {@code folder} at
	 * {@code size} pixels, the text {@code text} (none when null), the listener
	 * {@code listener} (none when null) and the tool tip {@code toolTip}.
	 *
	 * @param group the message context of the button's texts; the texts are resolved
	 *              through {@link Messages} as they are, so it takes no further part
	 */
	public static JButton createButton(Messages group, String icon, String rolloverIcon, String selectedIcon,
			String rolloverSelectedIcon, String folder, String text, ActionListener listener, Messages toolTip,
			int size) {
		JButton button = new JButton();
		setUp(button, listOf(icon, rolloverIcon, selectedIcon, rolloverSelectedIcon), folder, text, listener,
				toolTip, size);
		return button;
	}

	/**
	 * A button with the icons named in {@code icons} (see the class comment) from the
	 * resource folder {@code folder} at {@code size} pixels, the text {@code text},
	 * the listener {@code listener} and the tool tip {@code toolTip}. The list may hold
	 * further listeners of the button among the names.
	 *
	 * @param group the message context of the button's texts (see
	 *              {@link #createButton(Messages, String, String, String, String, String, String, ActionListener, Messages, int)})
	 */
	public static JButton createButton(Messages group, List<?> icons, String folder, String text,
			ActionListener listener, Messages toolTip, int size) {
		JButton button = new JButton();
		List<String> names = new ArrayList<>();
		for (Object entry : icons) {
			if (entry instanceof ActionListener action) {
				button.addActionListener(action);
			} else {
				names.add((String) entry);
			}
		}
		setUp(button, names, folder, text, listener, toolTip, size);
		return button;
	}

	/** Same as {@link #createButton(Messages, String, String, String, String, String, String, ActionListener, Messages, int)}. */
	public static JButton create(Messages group, String icon, String rolloverIcon, String selectedIcon,
			String rolloverSelectedIcon, String folder, String text, ActionListener listener, Messages toolTip,
			int size) {
		return createButton(group, icon, rolloverIcon, selectedIcon, rolloverSelectedIcon, folder, text, listener,
				toolTip, size);
	}

	/** Same as {@link #createButton(Messages, List, String, String, ActionListener, Messages, int)}. */
	public static JButton create(Messages group, List<String> icons, String folder, String text,
			ActionListener listener, Messages toolTip, int size) {
		return createButton(group, icons, folder, text, listener, toolTip, size);
	}

	/**
	 * A button that keeps its selected state, shown by its icons (a radio button whose
	 * icons stand for its mark); otherwise as
	 * {@link #createButton(Messages, String, String, String, String, String, String, ActionListener, Messages, int)}.
	 * It joins no button group: each one is selected on its own.
	 */
	public static JRadioButton createRadioButton(Messages group, String icon, String rolloverIcon,
			String selectedIcon, String rolloverSelectedIcon, String folder, String text, ActionListener listener,
			Messages toolTip, int size) {
		JRadioButton button = new JRadioButton();
		setUp(button, listOf(icon, rolloverIcon, selectedIcon, rolloverSelectedIcon), folder, text, listener,
				toolTip, size);
		return button;
	}

	/**
	 * A button that keeps its selected state, shown by the icons named in {@code icons};
	 * otherwise as {@link #createButton(Messages, List, String, String, ActionListener, Messages, int)}.
	 * It joins no button group: each one is selected on its own.
	 */
	public static JRadioButton createRadioButton(Messages group, List<String> icons, String folder, String text,
			ActionListener listener, Messages toolTip, int size) {
		JRadioButton button = new JRadioButton();
		setUp(button, icons, folder, text, listener, toolTip, size);
		return button;
	}

	/** Same as {@link #createRadioButton(Messages, List, String, String, ActionListener, Messages, int)}. */
	public static JRadioButton createIconRadioButton(Messages group, List<String> icons, String folder, String text,
			ActionListener listener, Messages toolTip, int size) {
		return createRadioButton(group, icons, folder, text, listener, toolTip, size);
	}

	/**
	 * An on/off button; the same as
	 * {@link #createRadioButton(Messages, String, String, String, String, String, String, ActionListener, Messages, int)}.
	 */
	public static JRadioButton createToggle(Messages group, String icon, String rolloverIcon, String selectedIcon,
			String rolloverSelectedIcon, String folder, String text, ActionListener listener, Messages toolTip,
			int size) {
		return createRadioButton(group, icon, rolloverIcon, selectedIcon, rolloverSelectedIcon, folder, text,
				listener, toolTip, size);
	}

	/**
	 * An on/off button; the same as
	 * {@link #createRadioButton(Messages, List, String, String, ActionListener, Messages, int)}.
	 */
	public static JRadioButton createToggle(Messages group, List<String> icons, String folder, String text,
			ActionListener listener, Messages toolTip, int size) {
		return createRadioButton(group, icons, folder, text, listener, toolTip, size);
	}

	/** The list of the three icon names {@code first}, {@code second}, {@code third}, in that order. */
	public static List<String> createIcons(String first, String second, String third) {
		return listOf(first, second, third);
	}

	private static void setUp(AbstractButton button, List<String> icons, String folder, String text,
			ActionListener listener, Messages toolTip, int size) {
		Map<String, Icon> loaded = new HashMap<>();
		String normal = iconName(icons, 0);
		button.setIcon(isEmpty(normal) ? IconLoader2.load(null, size) : icon(loaded, folder, normal, size));
		String rollover = iconName(icons, 1);
		if (!isEmpty(rollover)) {
			button.setRolloverEnabled(true);
			button.setRolloverIcon(icon(loaded, folder, rollover, size));
		}
		String selected = iconName(icons, 2);
		if (!isEmpty(selected)) {
			button.setSelectedIcon(icon(loaded, folder, selected, size));
		}
		String rolloverSelected = iconName(icons, 3);
		if (!isEmpty(rolloverSelected)) {
			button.setRolloverSelectedIcon(icon(loaded, folder, rolloverSelected, size));
		}
		if (text != null) {
			button.setText(text);
		}
		String tip = toolTip == null ? null : toolTip.toString();
		button.setToolTipText(isEmpty(tip) ? null : tip);
		if (listener != null) {
			button.addActionListener(listener);
		}
	}

	/** The icon {@code name}, loaded once per button. */
	private static Icon icon(Map<String, Icon> loaded, String folder, String name, int size) {
		return loaded.computeIfAbsent(name, key -> IconLoader.load(folder, key, size));
	}

	/** The icon name of state {@code index}: the list's entry, or its last one when the list is shorter. */
	private static String iconName(List<String> icons, int index) {
		if (icons == null || icons.isEmpty()) {
			return null;
		}
		return icons.get(Math.min(index, icons.size() - 1));
	}

	private static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	/** A new modifiable list of the given items, in their order (icon names, listeners ...). */
	@SafeVarargs
	public static <T> List<T> listOf(T... items) {
		List<T> list = new ArrayList<>();
		if (items != null) {
			for (T item : items) {
				list.add(item);
			}
		}
		return list;
	}

	/** An action that runs {@code task} each time it is performed. */
	public static Action actionOf(Runnable task) {
		Objects.requireNonNull(task);
		return new RunnableAction(task);
	}

	private static final class RunnableAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		private final Runnable task;

		RunnableAction(Runnable task) {
			this.task = task;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			task.run();
		}
	}
}
