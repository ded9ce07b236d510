package unnamed;

/** The descriptive entries of a parameter set. */
public enum InfoKey implements Option {
	NAME, ID, ICON, LOCKED, CREATOR, DATE_MOD, MOD_BY, DATE_CREATED, COMMENT, SHOWCOMMENT, TYPE_MS, VERSION_SOFT, EXPORT;
}
