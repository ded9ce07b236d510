/*
 * Column-major numeric table: data keeps one array per schema field, sized to width rows, so each
 * value sits at field j, row k.
 */
package unnamed;

import ranges.GeoPoint;

public class Table {
	
	public Table(Schema s, int maxSize) {
		schema = s;
		width = maxSize;
		data = new double[s.fieldNames.size()][width];
	}
	
	public Number getValueByName(int k, String fieldName) {
		// An unknown fieldName makes indexOf return -1, so this access throws
		// ArrayIndexOutOfBoundsException.
		return data[schema.fieldNames.indexOf(fieldName)][k];
	}

	public Number getValueAt(int k, int j) {
		return data[j][k];
	}
	
	public void fillVector(int k, int[] fields, boolean isFloat, GeoPoint out) {
		// When true, the three listed fields are copied into out unchanged.
		if (isFloat) {
			out.set(
				getValueAt(k,fields[0]).doubleValue(),
				getValueAt(k,fields[1]).doubleValue(),
				getValueAt(k,fields[2]).doubleValue());
		}
		else {
			// first field scales the vector built from the other two
			final double mag = getValueAt(k,fields[0]).doubleValue();
			AngleUtil.fromAngles(
					getValueAt(k,fields[1]).doubleValue(),
					getValueAt(k,fields[2]).doubleValue(),
					out);
			out.scale(mag);
		}
	}
	
	public void copyRow(int k, RowSink s) {
		for (int j=0; j<schema.fieldNames.size(); j++) {
			s.accept(schema.fieldNames.get(j), getValueAt(k,j));
		}
	}

	final double[][] data;
	public final int width;
	public int cursor;
	final Schema schema;
}
