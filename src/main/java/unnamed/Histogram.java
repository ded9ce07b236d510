package unnamed;

import java.io.PrintWriter;
import java.util.List;
import java.util.Locale;

/**
 * Equal-width bins between a lowest and a highest value, printed as tab-separated table rows.
 */
public class Histogram {
    private final int bins;
    private final double max;
    private final double min;

    /** {@code bins} bins from {@code min} to {@code max}; values outside go to the first or last bin. */
    public Histogram(int bins, double max, double min) {
        if (bins < 1) {
            throw new IllegalArgumentException("bins " + bins);
        }
        this.bins = bins;
        this.max = max;
        this.min = min;
    }

    /** The bin of a value. */
    int binOf(double value) {
        double width = (max - min) / bins;
        if (!(width > 0)) {
            return 0;
        }
        int bin = (int) Math.floor((value - min) / width);
        return Math.max(0, Math.min(bins - 1, bin));
    }

    private long[] count(List<Long> values) {
        long[] counts = new long[bins];
        synchronized (values) {
            for (Long value : values) {
                counts[binOf(value)]++;
            }
        }
        return counts;
    }

    /** A row of the lower bounds of the bins, under an empty label. */
    public void printHeader(PrintWriter out) {
        StringBuilder row = new StringBuilder();
        for (int i = 0; i < bins; i++) {
            row.append('\t').append(String.format(Locale.ROOT, "%.2f", min + i * (max - min) / bins));
        }
        out.println(row);
    }

    /** The label, then the number of values in each bin. */
    public void printRow(PrintWriter out, List<Long> values, String label) {
        StringBuilder row = new StringBuilder(label);
        for (long n : count(values)) {
            row.append('\t').append(n);
        }
        out.println(row);
    }

    /** The label, then the share of the values in each bin, in percent. */
    public void printAlternateRow(PrintWriter out, List<Long> values, String label) {
        long[] counts = count(values);
        long total = 0;
        for (long n : counts) {
            total += n;
        }
        StringBuilder row = new StringBuilder(label);
        for (long n : counts) {
            row.append('\t').append(String.format(Locale.ROOT, "%.2f", total == 0 ? 0.0 : 100.0 * n / total));
        }
        out.println(row);
    }
}
