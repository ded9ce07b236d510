package unnamed;

/** The statements that {@link Database2#createStatement} makes: a plain one, or one prepared with its SQL. */
public enum QueryType {
	SIMPLE(null),
	/** Updates a DE row (id, name, value, where id); its table and column names are hidden strings, so its SQL is empty. */
	UPDATE_DE("");

	final String sql;

	QueryType(String sql) {
		this.sql = sql;
	}
}
