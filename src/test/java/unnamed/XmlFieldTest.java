package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;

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

	@Test
	void packedValuesCutByABufferEndGoOnInTheNextBuffersColumn() {
		// 12-bit values 0x321, 0x654 and 0x987 packed low bits first over two buffers of bytes
		ByteBuffer first = ByteBuffer.wrap(new byte[] { 0x21, 0x43 });
		ByteBuffer second = ByteBuffer.wrap(new byte[] { 0x65, (byte) 0x87, 0x09 });
		TypedColumn a = new TypedColumn(12, () -> first.get() & 0xFF, 1, 8, null, 0, 1);
		assertEquals(0x321, a.next().intValue());
		TypedColumn b = new TypedColumn(12, () -> second.get() & 0xFF, 2, 8, a, 10, 2);
		assertEquals(10 + 0x654 * 2, b.next().intValue());
		assertEquals(10 + 0x987 * 2, b.next().intValue());
	}
}
