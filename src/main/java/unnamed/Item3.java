package unnamed;

/** An item of a record, listed by the record windows. */
public class Item3 {
}
