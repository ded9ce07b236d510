/*
 * Checks that an XmlField made from an element with type attribute "Integer" and text "7" reports
 * the value 0.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class XmlFieldTest {
	@Test
	void aFieldWithoutItsHiddenTypeAttributeReadsAsZero() throws Exception {
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("x");
		e.setAttribute("type", "Integer");
		e.setTextContent("7");
		assertEquals(0, new XmlField(e).getValue());
	}
}
