package unnamed;

/**
 * A link of the render configuration to an item of the project.
 */
public class Link {
    private final Object item;

    public Link(Object item) {
        this.item = item;
    }

    public Object getItem() {
        return item;
    }
}
