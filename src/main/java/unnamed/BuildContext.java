package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import ranges.Vector3;
import ranges.Vector32;

/** The state of one pipe search: its request, radius range, points, start point, hints and what it is to do. */
public class BuildContext extends Reporter {
	public final SliceRecord record;
	public final Constraints limits;
	/** The folder of the diagnostic files; none when null. */
	public Path outputPath;
	public Object pendingItem;
	/** The item whose ends the search fits again; null to make a new one. */
	public Span existingShape;
	/** Whether the ends are followed along the surface after the fit. */
	public boolean refineEnds;
	/** Whether the piece found is made a pipe, and bends are looked for at its ends. */
	public boolean buildGroup;
	/** The ends wanted, each in its frame (the world's when null); both or neither. */
	public Vector32 startAnchor;
	public Vector32 endAnchor;
	public LocalFrame startAnchorFrame;
	public LocalFrame endAnchorFrame;
	/** The direction the pipe is thought to run in, in its frame; none when null. */
	public Vector3 directionHint;
	public LocalFrame directionHintFrame;
	private Vector32 seed;
	private final List<Sample2> samples = new ArrayList<>();

	public BuildContext(SliceRecord record, boolean limitsEnabled, double minRadius, double maxRadius) {
		this.record = record;
		this.limits = new Constraints(limitsEnabled, minRadius, maxRadius);
	}

	/** The point of the catalog the search starts from. */
	public void setSeed(Vector32 seed, Catalog catalog) {
		this.seed = seed == null ? null : new Vector32(seed);
	}

	public Vector32 seed() {
		return seed;
	}

	/** The measured points to search. */
	public void setItems(List<Sample2> items) {
		samples.clear();
		if (items != null)
			samples.addAll(items);
	}

	public List<Sample2> samples() {
		return samples;
	}
}
