/*
 * Fills a combo box with the names of the given sources, in their iteration order, and keeps a map
 * from each name to its source beside it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/** A choice of sources by name: choosing one selects its data item in the document. */
public class SourcePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	final Document3 controller;
	final Map<String, Item2> sourcesByName = new LinkedHashMap<>();
	final JComboBox<String> nameCombo = new JComboBox<>();

	public SourcePanel(Document3 controller, Collection<Item2> sources) {
		super(new BorderLayout());
		this.controller = controller;
		for (Item2 source : sources) {
			// A duplicate name keeps only the later item in the map, yet appears twice in the
			// combo.
			sourcesByName.put(source.getName(), source);
			nameCombo.addItem(source.getName());
		}
		// Added after filling, so the first addItem, which selects its item, reaches no listener.
		nameCombo.addActionListener(new DeviceSelectionListener(this));
		add(nameCombo, BorderLayout.CENTER);
	}
}
