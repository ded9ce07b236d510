package unnamed;

/**
 * An item of the project that is drawn as a highlight.
 */
public class SourceItem {
    private final Highlight highlight;

    public SourceItem(Highlight highlight) {
        this.highlight = highlight;
    }

    public Highlight getHighlight() {
        return highlight;
    }
}
