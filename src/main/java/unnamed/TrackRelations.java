package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Shows how a track's elements are related: each one with its sibling, the other element of its group. */
public class TrackRelations {
	/** Shows the relations of the elements, one a line. */
	public void showAll(List<Element2> elements) {
		List<String> lines = new ArrayList<>();
		for (Element2 element : elements) {
			Element2 sibling = SimulationConfig.findSibling(element);
			lines.add(element.getName() + " - " + (sibling == null ? "" : sibling.getName()));
		}
		App.getInstance().showResult(Messages.EMPTY, Messages.EMPTY, lines);
	}

	/** Shows the relations of the element alone. */
	public void show(Element2 element) {
		showAll(List.of(element));
	}
}
