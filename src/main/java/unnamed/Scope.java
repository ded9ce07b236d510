package unnamed;

/** The part of a group that a change touches. */
public enum Scope {
    datelastmodified
}
