package unnamed;

public class Row {

	public Row(Schema s) {
		schema = s;
		values = new Number[s.fieldNames.size()];
	}

	public Number getByName(String f) {
		return values[schema.fieldNames.indexOf(f)];
	}

	public Number get(int j) {
		return values[j];
	}

	@Override
	public String toString() {
		final StringBuffer buf = new StringBuffer (schema.name);
		buf.append(strings[3]);
		for (int j=0; j<schema.fieldCount(); j++) {
			if (j > 0) {
				buf.append(strings[0]);
			}
			buf.append(schema.fieldNames.get(j));
			buf.append(strings[1]);
			buf.append(values[j]);
		}
		buf.append(strings[2]);
		return buf.toString();
	}

	final Number[] values;
	final Schema schema;
	private static final String[] strings;

	// decodes the packed separator strings
	static {
		final String[] decoded = new String[4];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = '\u0002';
		int seed = 69;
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
				partLength = '\u0002';
				seed = 2;
				pos = -1;
			}
		}
		strings = decoded;
	}

	private static String decode(final char[] chars, final int seed) {
		int index = 0;
		do {
			final int mask;
			switch (index % 7) {
			case 0:
				mask = 46;
				break;
			case 1:
				mask = 34;
				break;
			case 2:
				mask = 49;
				break;
			case 3:
				mask = 17;
				break;
			case 4:
				mask = 18;
				break;
			case 5:
				mask = 50;
				break;
			default:
				mask = 18;
				break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
