package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Runs the statements of a record table on a {@link Database2}. A table is given by its schema, its name and its
 * columns as pairs of name and SQL type; values are bound as parameters.
 */
public final class QueryRunner {
	private QueryRunner() {
	}

	/** Makes the table anew and empty, with {@code key} as its primary key. */
	public static void runQuery(Database2 db, String name, String schema, String table, String[] columns, String key) {
		if (execute(db, name, "DROP TABLE IF EXISTS " + qualified(schema, table), List.of())) {
			runQuery(db, name, schema, table, columns, new String[] {key});
		}
	}

	/** Makes the table unless it is there, with {@code keys} as its primary key. */
	public static boolean runQuery(Database2 db, String name, String schema, String table, String[] columns,
			String[] keys) {
		List<String> definitions = new ArrayList<>();
		for (int i = 0; i + 1 < columns.length; i += 2) {
			definitions.add(columns[i] + " " + columns[i + 1]);
		}
		definitions.add("PRIMARY KEY (" + String.join(", ", keys) + ")");
		return execute(db, name, "CREATE TABLE IF NOT EXISTS " + qualified(schema, table) + " ("
				+ String.join(", ", definitions) + ")", List.of());
	}

	/** Adds the column {@code column}, with its type among {@code columns}, unless the table has it. */
	public static boolean runUpdate(Database2 db, String name, String schema, String table, String[] columns,
			String column) {
		String type = "";
		for (int i = 0; i + 1 < columns.length; i += 2) {
			if (columns[i].equals(column)) {
				type = columns[i + 1];
			}
		}
		return execute(db, name, "ALTER TABLE " + qualified(schema, table) + " ADD COLUMN IF NOT EXISTS " + column + " "
				+ type, List.of());
	}

	/** Sets {@code column} to {@code value} in the row whose first column is {@code id}. */
	public static boolean runQuery(Database2 db, String name, String table, String[] columns, String column, int value,
			int id) {
		return execute(db, name, "UPDATE " + table + " SET " + column + " = ? WHERE " + columns[0] + " = ?",
				List.of(value, id));
	}

	/** Sets the columns {@code names} to {@code values} in the rows whose {@code key} is one of {@code ids}. */
	public static boolean runUpdate(Database2 db, String name, String schema, String table, String[] columns,
			String[] names, String[] values, String key, String[] ids) {
		List<Object> parameters = new ArrayList<>(Arrays.asList(values));
		parameters.addAll(Arrays.asList(ids));
		return execute(db, name, "UPDATE " + qualified(schema, table) + " SET " + String.join(" = ?, ", names)
				+ " = ? WHERE " + key + " IN (" + marks(ids.length) + ")", parameters);
	}

	/** Writes the row of {@code values} (by column name), replacing the one with the same {@code key}. */
	public static boolean runQuery(Database2 db, String name, String table, String[] columns, String key,
			PropertyMap values) {
		return write(db, name, "MERGE INTO " + table, columns, values, " KEY (" + key + ")");
	}

	/** Adds the row of {@code values} (by column name). */
	public static boolean runQuery(Database2 db, String name, String table, String[] columns, PropertyMap values) {
		return write(db, name, "INSERT INTO " + table, columns, values, "");
	}

	/**
	 * The rows whose {@code key} is {@code value}, or, for text that need not match exactly, holds it; ordered by
	 * {@code order}. Null when the query fails.
	 */
	public static ResultSet runQuery(Database2 db, String name, String schema, String table, String[] columns,
			String key, Object value, ColumnType2 type, boolean exact, String order) {
		boolean part = !exact && type == ColumnType2.TEXT;
		return select(db, name, schema, table, columns, " WHERE " + key + (part ? " LIKE ?" : " = ?") + " ORDER BY "
				+ order, part ? "%" + value + "%" : value);
	}

	/** All rows, ordered by {@code order}; null when the query fails. */
	public static ResultSet runQuery(Database2 db, String name, String schema, String table, String[] columns,
			boolean descending, String order) {
		return select(db, name, schema, table, columns, " ORDER BY " + order + (descending ? " DESC" : ""), null);
	}

	/** Adds a row for each row of the workbook's first sheet after its header, its cells in column order. */
	public static boolean runQuery(Database2 db, String name, String schema, String table, String[] columns,
			XSSFWorkbook book) {
		Sheet sheet = book.getSheetAt(0);
		int count = columns.length / 2;
		boolean success = true;
		for (Row row : sheet) {
			if (row.getRowNum() == sheet.getFirstRowNum()) {
				continue;
			}
			PropertyMap values = new PropertyMap();
			for (int i = 0; i < count; i++) {
				Cell cell = row.getCell(i);
				values.put(columns[2 * i], cell == null ? null : cellValue(cell));
			}
			success &= write(db, name, "INSERT INTO " + qualified(schema, table), columns, values, "");
		}
		return success;
	}

	/** The row's values by column name, the columns taken in order; null without a row. */
	public static PropertyMap mapRow(ResultSet rs, String[] columns) {
		if (rs == null) {
			return null;
		}
		PropertyMap row = new PropertyMap();
		try {
			ResultSetMetaData meta = rs.getMetaData();
			for (int i = 0; i < columns.length / 2 && i < meta.getColumnCount(); i++) {
				row.put(columns[2 * i], rs.getObject(i + 1));
			}
		} catch (SQLException e) {
			AppLog.logger.error(AppLog.stackTrace(e));
		}
		return row;
	}

	private static Object cellValue(Cell cell) {
		CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
		if (type == CellType.NUMERIC) {
			double number = cell.getNumericCellValue();
			return number == Math.rint(number) ? (Object) (long) number : (Object) number;
		}
		if (type == CellType.BOOLEAN) {
			return cell.getBooleanCellValue();
		}
		return type == CellType.BLANK ? null : cell.getStringCellValue();
	}

	private static boolean write(Database2 db, String name, String head, String[] columns, PropertyMap values,
			String tail) {
		List<String> names = new ArrayList<>();
		List<Object> parameters = new ArrayList<>();
		for (int i = 0; i < columns.length; i += 2) {
			if (values.containsKey(columns[i]) && !names.contains(columns[i])) {
				names.add(columns[i]);
				parameters.add(values.get(columns[i]));
			}
		}
		return execute(db, name, head + " (" + String.join(", ", names) + ")" + tail + " VALUES ("
				+ marks(names.size()) + ")", parameters);
	}

	private static ResultSet select(Database2 db, String name, String schema, String table, String[] columns,
			String tail, Object value) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < columns.length; i += 2) {
			names.add(columns[i]);
		}
		String sql = "SELECT " + String.join(", ", names) + " FROM " + qualified(schema, table) + tail;
		try {
			PreparedStatement statement = db.connect(name).prepareStatement(sql);
			if (value != null) {
				statement.setObject(1, value);
			}
			statement.closeOnCompletion();
			return statement.executeQuery();
		} catch (SQLException e) {
			AppLog.logger.fatal(e.getMessage() + " " + sql);
			return null;
		}
	}

	private static boolean execute(Database2 db, String name, String sql, List<?> parameters) {
		try (PreparedStatement statement = db.connect(name).prepareStatement(sql)) {
			for (int i = 0; i < parameters.size(); i++) {
				statement.setObject(i + 1, parameters.get(i));
			}
			statement.execute();
			return true;
		} catch (SQLException e) {
			AppLog.logger.fatal(e.getMessage() + " " + sql);
			return false;
		}
	}

	private static String qualified(String schema, String table) {
		return schema.isEmpty() ? table : schema + "." + table;
	}

	private static String marks(int count) {
		return String.join(", ", Collections.nCopies(count, "?"));
	}
}
