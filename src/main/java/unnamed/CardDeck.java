package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * The cards of a tool: views added one by one, each loaded by its controller, then shown together as tabs by
 * {@link #finish()}.
 */
public class CardDeck {
	private final List<JComponent> added = new ArrayList<>();
	private JTabbedPane tabs = new JTabbedPane();
	private Component selected;

	/** Adds a card: its controller loads the view from the context now. */
	public void addCard(JComponent view, AppContext2 context, CardController controller) {
		controller.refresh();
		added.add(view);
	}

	/** Shows the cards added since the last call, in their order, in a new component; the deck starts anew. */
	public void finish() {
		tabs = new JTabbedPane();
		for (JComponent view : added) {
			tabs.addTab(view.getName(), view);
		}
		added.clear();
		selected = null;
		JTabbedPane shown = tabs;
		shown.addChangeListener(e -> selected = shown.getSelectedComponent());
	}

	public JComponent getComponent() {
		return tabs;
	}

	/** The card that the user turned to; null until the user turns to one. */
	public Component getSelected() {
		return selected;
	}
}
