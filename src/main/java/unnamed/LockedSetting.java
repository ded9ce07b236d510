package unnamed;

/** A setting that no group can be put into; a check click on it only tells so. */
public class LockedSetting extends Setting {
	public LockedSetting(String name) {
		super(name);
	}
}
