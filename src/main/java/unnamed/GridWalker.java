package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Grows a region of a sample grid from a cube, a few cubes at a time, through the cubes that touch it. */
public class GridWalker {
	private final SampleGrid grid;
	private final Deque<GridCell> frontier = new ArrayDeque<>();
	private final Set<GridCell> seen = new HashSet<>();

	public GridWalker(SampleGrid grid, GridCell start) {
		this.grid = grid;
		frontier.add(start);
		seen.add(start);
	}

	/** The next count cubes of the region, nearest the start first; empty once it can grow no more. */
	public List<GridCell> expand(int count) {
		List<GridCell> taken = new ArrayList<>();
		while (taken.size() < count && !frontier.isEmpty()) {
			GridCell cell = frontier.poll();
			taken.add(cell);
			for (int di = -1; di <= 1; di++)
				for (int dj = -1; dj <= 1; dj++)
					for (int dk = -1; dk <= 1; dk++) {
						GridCell next = grid.cellAt(cell.i + di, cell.j + dj, cell.k + dk);
						if (next != null && seen.add(next))
							frontier.add(next);
					}
		}
		return taken;
	}

	/** Whether the region has taken every cube it can reach. */
	public boolean isExhausted() {
		return frontier.isEmpty();
	}
}
