package unnamed;

/** A group of the timeline's items. */
public class Group2 {
}
