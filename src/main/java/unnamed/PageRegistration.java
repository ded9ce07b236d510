package unnamed;

/** A page that a command handler loaded from a URL, as the application context lists it. */
public class PageRegistration {
    private final MapCommandHandler handler;
    private final String url;
    private final LoadedPage page;

    public PageRegistration(MapCommandHandler handler, String url, LoadedPage page) {
        this.handler = handler;
        this.url = url;
        this.page = page;
    }
}
