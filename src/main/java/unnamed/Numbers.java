package unnamed;

/**
 * Reading numbers from text.
 */
public class Numbers {

    private Numbers() {
    }

    /**
     * The decimal number in {@code text} (white space around it ignored; a comma may stand for
     * the decimal point).
     *
     * @throws NumberFormatException when the text is no number
     */
    public static Double parse(String text) {
        if (text == null) {
            throw new NumberFormatException("null");
        }
        return Double.valueOf(text.trim().replace(',', '.'));
    }

    /**
     * The decimal number in {@code text}, as {@link #parse(String)} reads it.
     *
     * @throws NumberFormatException when the text is no number or lies outside {@code min}..{@code max}
     */
    public static Double parseInRange(String text, double min, double max) {
        Double value = parse(text);
        if (!(value >= min && value <= max)) {
            throw new NumberFormatException(value + " not in " + min + ".." + max);
        }
        return value;
    }

    /** The same as {@link #parse(String)}. */
    public static Double parseDouble(String text) {
        return parse(text);
    }
}
