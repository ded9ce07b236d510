package unnamed;

/** Which local areas of the sites the view shows. */
public enum SiteDisplayMode {
	DEFAULT, DISPLAY_ATTACHED_SITE_LOCAL_AREAS, DISPLAY_NEAREST_SITE_LOCAL_AREAS;

	/** The mode's position among the view's display-mode radios, counted from 1. */
	public int getIndex() {
		return ordinal() + 1;
	}
}
