package unnamed;

/** The bounds that an editor of a view frames; a view toolbar shows whether one is open. */
public class FrameBounds {
}
