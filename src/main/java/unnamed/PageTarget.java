package unnamed;

/** A target that is a page of a document. */
public interface PageTarget extends Target {
}
