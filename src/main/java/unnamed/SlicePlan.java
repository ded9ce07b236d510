package unnamed;

import ranges.Vector32;

/** A pipe piece a search settled on: its ends, its fitted model, and the item made of it. */
public class SlicePlan {
	public Registry2 fit;
	public Vector32 start;
	public Vector32 end;
	public Span shape;
}
