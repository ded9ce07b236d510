package unnamed;

/** A view of a site that the application keeps track of (see {@link App#register(SiteComponent)}). */
public interface SiteComponent {
}
