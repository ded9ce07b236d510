package unnamed;

/** A node that holds geometry primitives. */
public interface PrimitiveNode {
}
