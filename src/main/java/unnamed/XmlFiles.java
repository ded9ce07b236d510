package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32C;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * The XML section of an E57 file: the file is paged, each page ending in a CRC-32C of its logical bytes
 * (big-endian); the 48-byte header at its start holds the file's length, the XML section's offset and
 * length, and the page size.
 */
public class XmlFiles {
	static final int HEADER_SIZE = 48;
	static final int CRC_SIZE = 4;

	private XmlFiles() {
	}

	/** Reads the header of the E57 file. */
	public static FileState readState(File file) throws IOException {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] header = new byte[HEADER_SIZE];
			in.readFully(header);
			if (!new String(header, 0, 8, StandardCharsets.US_ASCII).equals("ASTM-E57")) {
				throw new IOException(file + ": not an E57 file");
			}
			ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
			FileState state = new FileState();
			state.size = fields.getLong(16);
			state.flags = fields.getLong(24);
			state.byteCount = fields.getLong(32);
			state.options = fields.getLong(40);
			if (state.options <= CRC_SIZE || state.byteCount < 0 || state.byteCount > Integer.MAX_VALUE) {
				throw new IOException(file + ": bad E57 header");
			}
			return state;
		}
	}

	/** The logical bytes of the XML section, read page by page past each page's checksum. */
	public static InputStream open(File file, FileState state) throws IOException {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			long position = state.flags;
			long remaining = state.byteCount;
			ByteArrayOutputStream xml = new ByteArrayOutputStream((int) remaining);
			while (remaining > 0) {
				long pageStart = position - position % state.options;
				int count = (int) Math.min(remaining, pageStart + state.options - CRC_SIZE - position);
				byte[] bytes = new byte[count];
				in.seek(position);
				in.readFully(bytes);
				xml.write(bytes);
				remaining -= count;
				position = pageStart + state.options;
			}
			return new ByteArrayInputStream(xml.toByteArray());
		}
	}

	/** The XML document; null (the error logged) when it is not well-formed. */
	public static Document parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(in);
		} catch (SAXException | ParserConfigurationException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		} finally {
			in.close();
		}
	}

	/** Writes the state's figures into the file's header and renews the checksum of the header's page. */
	public static void storeState(File file, FileState state) throws IOException {
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			ByteBuffer fields = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
			fields.putLong(state.size).putLong(state.flags).putLong(state.byteCount);
			out.seek(16);
			out.write(fields.array());
			writeChecksum(out, 0, state.options);
		}
	}

	/** Computes the checksum of the page starting at {@code pageStart} and writes it at the page's end. */
	static void writeChecksum(RandomAccessFile file, long pageStart, long pageSize) throws IOException {
		byte[] page = new byte[(int) (pageSize - CRC_SIZE)];
		file.seek(pageStart);
		file.readFully(page);
		CRC32C crc = new CRC32C();
		crc.update(page);
		file.writeInt((int) crc.getValue());
	}
}
