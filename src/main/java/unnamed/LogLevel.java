package unnamed;

/** The level of a message that an import reports. */
public enum LogLevel {
	ERROR,
	WARN,
	INFO
}
