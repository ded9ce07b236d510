/*
 * These tests check the record converter and the JDBC helpers behind it against an H2 in-memory
 * database. The converter turns data items into field maps and records, and it needs the shared
 * item context for some fields. The helpers create a table, insert, merge, update, search, count
 * and import a workbook, and each result is read back through mapRow by the test's own column
 * list. The item context is cleared after each test, so later tests start without an open data
 * set.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The record converter and the JDBC helpers behind it, on an in-memory H2 database. The record table's names and
 * SQL are hidden strings (""), so the helpers run on a table of this test's own.
 */
class RecordConverterTest {
	/**
	 * The column list is made of pairs of name and SQL type: ID INT, NAME VARCHAR(40), VAL INT.
	 */
	private static final String[] COLUMNS = {"ID", "INT", "NAME", "VARCHAR(40)", "VAL", "INT"};

	@AfterEach
	void closeContext() {
		// The item context is a singleton field, so one test's context would otherwise carry into
		// the next.
		AppContext3.getInstance().itemContext = null;
	}

	private static Database2 database() {
		// The property is set before the Database2 is made, so every test runs on an H2 in-memory
		// URL.
		System.setProperty("records.url", "jdbc:h2:mem:");
		return new Database2();
	}

	private static PropertyMap row(int id, String name) {
		PropertyMap row = new PropertyMap();
		row.put("ID", id);
		row.put("NAME", name);
		return row;
	}

	private static List<PropertyMap> rows(ResultSet rs) throws Exception {
		List<PropertyMap> rows = new ArrayList<>();
		while (rs.next()) {
			// mapRow reads each row by the names in COLUMNS, and the result set is closed once it
			// has been fully read.
			rows.add(QueryRunner.mapRow(rs, COLUMNS));
		}
		rs.close();
		return rows;
	}

	@Test
	void fieldMapTakesTheItemsValuesAndItsDataSet() {
		DataItem item = new DataItem("wall");
		item.setIds(3, 4, 12);
		Map<FieldKey, Object> map = RecordConverter.toFieldMap(item, EnumSet.of(FieldKey.NAME, FieldKey.ID));
		assertEquals("wall", map.get(FieldKey.NAME));
		// setIds(3, 4, 12) makes the item's ID 12, which comes back as a long.
		assertEquals(12L, map.get(FieldKey.ID));
		// without an open data set the item has no context: no map, no record
		assertNull(RecordConverter.toFieldMap(item, EnumSet.of(FieldKey.IDDE)));
		assertNull(RecordConverter.toRecord(item));
		assertNull(RecordConverter.fieldValue(item, "NAME"));

		AppContext3.getInstance().itemContext = new ItemContext(7);
		assertEquals(7, RecordConverter.toFieldMap(item, EnumSet.of(FieldKey.IDDE)).get(FieldKey.IDDE));
		// With a context of 7, the data set id is 7 and the constituent id is -1.
		assertEquals(-1, RecordConverter.toFieldMap(item, EnumSet.of(FieldKey.CONSTITUANTID)).get(FieldKey.CONSTITUANTID));
		assertEquals(2, RecordConverter.toRecords(List.of(item, new DataItem("door"))).size());
	}

	@Test
	void runnerWritesQueriesAndUpdatesTheTable() throws Exception {
		Database2 db = database();
		String name = "records1";
		// This call creates table T with ID as its key; running it again near the end of the test
		// leaves the table empty.
		QueryRunner.runQuery(db, name, "", "T", COLUMNS, "ID");
		assertTrue(QueryRunner.runQuery(db, name, "T", COLUMNS, row(1, "north wall")));
		assertTrue(QueryRunner.runQuery(db, name, "T", COLUMNS, row(2, "south wall")));
		// a second row with the same key is refused on insert, replaced on merge
		assertFalse(QueryRunner.runQuery(db, name, "T", COLUMNS, row(2, "door")));
		assertTrue(QueryRunner.runQuery(db, name, "T", COLUMNS, "ID", row(2, "door")));
		// VAL is set to 5 on the row with ID 1.
		assertTrue(QueryRunner.runQuery(db, name, "T", COLUMNS, "VAL", 5, 1));
		// No row has ID 9, yet the update still reports success and leaves the names as they were.
		assertTrue(QueryRunner.runUpdate(db, name, "", "T", COLUMNS, new String[] {"NAME"}, new String[] {"x"}, "ID",
				new String[] {"9"}));

		// Sorting with true puts door (ID 2) first and the row with ID 1, which has VAL 5, second,
		// so the order is by descending ID.
		List<PropertyMap> all = rows(QueryRunner.runQuery(db, name, "", "T", COLUMNS, true, "ID"));
		assertEquals(2, all.size());
		assertEquals("door", all.get(0).get("NAME"));
		assertEquals(5, all.get(1).get("VAL"));
		// A search that is not exact finds only "north wall", because ID 2 was renamed door.
		assertEquals(1, rows(QueryRunner.runQuery(db, name, "", "T", COLUMNS, "NAME", "wall", ColumnType2.TEXT, false,
				"ID")).size());
		// an exact search takes the value as it is, a quote included
		assertEquals(0, rows(QueryRunner.runQuery(db, name, "", "T", COLUMNS, "NAME", "wall' OR '1'='1",
				ColumnType2.TEXT, true, "ID")).size());
		// Of the IDs 1, 2 and 3, only 1 and 2 exist, so the count is 2.
		assertEquals(2, Database2.countRows(db, name, "SELECT COUNT(*) FROM T WHERE ID IN", List.of(1, 2, 3)));

		// the table made anew is empty
		QueryRunner.runQuery(db, name, "", "T", COLUMNS, "ID");
		assertEquals(0, rows(QueryRunner.runQuery(db, name, "", "T", COLUMNS, false, "ID")).size());
	}

	@Test
	void tableGrowsByColumnsAndTakesAWorkbook() throws Exception {
		Database2 db = database();
		String name = "records2";
		String[] first = {"ID", "INT", "NAME", "VARCHAR(40)"};
		// The table starts without VAL; adding VAL a second time still reports success.
		assertTrue(QueryRunner.runQuery(db, name, "", "T", first, new String[] {"ID", "NAME"}));
		assertTrue(QueryRunner.runUpdate(db, name, "", "T", COLUMNS, "VAL"));
		assertTrue(QueryRunner.runUpdate(db, name, "", "T", COLUMNS, "VAL"));

		try (XSSFWorkbook book = new XSSFWorkbook()) {
			XSSFSheet sheet = book.createSheet();
			// The header row is skipped, and the two data rows give IDs 1 and 2, names "row i" and
			// VAL 10 * i, so row 2 has VAL 20.
			sheet.createRow(0).createCell(0).setCellValue("id");
			for (int i = 1; i <= 2; i++) {
				sheet.createRow(i).createCell(0).setCellValue(i);
				sheet.getRow(i).createCell(1).setCellValue("row " + i);
				sheet.getRow(i).createCell(2).setCellValue(10 * i);
			}
			assertTrue(QueryRunner.runQuery(db, name, "", "T", COLUMNS, book));
		}
		List<PropertyMap> all = rows(QueryRunner.runQuery(db, name, "", "T", COLUMNS, false, "ID"));
		assertEquals(List.of("row 1", "row 2"), List.of(all.get(0).get("NAME"), all.get(1).get("NAME")));
		assertEquals(20, all.get(1).get("VAL"));
	}

	@Test
	void hiddenSqlFailsWithoutRows() {
		Database2 db = database();
		// The record SQL is empty, so these calls fail and give 0, false or null instead of
		// throwing.
		assertEquals(0, RecordConverter.countByIds(db, "records3", new ArrayList<>()));
		assertEquals(0, RecordConverter.countById(db, "records3", 4));
		assertFalse(RecordQueries.updateRecord(db, "records3", new DataEnvironment(1, "site", null)));
		assertNull(RecordQueries.loadAll(db, "records3", false));
		// Reading a table that does not exist gives null, not an empty result.
		assertNull(QueryRunner.runQuery(db, "records3", "", "MISSING", COLUMNS, false, "ID"));
	}

	@Test
	void fieldMapTakesTheItemsClassId() {
		DataItem item = new DataItem("wall");
		Map<FieldKey, Object> map = RecordConverter.toFieldMap(item, EnumSet.of(FieldKey.CLASSID));
		assertTrue(map.containsKey(FieldKey.CLASSID));
		// The map holds the item's class id under CLASSID.
		assertEquals(item.getClassId(), map.get(FieldKey.CLASSID));
	}

	@Test
	void fieldMapTakesTheItemsCreatorName() {
		DataItem item = new DataItem("wall");
		Map<FieldKey, Object> map = RecordConverter.toFieldMap(item, EnumSet.of(FieldKey.CREATORNAME));
		// The creator name is the JVM's user.name system property.
		assertEquals(System.getProperty("user.name"), map.get(FieldKey.CREATORNAME));
	}
}
