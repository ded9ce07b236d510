package ranges;

/**
 * Something with three coordinates, read in double precision whatever the
 * precision it is stored in.
 */
public interface Position {

	public double xValue();

	public double yValue();

	public double zValue();
}
