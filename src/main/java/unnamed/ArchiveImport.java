package unnamed;

/** The import of a page archive into a tab: the project takes it once its files are unpacked. */
public class ArchiveImport {
    private final Tab tab;
    private final DataObject target;

    /** @param target the group the archive goes into; the tab's root session when null */
    public ArchiveImport(Tab tab, DataObject target) {
        this.tab = tab;
        this.target = target;
    }

    public Tab getTab() {
        return tab;
    }

    public DataObject getTarget() {
        return target != null ? target : tab.zoomSettings().rootSession().getRoot();
    }
}
