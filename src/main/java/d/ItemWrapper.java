package d;

import selection.Entry;
import selection.Inclusion;
import unnamed.Volume;

/** A volume item as a region that keeps the samples in it. */
public class ItemWrapper extends Entry {
	public ItemWrapper(Volume volume) {
		super(volume, Inclusion.INCLUDE);
	}
}
