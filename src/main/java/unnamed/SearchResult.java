package unnamed;

/** What a path resolves to: a group and the item found in it (either may be null). */
public class SearchResult {
    public DataObject object;
    public DataItem item;
}
