package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** An entry of a property panel: a group of entries or one item. */
public interface Node {

	/** Adds this entry's lines, indented by {@code depth}, to {@code lines}. */
	void appendLines(List<String> lines, int depth);

	/** The component that shows this entry. */
	JComponent createComponent();
}
