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

    /** The same as {@link #parse(String)}. */
    public static Double parseDouble(String text) {
        return parse(text);
    }
}
