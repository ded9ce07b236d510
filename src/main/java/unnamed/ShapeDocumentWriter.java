/*
 * Writes a rotation and translation into an XML file on disk. It reads the stored state of the
 * file, then parses the document and finds or creates the target elements. It rewrites their
 * rotation and position children from the quaternion and vector components. It then serializes the
 * tree back through SafeFileOutput with a counting stream and stores the updated byte count and
 * file length. saveTransform first splits a Matrix into those two parts, and any error is logged
 * and reported as false.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import ranges.Matrix;
import ranges.Quaternion;
import ranges.Vector3;

public class ShapeDocumentWriter {

	private Path path;
	
	public ShapeDocumentWriter(Path path) {
		this.path = path;
	}

	/**
	 * Splits the matrix into a quaternion and a translation vector and hands both to the writer
	 * below.
	 */
	public boolean saveTransform(Matrix trans) {
		final Quaternion r = new Quaternion();
		
		trans.get(r);
		final Vector3 t = new Vector3();
		
		trans.get(t);
		return saveRotationAndTranslation(r, t);
	}

	public boolean saveRotationAndTranslation(Quaternion r, Vector3 t) {
		try {
			final File file = path.toFile();
			// The state is read before writing so that its options and flags can be reused for the
			// output, and it is updated afterwards.
			final FileState state = XmlFiles.readState(file);
			final Document doc = XmlFiles.parse(XmlFiles.open(file, state));
			
			// A document that fails to parse returns false without touching the file.
			if (doc == null) {
				return false;
			}
			final Element root = doc.getDocumentElement();
			
			root.normalize();
			// Every element with this tag receives the same rotation and position.
			List iterList = DomUtil.toList(root.getElementsByTagName(strings[6]));

			// When no such element exists, one is created under the first iteration node inside
			// the capture node; if either node is missing, an IOException is thrown, logged below,
			// and the method returns false.
			if (CollectionUtil.isEmpty((Collection<?>) iterList)) {
				iterList = new ArrayList(1);
				final Node captureNode = root.getElementsByTagName(strings[20]).item(0);
				if (captureNode == null) {
					throw new IOException(strings[17]);
				}
				final Node iterationNode = ((Element) captureNode).getElementsByTagName(strings[7]).item(0);
				if (iterationNode == null) {
					throw new IOException(strings[5]);
				}
				iterList.add(DomUtil.addChild((Element) iterationNode, strings[2], ""));
			}
			final Quat4f q = new Quat4f();
			
			q.set(r);
			Iterator i = iterList.iterator();
			
			while (i.hasNext()) {
				final Element iterElem = (Element) i.next();
				
				iterElem.setAttribute(strings[8], strings[3]);
				// Reuses the first matching child; otherwise it appends a new child.
				Node transNode = iterElem.getElementsByTagName(strings[24]).item(0);
				if (!(transNode instanceof Element)) {
					transNode = DomUtil.addChild(iterElem, strings[9], "");
				}
				final Element transElem = (Element) transNode;
				
				// Clearing the text content also removes the old value children, so repeated saves
				// replace the values instead of adding more.
				transElem.setTextContent("");
				transElem.setAttribute(strings[15], strings[26]);
				// Components are written in the order x, y, z, w; only the first carries a
				// distinct attribute value.
				DomUtil.addChild(transElem, "", String.valueOf(q.x)).setAttribute(strings[15], strings[13]);
				DomUtil.addChild(transElem, "", String.valueOf(q.y)).setAttribute(strings[15], strings[0]);
				DomUtil.addChild(transElem, "", String.valueOf(q.z)).setAttribute(strings[15], strings[0]);
				DomUtil.addChild(transElem, "", String.valueOf(q.w)).setAttribute(strings[15], strings[0]);
				Node posNode = iterElem.getElementsByTagName(strings[16]).item(0);
				if (!(posNode instanceof Element)) {
					posNode = DomUtil.addChild(iterElem, strings[23], "");
				}
				// The position follows the same pattern with three components, x, y, z.
				final Element posElem = (Element) posNode;
				
				posElem.setAttribute(strings[15], strings[26]);
				posElem.setTextContent("");
				DomUtil.addChild(posElem, "", String.valueOf(t.x)).setAttribute(strings[15], strings[0]);
				DomUtil.addChild(posElem, "", String.valueOf(t.y)).setAttribute(strings[15], strings[0]);
				DomUtil.addChild(posElem, "", String.valueOf(t.z)).setAttribute(strings[15], strings[0]);
			}
			// Merges any adjacent text nodes created by the edits before serializing.
			root.normalize();
			// The counting stream closes before SafeFileOutput, since try-with-resources closes in
			// reverse order.
			try (SafeFileOutput output = new SafeFileOutput(file, state.options, state.flags)) {
				try (CountingOutputStream c = new CountingOutputStream(output)) {
					final Transformer trans = TransformerFactory.newInstance().newTransformer();
					
					trans.setOutputProperty(strings[10], strings[12]);
					trans.setOutputProperty(strings[11], strings[25]);
					trans.setOutputProperty(strings[22], strings[19]);
					trans.setOutputProperty(strings[18], strings[14]);
					trans.setOutputProperty(strings[21], "");
					// Only the root element is transformed, not the Document node.
					trans.transform(new DOMSource(root), new StreamResult(c));
					final long v = state.byteCount;
					
					// The count is taken inside the inner block, after the transform has written
					// all of its bytes.
					state.byteCount = c.getByteCount();
				}
			}
			// The length is read after both streams are closed, so it reflects the finished file.
			state.size = file.length();
			XmlFiles.storeState(file, state);
			
			return true;
		}
		catch (TransformerException e) {
			AppLog.logger.error(strings[1]);
			AppLog.logger.error(AppLog.stackTrace(e));
		}
		catch (IOException e) {
			AppLog.logger.error(strings[4]);
			AppLog.logger.error(AppLog.stackTrace(e));
		}
		return false;
	}
	private static final String[] strings;
	
	// decodes the obfuscated string table
	static {
		// There are 27 slots, matching indices 0 to 26 used above, and each is prefilled so that
		// no entry is left null.
		final String[] mapping = new String[27];
		java.util.Arrays.fill(mapping, "");
		int pos = 0;
		String string = "";
		int len = "".length();
		int size = 5;
		int start = -1;
		int offset = 110;
		boolean lastPart = false;

		// Each pass reads a chunk of the current length, and the character that follows gives the
		// next chunk's length; a second source is processed with its own size and offset before
		// the loop stops.
		while (len > 0) {
			start++;
			final char[] next = string.substring(start, start + size).toCharArray();
			int j = 0;
			do {
				final int mask;
				switch (j % 7) {
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 42;
					break;
				case 2:
					mask = 101;
					break;
				case 3:
					mask = 52;
					break;
				case 4:
					mask = 78;
					break;
				case 5:
					mask = 85;
					break;
				default:
					mask = 60;
					break;
				}
				next[j] = (char) (next[j] ^ (offset ^ mask));
				j++;
			} while (j < next.length);
			mapping[pos++] = new String(next).intern();
			if ((start += size) < len) {
				size = string.charAt(start);
				continue;
			}
			if (lastPart) {
				break;
			}
			string = "";
			len = "".length();
			size = 3;
			start = -1;
			offset = 102;
			lastPart = true;
		}
		strings = mapping;
	}
}
