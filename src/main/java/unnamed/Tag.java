package unnamed;

/**
 * The render settings a feature adds: the factor its pixels are finer by.
 */
public class Tag {
    private final double factor;

    public Tag(double factor) {
        this.factor = factor;
    }

    public double getFactor() {
        return factor;
    }
}
