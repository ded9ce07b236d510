package unnamed;

/** How the items of an import are to be shown, as the import's settings give it. */
public class ItemOptions {
}
