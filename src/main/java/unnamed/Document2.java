package unnamed;

/** A document that views are created for. */
public class Document2 {
}
