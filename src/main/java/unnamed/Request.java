package unnamed;

/** A request for a view. */
public class Request {
}
