package unnamed;

/** How a snapshot's elements are placed in its frame. */
public class Layout {
}
