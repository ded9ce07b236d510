package unnamed;

import java.util.List;

/**
 * Counts the keys a pass can draw: the keys of its highlights (capacity) and, within a budget, those it draws
 * (filled).
 */
public class Accumulator {
    private final int sampleCount;
    private final long capacity;
    private long filled;
    private Viewer viewer;

    public Accumulator(int sampleCount, List<Highlight> highlights) {
        this.sampleCount = sampleCount;
        long keys = 0;
        for (Highlight highlight : highlights) {
            keys += highlight.getContent().getSize();
        }
        this.capacity = keys;
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public long getCapacity() {
        return capacity;
    }

    /** Draws at most {@code budget} keys. */
    public void setBudget(long budget) {
        filled = Math.min(capacity, Math.max(0, budget));
    }

    public long getFilled() {
        return filled;
    }

    /** The part of the keys drawn, from 0 to 1. */
    public double getRatio() {
        return capacity == 0 ? 0 : (double) filled / capacity;
    }
}
