package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the values of an XML element's child elements.
 */
public class DomUtil {
	private DomUtil() {
	}

	/** The text of the first child element named tag, or null when there is none. */
	public static String getString(Element element, String tag) {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(tag)) {
				return child.getTextContent().trim();
			}
		}
		return null;
	}

	/** The child element's value as an int; 0 when it is missing or no number. */
	public static int getInt(Element element, String tag) {
		return (int) getDouble(element, tag, 0);
	}

	/** The child element's value as a double; fallback when it is missing or no number. */
	public static double getDouble(Element element, String tag, double fallback) {
		String text = getString(element, tag);
		if (text == null) {
			return fallback;
		}
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
