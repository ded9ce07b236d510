package unnamed;

import java.util.List;

import ranges.Point2;

/** The samples of one slice across an axis: the slice's frame, their points in it and their indices. */
public class ProfileBucket {
	public String name;
	public LocalFrame frame;
	public List<Point2> points;
	public List<Integer> indices;
}
