package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * A tool bar of options of an application context: it makes its buttons in {@link #initialize()} and shows or
 * hides them in {@link #updateVisibility()}; its buttons' icons come in the context's icon size.
 */
public abstract class OptionPanelBase extends JPanel {
	private static final long serialVersionUID = 1L;
	private final AppContext2 context;
	private final int index;
	/** The listener of the buttons that the subclass makes from the configuration: it sets their value. */
	protected final ActionListener actionListener = e -> setValue(e.getActionCommand());

	protected OptionPanelBase(AppContext2 context, int index) {
		this.context = context;
		this.index = index;
	}

	/** The flow guard of the option panels (see {@link Settings6}): non-null while the guard is held. */
	protected static String getStateToken() {
		return Settings6.getCurrent() != null ? "" : null;
	}

	public AppContext2 getContext() {
		return context;
	}

	/** The panel's place in its tool bar. */
	public int getIndex() {
		return index;
	}

	/** Makes the buttons; true when they are made. */
	public abstract boolean initialize();

	/** Shows the buttons that the enabled features allow; true when done. */
	public abstract boolean updateVisibility();

	/** Takes the option's value, as its button's command. */
	public abstract void setValue(String value);

	/** The icon folder of the buttons. */
	protected String getButtonContext() {
		return "";
	}

	/** The icon size of the buttons. */
	protected int getButtonSettings() {
		return context.getDisplaySize();
	}

	/** Lays the buttons out again. */
	protected void refreshLayout() {
		revalidate();
		repaint();
	}
}
