package unnamed;

/** How far the loading of a page has come. */
public enum LoadState {
    LOADING, OK, ERROR
}
