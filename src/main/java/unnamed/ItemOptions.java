package unnamed;

/** How the items of an import are to be shown, as the import's settings give it. */
public class ItemOptions {
    private boolean overrideColor;
    private boolean keepStyle;
    private boolean clipToBounds;
    private boolean simplify;
    private boolean snapToGrid;

    public ItemOptions() {
    }

    public ItemOptions(boolean overrideColor, boolean keepStyle, boolean clipToBounds) {
        this.overrideColor = overrideColor;
        this.keepStyle = keepStyle;
        this.clipToBounds = clipToBounds;
    }

    public boolean isOverrideColor() {
        return overrideColor;
    }

    public boolean isKeepStyle() {
        return keepStyle;
    }

    public boolean isClipToBounds() {
        return clipToBounds;
    }

    /** Whether the import's colour replaces the items' own. */
    public void setOverrideColor(boolean overrideColor) {
        this.overrideColor = overrideColor;
    }

    public void setKeepStyle(boolean keepStyle) {
        this.keepStyle = keepStyle;
    }

    public void setClipToBounds(boolean clipToBounds) {
        this.clipToBounds = clipToBounds;
    }

    public void setSimplify(boolean simplify) {
        this.simplify = simplify;
    }

    public void setSnapToGrid(boolean snapToGrid) {
        this.snapToGrid = snapToGrid;
    }
}
