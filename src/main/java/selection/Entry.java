package selection;

import org.jogamp.vecmath.Tuple3d;

import unnamed.Catalog;
import unnamed.Obstacle;
import unnamed.Volume;

/** A region of a search: a volume item that keeps the samples in it, or leaves them out. */
public class Entry implements Obstacle {
	private final Volume volume;
	private final Inclusion inclusion;

	public Entry(Volume volume, Inclusion inclusion) {
		this.volume = volume;
		this.inclusion = inclusion;
	}

	/** The volume of the catalog, keeping its samples. */
	public Entry(Volume volume, Catalog catalog) {
		this(volume, Inclusion.INCLUDE);
	}

	@Override
	public boolean contains(Tuple3d point) {
		return volume.contains(point);
	}

	@Override
	public boolean includes() {
		return inclusion == Inclusion.INCLUDE;
	}
}
