package unnamed;

/** Where a coordinate profile comes from. */
public enum ProfileOrigin {
  USER_DEFINED
}
