package unnamed;

/** How the server-key dialog gets a licence key: typed in, or asked of the licence server. */
public enum KeyMode {
    ENTER_KEY,
    QUERY_SERVER
}
