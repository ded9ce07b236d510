/*
 * Checks that a Table turns one row of a three-column schema into a GeoPoint, read either as a
 * length and two angles or, with the flag set, as plain coordinates, and that the row can be
 * copied out or read by column name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import ranges.GeoPoint;

class RecordTypesTest {
	@Test
	void tableGivesPointsFromCoordinatesOrFromALengthAndTwoAngles() {
		Table table = new Table(new Schema("points", List.of("a", "b", "c")), 2);
		table.data[0][1] = 2;
		table.data[1][1] = Math.PI / 2;
		table.data[2][1] = 0;
		GeoPoint point = new GeoPoint();
		// The flag is off, so the columns are read as a length and two angles. A length of 2 at
		// angles π/2 and 0 gives x ≈ 0 and y = 2.
		table.fillVector(1, new int[] { 0, 1, 2 }, false, point);
		assertEquals(0, point.x, 1e-9);
		assertEquals(2, point.y, 1e-9);
		// The index array reorders the columns here. With the flag on, c, a and b (0, 2, π/2)
		// become x, y and z directly.
		table.fillVector(1, new int[] { 2, 0, 1 }, true, point);
		assertEquals(new GeoPoint(0, 2, Math.PI / 2), point);
		Map<String, Number> row = new LinkedHashMap<>();
		table.copyRow(1, row::put);
		assertEquals(List.of("a", "b", "c"), List.copyOf(row.keySet()));
		assertEquals(Math.PI / 2, table.getValueByName(1, "b").doubleValue());
	}
}
