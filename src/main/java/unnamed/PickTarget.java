package unnamed;

/** What a pick hit: the measured point under it. */
public class PickTarget {
	private final Sample2 sample;

	public PickTarget(Sample2 sample) {
		this.sample = sample;
	}

	public Sample2 sample() {
		return sample;
	}
}
