package unnamed;

import java.util.List;

import javafx.util.Pair;
import ranges.Vector32;

/**
 * The cross-sections of a search along an axis: the circles traced in each slice, the chain of them that runs along
 * the pipe, the chain's ends with its radius, and how many samples each slice held.
 */
public class CandidateSet {
	public List<List<ContourSegment>> profiles;
	public List<ContourSegment> chain;
	public Pair<Vector32[], Double> ends;
	public AxisHistogram histogram;
}
