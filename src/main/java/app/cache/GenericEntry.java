package app.cache;

/**
 * The cache entry of a {@link ByteSource}: the loaded source, or why it could not be loaded.
 */
public class GenericEntry extends Cacheable<ByteSource> {

    private final ByteSource source;
    private final String error;

    private GenericEntry(ByteSource source, String error) {
        this.source = source;
        this.error = error;
    }

    /** An entry holding {@code source}. */
    public static GenericEntry of(ByteSource source) {
        return new GenericEntry(source, null);
    }

    /** An entry that holds no source, for the reason {@code error}. */
    public static GenericEntry failed(String error) {
        return new GenericEntry(null, error);
    }

    /** Whether a source was loaded. */
    public boolean isOk() {
        return source != null;
    }

    /** The loaded source; null when loading failed. */
    public ByteSource getSource() {
        return source;
    }
}
