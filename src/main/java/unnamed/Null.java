package unnamed;

/** A sample that carries nothing beyond its point. */
public class Null extends Sample {
	public Null(Sample2 source) {
		super(source);
	}
}
