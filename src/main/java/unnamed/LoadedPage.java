package unnamed;

/** A page that a command loads from a URL: its group in the model and how far its loading has come. */
public class LoadedPage {
    public final String name;
    public final String url;
    public volatile LoadState status;
    public DataObject root;
    public ImportSession session;

    public LoadedPage(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
