package unnamed;

import java.nio.file.Path;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes values as child elements of an XML element, and reads numbers from text.
 */
public class NumberParser {
	private NumberParser() {
	}

	/** The number that {@code text} holds (a dot before the decimals), or {@code fallback} when it holds none. */
	public static Number parse(String text, Number fallback) {
		try {
			return text == null ? fallback : Double.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Appends a child element named tag that holds text. */
	public static Element addElement(Document document, Element parent, String tag, String text) {
		Element child = document.createElement(tag);
		child.setTextContent(text);
		parent.appendChild(child);
		return child;
	}

	/** Appends a child element that holds a path (with '/' separators); nothing when the path is null. */
	public static Element addPathElement(Document document, Element parent, String tag, Path path) {
		if (path == null) {
			return null;
		}
		return addElement(document, parent, tag, path.toString().replace('\\', '/'));
	}
}
