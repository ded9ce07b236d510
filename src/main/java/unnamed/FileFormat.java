package unnamed;

/** The formats of an import record's source stream. */
public enum FileFormat {
	MSZ
}
