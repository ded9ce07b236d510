package unnamed;

/** How a criterion compares a value with its own. */
public enum Comparison {
	EQUALS, CONTAINS, STARTS_WITH, ENDS_WITH;

	boolean test(String value, String wanted) {
		switch (this) {
		case EQUALS:
			return value.equals(wanted);
		case STARTS_WITH:
			return value.startsWith(wanted);
		case ENDS_WITH:
			return value.endsWith(wanted);
		default:
			return value.contains(wanted);
		}
	}
}
