/*
 * Holds an immutable description of a text field: the messages for its text and tool tip, its
 * state, the JTextComponent class to build, a column count and a fill flag.
 */
package unnamed;

import javax.swing.text.JTextComponent;

/** The text field of a property panel's item: its text, tool tip, state, class and width. */
public class TextSpec {
	public static final TextSpec NONE = new TextSpec(Messages.EMPTY, Messages.EMPTY, ActionState.HIDDEN, null);

	final Messages text;
	final Messages toolTip;
	final ActionState state;
	final Class<? extends JTextComponent> type;
	final int columns;
	final boolean fill;

	public TextSpec(Messages text, Messages toolTip, ActionState state, Class<? extends JTextComponent> type, int columns,
			boolean fill) {
		this.text = text;
		this.toolTip = toolTip;
		// A null state becomes ENABLED. NONE passes HIDDEN explicitly, so it keeps that state.
		this.state = state != null ? state : ActionState.ENABLED;
		this.type = type;
		this.columns = columns;
		this.fill = fill;
	}

	public TextSpec(Messages text, Messages toolTip, ActionState state, Class<? extends JTextComponent> type) {
		// The short form defaults to 0 columns and no fill.
		this(text, toolTip, state, type, 0, false);
	}
}
