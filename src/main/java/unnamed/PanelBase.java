package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** Builds the property panel of a target: its groups, their component and their text. */
public interface PanelBase {
	JComponent buildPanel(Target target);

	Node[] buildGroups(Target target);

	String describe(Target target);

	PropertyGroup buildRoot(Target target);

	List<Node> buildChildren(Target target);

	Node buildButtonRow(Target target);
}
