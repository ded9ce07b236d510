package unnamed;

import java.awt.FlowLayout;

/** The layout of an option tool bar: its buttons in a row, {@code gap} pixels apart. */
public class OptionLayout extends FlowLayout {
	private static final long serialVersionUID = 1L;

	public OptionLayout(int gap) {
		super(FlowLayout.LEFT, gap, gap);
	}
}
