package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/**
 * A page database as {@link DatabaseLoader} reads it from its folder: the page tree and the store of the pages
 * that hold keys.
 */
public class Database {
    private final Page3 root;
    private final PageStore store;
    private final int maxDepth;
    private Workspace project;

    /** Takes the pages that {@code loader} has just read. */
    Database(DatabaseLoader<?> loader) {
        this.root = loader.root;
        this.store = new PageStore(loader.pages);
        int depth = 0;
        for (Page3 page : loader.pages) {
            depth = Math.max(depth, page.depth());
        }
        this.maxDepth = depth;
    }

    /** The root of the page tree (a page without keys when the database stores none for it). */
    /** The workspace whose view shows the pages; null when none does. */
    public Workspace getProject() {
        return project;
    }

    public Page3 root() {
        return root;
    }

    /** The greatest depth of a stored page. */
    public int maxDepth() {
        return maxDepth;
    }

    public PageStore getPageStore() {
        return store;
    }

    /** Number of keys in all pages. */
    public long countEntries() {
        return store.size();
    }

    /** A job over all stored pages, for writing their keys out. */
    public ExportJob createExportJob() {
        List<Page3> pages = new ArrayList<>();
        store.visit(page -> pages.add((Page3) page));
        return new ExportJob(pages, -1);
    }

    /** Number of stored pages. */
    public long pageCount() {
        return store.count();
    }

    /** The pages stored in a database, in the order of its page index. */
    public static class PageStore {
        private final List<Page3> pages;

        PageStore(List<Page3> pages) {
            this.pages = Collections.unmodifiableList(new ArrayList<>(pages));
        }

        /** Number of keys in all pages. */
        public long size() {
            long size = 0;
            for (Page3 page : pages) {
                size += page.getSize();
            }
            return size;
        }

        /** Number of pages. */
        public long count() {
            return pages.size();
        }

        /**
         * Calls the visitor with each page in turn until it returns false.
         *
         * @return whether every page was visited
         */
        public boolean visit(Predicate<Config3> visitor) {
            for (Page3 page : pages) {
                if (!visitor.test(page)) {
                    return false;
                }
            }
            return true;
        }
    }
}
