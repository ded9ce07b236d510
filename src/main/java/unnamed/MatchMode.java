package unnamed;

/** Whether a criterion compares letters with their case. */
public enum MatchMode {
	CASE_SENSITIVE, IGNORE_CASE;
}
