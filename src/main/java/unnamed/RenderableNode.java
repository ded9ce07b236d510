package unnamed;

/** A node that a view draws. */
public interface RenderableNode {
}
