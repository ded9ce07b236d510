package unnamed;

import java.io.File;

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

    /** The number in {@code text} as {@link #parse(String)} reads it, or {@code fallback} when it is none. */
    public static double parseOrDefault(String text, double fallback) {
        try {
            return parse(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Adds the entries of a settings file ({@code key=value}, {@code key: value} or {@code key value} lines, as
     * {@link java.util.Properties} reads them) to the map, as texts.
     *
     * @return the file's text; null when it can't be read
     */
    public static String readInto(File file, PropertyMap map) {
        try {
            String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
            java.util.Properties properties = new java.util.Properties();
            properties.load(new java.io.StringReader(text));
            map.putAll(properties);
            return text;
        } catch (java.io.IOException e) {
            Log.logger.error(file + ": " + Log.stackTrace(e));
            return null;
        }
    }

    /** The same as {@link #parse(String)}. */
    public static Double parseDouble(String text) {
        return parse(text);
    }
}
