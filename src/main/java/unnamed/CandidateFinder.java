package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/** Takes the samples of a search from the measured points. */
public class CandidateFinder {

	/**
	 * The points of pool that lie in one of the regions and in no obstacle that leaves them out, at most one for each
	 * cube of edge spacing (binMethod 1; 0 keeps them all); each made a sample by factory. The regions may be any
	 * obstacles; one that leaves its points out keeps none. The other arguments (only the obstacles' own rule is
	 * followed, and no page map is kept) are the callers' search settings.
	 */
	public static <T extends Sample> List<Sample> collect(List<? extends Obstacle> regions, List<Sample2> pool,
			List<Obstacle> obstacles, Catalog catalog, boolean mustCrossAll, int depth, Object filter, int offset,
			Function<Sample2, T> factory, Map<Page3, Page3> pages, double spacing, int binMethod) {
		List<Sample> samples = new ArrayList<>();
		if (pool == null || regions == null)
			return samples;
		Set<List<Long>> taken = new HashSet<>();
		for (Sample2 point : pool) {
			if (!inside(regions, point) || excluded(obstacles, point))
				continue;
			if (binMethod != 0 && spacing > 0 && !taken.add(List.of((long) Math.floor(point.x / spacing),
					(long) Math.floor(point.y / spacing), (long) Math.floor(point.z / spacing))))
				continue;
			samples.add(factory.apply(point));
		}
		return samples;
	}

	private static boolean inside(List<? extends Obstacle> regions, Sample2 point) {
		for (Obstacle region : regions)
			if (region.includes() && region.contains(point))
				return true;
		return false;
	}

	private static boolean excluded(List<Obstacle> obstacles, Sample2 point) {
		if (obstacles != null)
			for (Obstacle obstacle : obstacles)
				if (!obstacle.includes() && obstacle.contains(point))
					return true;
		return false;
	}
}
