package unnamed;

/**
 * Order in which a walk over the page tree of a {@link Database} visits the pages.
 */
public enum ExportOrder {
    /** A page, then the subtree of each of its children in turn (pre-order). */
    DEPTH_FIRST,
    /** All pages of one depth before those of the next depth. */
    BREADTH_FIRST,
    /** Like {@link #BREADTH_FIRST}; an {@link ExportJob} hands on the pages of one depth as one job. */
    LEVEL_BY_LEVEL
}
