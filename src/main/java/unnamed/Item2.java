package unnamed;

/** An item of the scene that a result refers to. */
public class Item2 {
}
