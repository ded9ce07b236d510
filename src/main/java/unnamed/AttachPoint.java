package unnamed;

import java.nio.file.Path;

/**
 * Where an element attaches to what it is fitted to: its frame, its handles, the limits of its four stages and where
 * it keeps its files, with the settings of its solver.
 */
public class AttachPoint extends CurveSolver {
	public boolean locked, active, mirrored;
	public Path rootPath, savePath;
	public String kind;
	public int sides;
	private LocalFrame frame;
	private final double[] limits = new double[4];
	/** The handle points in the display frame: the origin and the ends of the first two axes */
	private ranges.Vector32[] handles;

	public void setFrame(LocalFrame frame) {
		this.frame = frame;
	}

	/** Puts the handles at frame's origin and the ends of its first two axes, in converter's display frame. */
	public void initHandles(LocalFrame frame, Config2 converter) {
		handles = new ranges.Vector32[] { converter.toDisplayPoint(frame.getCenter(), true),
				converter.toDisplayPoint(new ranges.Point3(frame.pointOf(1, 0, 0)), true),
				converter.toDisplayPoint(new ranges.Point3(frame.pointOf(0, 1, 0)), true) };
	}

	public void setFirstLimit(double limit) {
		limits[0] = limit;
	}

	public void setSecondLimit(double limit) {
		limits[1] = limit;
	}

	public void setThirdLimit(double limit) {
		limits[2] = limit;
	}

	public void setFourthLimit(double limit) {
		limits[3] = limit;
	}
}
