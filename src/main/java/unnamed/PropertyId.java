package unnamed;

/** The properties of an object that its property panel shows. */
public enum PropertyId implements Option {
	NAME, CREATOR, DATE_CREATED, EXPORT;
}
