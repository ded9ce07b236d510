package unnamed;

import java.util.ArrayList;

/**
 * Reads nested settings written as text into {@link PropertyMap}s.
 * <p>
 * A map is a sequence of entries {@code key = value} (or {@code key: value})
 * separated by commas, semicolons or line breaks, inside braces {@code { }}
 * (the braces may be left out around a whole text). A list is a sequence of
 * values with the same separators inside brackets {@code [ ]}. A value is a
 * map, a list, a text in double quotes (with backslash escapes) or a bare text
 * up to the next separator or closing bracket. Bare and quoted texts are kept
 * as strings, maps as {@link PropertyMap}s and lists as {@link ArrayList}s.
 */
public class ConfigParser
{
    private static final String SEPARATORS = ",;\n\r";

    private final String text;
    private int pos;

    private ConfigParser(String text)
    {
        this.text = text;
        this.pos = 0;
    }

    /**
     * Reads a list of maps: {@code [{...}, {...}]}. The brackets may be left
     * out; a text without braces is read as one map.
     *
     * @return the maps in order (empty for a null or blank text)
     * @throws IllegalArgumentException when the text is not such a list
     */
    public static ArrayList<PropertyMap> parseList(String text)
    {
        ArrayList<PropertyMap> result = new ArrayList<>();
        if (text == null)
        {
            return result;
        }
        ConfigParser parser = new ConfigParser(text);
        parser.skipBlanks();
        if (parser.atEnd())
        {
            return result;
        }
        ArrayList<Object> values;
        if (parser.peek() == '[')
        {
            values = parser.readList();
        }
        else if (parser.peek() == '{')
        {
            values = parser.readValues(-1);
        }
        else
        {
            values = new ArrayList<>();
            values.add(parser.readEntries(-1));
        }
        parser.expectEnd();
        for (Object value : values)
        {
            if (!(value instanceof PropertyMap))
            {
                throw new IllegalArgumentException("List item is not a map: " + value);
            }
            result.add((PropertyMap) value);
        }
        return result;
    }

    /**
     * Reads one map: {@code {key = value, ...}}; the braces may be left out.
     *
     * @return the map (empty for a null or blank text)
     * @throws IllegalArgumentException when the text is not such a map
     */
    public static PropertyMap parseMap(String text)
    {
        if (text == null)
        {
            return new PropertyMap();
        }
        ConfigParser parser = new ConfigParser(text);
        parser.skipBlanks();
        PropertyMap map;
        if (!parser.atEnd() && parser.peek() == '{')
        {
            map = parser.readMap();
        }
        else
        {
            map = parser.readEntries(-1);
        }
        parser.expectEnd();
        return map;
    }

    /**
     * The column labels of grid headers ({@code name} or {@code name:width}): each name's translation by name.
     */
    public static PropertyMap getLabels(String[] headers)
    {
        PropertyMap labels = new PropertyMap();
        for (String header : headers)
        {
            String name = header.split(":")[0].trim();
            labels.put(name, Messages.get(name));
        }
        return labels;
    }

    /**
     * The column widths of grid headers ({@code name:width}) by name; a header without a width has none.
     *
     * @throws NumberFormatException when a width is not a whole number
     */
    public static PropertyMap getWidths(String[] headers)
    {
        PropertyMap widths = new PropertyMap();
        for (String header : headers)
        {
            String[] parts = header.split(":");
            if (parts.length > 1)
            {
                widths.put(parts[0].trim(), Integer.valueOf(parts[1].trim()));
            }
        }
        return widths;
    }

    private boolean atEnd()
    {
        return pos >= text.length();
    }

    private char peek()
    {
        return text.charAt(pos);
    }

    private void skipBlanks()
    {
        while (!atEnd() && peek() != '\n' && Character.isWhitespace(peek()))
        {
            pos++;
        }
    }

    private void skipBlanksAndSeparators()
    {
        while (!atEnd() && (Character.isWhitespace(peek()) || SEPARATORS.indexOf(peek()) >= 0))
        {
            pos++;
        }
    }

    private void expectEnd()
    {
        skipBlanksAndSeparators();
        if (!atEnd())
        {
            throw error("Unexpected '" + peek() + "'");
        }
    }

    private IllegalArgumentException error(String message)
    {
        return new IllegalArgumentException(message + " at position " + pos + " of: " + text);
    }

    private PropertyMap readMap()
    {
        pos++; // '{'
        PropertyMap map = readEntries('}');
        pos++; // '}'
        return map;
    }

    private ArrayList<Object> readList()
    {
        pos++; // '['
        ArrayList<Object> list = readValues(']');
        pos++; // ']'
        return list;
    }

    /** Entries up to the closing character (not consumed), or to the end when close is -1. */
    private PropertyMap readEntries(int close)
    {
        PropertyMap map = new PropertyMap();
        while (true)
        {
            skipBlanksAndSeparators();
            if (atEnd())
            {
                if (close != -1)
                {
                    throw error("Missing '" + (char) close + "'");
                }
                return map;
            }
            if (peek() == close)
            {
                return map;
            }
            String key = readKey();
            skipBlanks();
            if (atEnd() || (peek() != '=' && peek() != ':'))
            {
                throw error("Missing '=' after key '" + key + "'");
            }
            pos++;
            map.put(key, readValue(close));
        }
    }

    /** Values up to the closing character (not consumed), or to the end when close is -1. */
    private ArrayList<Object> readValues(int close)
    {
        ArrayList<Object> list = new ArrayList<>();
        while (true)
        {
            skipBlanksAndSeparators();
            if (atEnd())
            {
                if (close != -1)
                {
                    throw error("Missing '" + (char) close + "'");
                }
                return list;
            }
            if (peek() == close)
            {
                return list;
            }
            if (peek() == '}' || peek() == ']')
            {
                throw error("Unexpected '" + peek() + "'");
            }
            list.add(readValue(close));
        }
    }

    private String readKey()
    {
        if (peek() == '"')
        {
            return readQuoted();
        }
        int start = pos;
        while (!atEnd() && peek() != '=' && peek() != ':' && SEPARATORS.indexOf(peek()) < 0
                && "{}[]".indexOf(peek()) < 0)
        {
            pos++;
        }
        String key = text.substring(start, pos).trim();
        if (key.isEmpty())
        {
            throw error("Missing key");
        }
        return key;
    }

    private Object readValue(int close)
    {
        skipBlanks();
        if (atEnd())
        {
            return "";
        }
        char c = peek();
        if (c == '{')
        {
            return readMap();
        }
        if (c == '[')
        {
            return readList();
        }
        if (c == '"')
        {
            return readQuoted();
        }
        int start = pos;
        while (!atEnd() && SEPARATORS.indexOf(peek()) < 0 && peek() != close && peek() != '}' && peek() != ']')
        {
            pos++;
        }
        return text.substring(start, pos).trim();
    }

    private String readQuoted()
    {
        int start = pos;
        pos++; // opening quote
        StringBuilder sb = new StringBuilder();
        while (!atEnd())
        {
            char c = text.charAt(pos++);
            if (c == '"')
            {
                return sb.toString();
            }
            if (c == '\\' && !atEnd())
            {
                char e = text.charAt(pos++);
                switch (e)
                {
                    case 'n':
                        sb.append('\n');
                        break;
                    case 't':
                        sb.append('\t');
                        break;
                    case 'r':
                        sb.append('\r');
                        break;
                    default:
                        sb.append(e);
                        break;
                }
                continue;
            }
            sb.append(c);
        }
        pos = start;
        throw error("Unclosed quote");
    }
}
