package unnamed;

/** A status message that is attached to an item. */
public class StatusChange {
    private DataItem item;
    private Message message;

    public void set(DataItem item, Message message) {
        this.item = item;
        this.message = message;
    }
}
