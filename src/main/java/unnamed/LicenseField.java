package unnamed;

/** The custom entries of a project licence file, read by their names. */
public enum LicenseField {
    PROJECTID,
    LICCODE,
    LICDNS,
    LICHWID,
    KEYSTRING
}
