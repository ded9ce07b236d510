package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.util.function.Supplier;

import org.w3c.dom.Element;

class XmlField {
	
	public XmlField(Element e) {
		tagName = e.getNodeName();
		value = 0;
		if (!e.hasAttribute(strings[11])) {
			return;
		}
		attrType = e.getAttribute(strings[1]);
		final String text = e.getTextContent();
		if (e.hasAttribute(strings[15])) {
			bias = Double.valueOf(e.getAttribute(strings[14])).doubleValue();
		}
		if (attrType.equals(strings[13])) {
			if (e.hasAttribute(strings[12]) 
			&& e.hasAttribute(strings[22])) {
				offset = Long.parseLong(e.getAttribute(strings[16]));
				step = Long.parseLong(e.getAttribute(strings[9]));
				bitWidth = ScanReader.bitsFor(offset, step);
				if (Long.parseLong(e.getAttribute(strings[16])) < 0) {
					partial = true;
				}
			}
			if (text != null && text.length() > 0) {
				value = Long.parseLong(text);
			}
		}
		else if (attrType.equals(strings[4])) {
			if (e.hasAttribute(strings[21])) {
				final String size = e.getAttribute(strings[5]);
				if (size.equals(strings[2])) {
					bitWidth = 32;
				}
				else if (size.equals(strings[3])) {
					bitWidth = 64;
				}
				else {
					bitWidth = 64;
					Log.logger.warn(strings[23] + size);
				}
			}
			else {
				bitWidth = 64;
			}
			value = ScanReader.parseNumber(text, tagName + "" + strings[4], false);
			partial = true;
		}
		else if (attrType.equals(strings[0])) {
			if (e.hasAttribute(strings[16]) 
			&& e.hasAttribute(strings[9])
			&& e.hasAttribute(strings[8])) {
				offset = Long.parseLong(e.getAttribute(strings[16]));
				step = Long.parseLong(e.getAttribute(strings[9]));
				if (offset < 0) {
					partial = true;
				}
				scale = Double.parseDouble(e.getAttribute(strings[18]));
				bitWidth = ScanReader.bitsFor(offset, step);
				if (text != null && text.length() > 0) {
					value = bias * Long.parseLong(text) * scale;
				}
			}
			else {
				Log.logger.warn(strings[10] + e.toString());
			}
		}
		else {
			Log.logger.warn(strings[17] + attrType);
		}
	}
	
	/** Builds a column that reads this field's values from the buffer. */
	public Column readData(ByteBuffer b, Column taintSource) throws IOException {
		if (attrType.equals(strings[20]) || attrType.equals(strings[6])) {
			final Supplier<? extends Number> reader;
			final int maxSize; // up bound on logical value count
			switch (bitWidth) {
			default: {
				// widths that are not whole words are read bit-packed
				final int adjusted;
				final Supplier<? extends Number> packedReader;
				if (bitWidth < 8) {
					adjusted = 8;
					packedReader = () -> (b.get() & 0xFF);
				}
				else if (bitWidth < 16) {
					adjusted = 16;
					final ShortBuffer b16 = b.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
					packedReader = () -> b16.get() & 0xFFFF;
				}
				else if (bitWidth < 32) {
					adjusted = 32;
					final IntBuffer b32 = b.asIntBuffer();
					packedReader = () -> b32.get() & 0xFFFFFFFFL;
				}
				else {
					adjusted = 64;
					final LongBuffer b64 = b.asLongBuffer();
					packedReader = () -> new BigInteger(Long.toUnsignedString(b64.get())); // not checking sign
				}
				
				TypedColumn tainted = null;
				int capacity;
				if (taintSource instanceof TypedColumn) {
					tainted = (TypedColumn)taintSource;
					capacity = (tainted.carryBits + 8*b.limit()) / bitWidth + (partial ? 1 : 0);
				}
				else {
					capacity = 8*b.limit() / bitWidth + (partial ? 1 : 0);
				}
				return new TypedColumn(bitWidth, packedReader, capacity, adjusted, tainted, bias, scale);
			}
				
			case 8:
				reader = () -> (b.get() & 0xFF);
				maxSize = b.limit();
				break;					
			case 16:
				final ShortBuffer b16 = b.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
				reader = () -> b16.get() & 0xFFFF;
				maxSize = b16.limit();
				break;
			case 32:
				final IntBuffer b32 = b.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
				reader = () -> Integer.toUnsignedLong(b32.get());
				maxSize = b32.limit();
				break;
			case 64:
				final LongBuffer b64 = b.asLongBuffer();
				reader = () -> b64.get(); // not checking sign
				maxSize = b64.limit();
				break;
			}
			
			if (strings[0].equals(attrType))
				return new Column(() -> applyBias(applyOffsetScale(reader.get())), maxSize);
			else
				return new Column(() -> applyOffsetScale(reader.get()), maxSize);
		}
		else if (attrType.equals(strings[19])) {
			if (bitWidth == 32) {
				final FloatBuffer b32 = b.asFloatBuffer();
				return new Column(() -> applyOffsetScale(b32.get()), b32.capacity());
			}
			else if (bitWidth == 64) {
				final DoubleBuffer b64 = b.asDoubleBuffer();
				return new Column(() -> applyOffsetScale(b64.get()), b64.capacity());
			}
			else {
				if (!assertionsDisabled) {
					throw new AssertionError(strings[7]);
				}
				return null;
			}
		}
		else {
			return null;
		}
	}
	
	public Number applyOffsetScale(Number y) {
		return (offset + y.doubleValue()) * scale;
	}

	public Number applyBias(Number y) {
		return bias + y.doubleValue();
	}

	public Number getValue() {
		return value;
	}
	
	private String attrType;
	private int bitWidth;
	private double bias;
	double scale = 1.0;
	long offset;
	long step;
	private boolean partial;
	private Number value;
	String tagName;
	static final boolean assertionsDisabled;
	private static final String[] strings;

	/*scanner message strings*/
	static {
		final String[] decoded = new String[24];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = '\r';
		int seed = 48;
		boolean lastBlock = false;
		int pos = -1;
		while (packedLength > 0) {
			pos++;
			final String part = packed.substring(pos, pos + partLength);
			decoded[count++] = decode(part.toCharArray(), seed);
			pos += partLength;
			if (pos < packedLength) {
				partLength = packed.charAt(pos);
			}
			else if (lastBlock) {
				break;
			}
			else {
				lastBlock = true;
				packed = "";
				packedLength = packed.length();
				partLength = '\u0007';
				seed = 117;
				pos = -1;
			}
		}
		strings = decoded;
		assertionsDisabled = !ScanReader.class.desiredAssertionStatus();
	}

	private static String decode(final char[] chars, final int seed) {
		int index = 0;
		do {
			final int mask;
			switch (index % 7) {
			case 0:
				mask = 30;
				break;
			case 1:
				mask = 7;
				break;
			case 2:
				mask = 111;
				break;
			case 3:
				mask = 39;
				break;
			case 4:
				mask = 112;
				break;
			case 5:
				mask = 19;
				break;
			default:
				mask = 65;
				break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
