package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the values of an XML element's child elements; small helpers over the DOM.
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

	/** The nodes of the list, in their order. */
	public static List<Node> toList(NodeList nodes) {
		List<Node> list = new ArrayList<>(nodes.getLength());
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add(nodes.item(i));
		}
		return list;
	}

	/** Adds a child element named {@code name} holding {@code text} to {@code parent}. */
	public static Element addChild(Element parent, String name, String text) {
		Element child = parent.getOwnerDocument().createElement(name);
		child.setTextContent(text);
		parent.appendChild(child);
		return child;
	}
}
