package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The samples sorted into cubes of one edge, so that the ones near a point are found at once. */
public class SampleGrid {
	private final double edge;
	private final Map<List<Integer>, GridCell> cells = new HashMap<>();

	/** The samples in cubes of the edge, at most perCell of them in a cube (the first ones). */
	public SampleGrid(int perCell, double edge, List<Sample> samples, Catalog catalog) {
		this.edge = edge;
		for (Sample s : samples) {
			int i = index(s.x), j = index(s.y), k = index(s.z);
			GridCell cell = cells.computeIfAbsent(List.of(i, j, k), key -> new GridCell(i, j, k));
			if (cell.samples().size() < perCell)
				cell.add(s);
		}
	}

	private int index(double value) {
		return (int) Math.floor(value / edge);
	}

	/** The cube at (i, j, k); null when it holds no sample. */
	GridCell cellAt(int i, int j, int k) {
		return cells.get(List.of(i, j, k));
	}

	/** The cube with a sample nearest the point, within the distance; null when none is that near. */
	public GridCell nearestCell(double x, double y, double z, double distance) {
		GridCell nearest = null;
		double best = distance;
		int reach = (int) Math.ceil(distance / edge);
		int ci = index(x), cj = index(y), ck = index(z);
		for (int i = ci - reach; i <= ci + reach; i++)
			for (int j = cj - reach; j <= cj + reach; j++)
				for (int k = ck - reach; k <= ck + reach; k++) {
					GridCell cell = cellAt(i, j, k);
					if (cell == null)
						continue;
					for (Sample s : cell.samples()) {
						double d = Math.sqrt((s.x - x) * (s.x - x) + (s.y - y) * (s.y - y) + (s.z - z) * (s.z - z));
						if (d <= best) {
							best = d;
							nearest = cell;
						}
					}
				}
		return nearest;
	}
}
