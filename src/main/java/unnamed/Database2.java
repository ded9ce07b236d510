package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The record database: one JDBC connection a database name, at the URL that setting {@code records.url} begins
 * (an embedded H2 database in the working folder by default).
 */
public class Database2 {
	private final String urlPrefix = System.getProperty("records.url", "jdbc:h2:./records/");
	private final Map<String, Connection> connections = new HashMap<>();

	/** The connection to database {@code name}, opened on first use. */
	synchronized Connection connect(String name) throws SQLException {
		Connection connection = connections.get(name);
		if (connection == null || connection.isClosed()) {
			connection = DriverManager.getConnection(urlPrefix + name);
			connections.put(name, connection);
		}
		return connection;
	}

	/** A plain statement on database {@code name}, or one prepared with the SQL of {@code type}; null when it fails. */
	public Statement createStatement(String name, QueryType type) {
		try {
			Connection connection = connect(name);
			return type.sql == null ? connection.createStatement() : connection.prepareStatement(type.sql);
		} catch (SQLException e) {
			AppLog.logger.fatal(e.getMessage());
			return null;
		}
	}

	/** The count that {@code sql} gives for the ids, which follow it as a parameter list; 0 when it fails. */
	public static int countRows(Database2 db, String name, String sql, List<Integer> ids) {
		String text = sql + " (" + String.join(", ", java.util.Collections.nCopies(ids.size(), "?")) + ")";
		try (PreparedStatement statement = db.connect(name).prepareStatement(text)) {
			for (int i = 0; i < ids.size(); i++) {
				statement.setInt(i + 1, ids.get(i));
			}
			try (ResultSet rs = statement.executeQuery()) {
				return rs.next() ? rs.getInt(1) : 0;
			}
		} catch (SQLException e) {
			AppLog.logger.fatal(e.getMessage() + " " + text);
			return 0;
		}
	}
}
