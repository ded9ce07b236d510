package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import ranges.Vector32;

/** Finds the scene page of a position: the page an image was last imported into nearest to it. */
public class PageFactory {
	private static final Map<Page, Vector32> positions = new LinkedHashMap<>();

	private PageFactory() {
	}

	/** Records that an image at {@code position} lies in {@code page}. */
	public static synchronized void put(Page page, Vector32 position) {
		positions.put(page, new Vector32(position));
	}

	/** The page recorded nearest to the position; null when none is recorded. */
	public static synchronized Page findPage(Vector32 position) {
		Page nearest = null;
		double best = Double.MAX_VALUE;
		for (Map.Entry<Page, Vector32> entry : positions.entrySet()) {
			double distance = entry.getValue().distance(position);
			if (distance < best) {
				best = distance;
				nearest = entry.getKey();
			}
		}
		return nearest;
	}
}
