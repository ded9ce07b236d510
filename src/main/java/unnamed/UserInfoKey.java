package unnamed;

/** The user entries of a licence. */
public enum UserInfoKey {
    USER_NAME,
    USER_MAIL,
    USER_COMPANY
}
