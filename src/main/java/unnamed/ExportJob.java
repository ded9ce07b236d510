package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * The keys of some pages of a {@link Database}, to be written out: iterating gives the keys page by page, and a
 * job over many pages is cut into smaller jobs with {@link #visitAll} (one a page) or {@link #visitInOrder}.
 */
public class ExportJob implements Iterable<PageKey> {
    private final List<Page3> pages;
    private final int level;

    /**
     * @param pages the pages, in the order their keys are given
     * @param level the page depth that all the pages have, or -1 for pages of any depth
     */
    ExportJob(List<Page3> pages, int level) {
        this.pages = pages;
        this.level = level;
    }

    /** The page depth of the job's pages (-1 for a job over pages of any depth). */
    public int getLevel() {
        return level;
    }

    /** Number of keys in the job's pages. */
    public long getCount() {
        long count = 0;
        for (Page3 page : pages) {
            count += page.getSize();
        }
        return count;
    }

    /** The job's name: the ids of its pages. */
    public String getName() {
        StringBuilder name = new StringBuilder();
        for (Page3 page : pages) {
            name.append(name.length() == 0 ? "" : " ").append(page.getId());
        }
        return name.toString();
    }

    /** Number of points (keys) in the job's pages; the same as {@link #getCount()}. */
    public long getPointCount() {
        return getCount();
    }

    /** Number of keys of the whole job; the same as {@link #getCount()}. */
    public long getTotalCount() {
        return getCount();
    }

    /** The keys of the job's pages, which stay loaded until {@link #finish()}. */
    @Override
    public Iterator<PageKey> iterator() {
        for (Page3 page : pages) {
            page.load();
        }
        return pages.stream().flatMap(page -> page.keys(1, false)).iterator();
    }

    /** Lets go of the keys that {@link #iterator()} loaded. */
    public void finish() {
        for (Page3 page : pages) {
            page.unload(false);
        }
    }

    /**
     * Hands each page that holds keys as a job of its own to the visitor, until it returns false.
     *
     * @return whether every page was handed on
     */
    public boolean visitAll(Predicate<ExportJob> visitor) {
        for (Page3 page : pages) {
            if (page.getSize() > 0 && !visitor.test(new ExportJob(List.of(page), page.depth()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hands the pages to the visitor in the given order until it returns false: with
     * {@link ExportOrder#LEVEL_BY_LEVEL} one job for each page depth, from the root's down; otherwise one job a
     * page, as {@link #visitAll}.
     *
     * @return whether every job was handed on
     */
    public boolean visitInOrder(ExportOrder order, Predicate<ExportJob> visitor) {
        if (order != ExportOrder.LEVEL_BY_LEVEL) {
            return visitAll(visitor);
        }
        TreeMap<Integer, List<Page3>> byDepth = new TreeMap<>();
        for (Page3 page : pages) {
            byDepth.computeIfAbsent(page.depth(), depth -> new ArrayList<>()).add(page);
        }
        for (Integer depth : byDepth.keySet()) {
            if (!visitor.test(new ExportJob(byDepth.get(depth), depth))) {
                return false;
            }
        }
        return true;
    }
}
