package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The items of one catalog that a map shows, and the highlights drawn over them. */
public class MapLayer {
	private final Set<DataItem> items = new LinkedHashSet<>();
	private final List<MapHighlight> highlights = new ArrayList<>();
	private final MapPanel2 map;

	MapLayer(MapPanel2 map) {
		this.map = map;
	}

	public Set<DataItem> getItems() {
		return items;
	}

	public List<MapHighlight> getHighlights() {
		return highlights;
	}

	public void clearHighlights() {
		highlights.clear();
	}

	/** Adds the highlight; with {@code refresh} the map is drawn again. */
	public void addHighlight(MapHighlight highlight, boolean refresh) {
		highlights.add(highlight);
		if (refresh) {
			map.refresh(true);
		}
	}
}
