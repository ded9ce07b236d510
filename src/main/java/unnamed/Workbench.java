package unnamed;

/** The workbench of the running application: its tab in front, the item in use and the selection. */
public final class Workbench {
    private static Tab activeTab = new Tab();
    private static DataItem currentItem;
    private static final Selection selection = new Selection();

    private Workbench() {
    }

    public static Tab activeTab() {
        return activeTab;
    }

    /** The project of the tab in front. */
    public static ProjectState activeProject() {
        return activeTab.project();
    }

    /** The item in use; null when none is. */
    public static DataItem currentItem() {
        return currentItem;
    }

    public static Selection selection() {
        return selection;
    }

    /** What the user selected last, and the page opened last. */
    public static class Selection {
        private Object selected;
        private Page opened;

        public void select(Object object) {
            selected = object;
            if (object instanceof DataItem) {
                currentItem = (DataItem) object;
            }
        }

        public void open(Page page) {
            opened = page;
        }
    }
}
