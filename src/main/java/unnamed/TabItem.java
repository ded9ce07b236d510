package unnamed;

/** Something that a settings tab shows: its description (the tab's title) and its key (the tab's tip). */
public interface TabItem {
	String getDescription();

	String getKey();
}
