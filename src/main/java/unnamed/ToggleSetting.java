package unnamed;

/** A setting that a check click puts a group into or takes it out of. */
public class ToggleSetting extends Setting implements GroupMember {
	public ToggleSetting(String name) {
		super(name);
	}
}
