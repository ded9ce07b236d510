package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A cube of a sample grid: its place in the grid and the samples in it. */
public class GridCell {
	final int i;
	final int j;
	final int k;
	private final List<Sample> samples = new ArrayList<>();

	GridCell(int i, int j, int k) {
		this.i = i;
		this.j = j;
		this.k = k;
	}

	void add(Sample sample) {
		samples.add(sample);
	}

	public List<Sample> samples() {
		return samples;
	}
}
