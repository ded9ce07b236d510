package unnamed;

/** A text shown to the user or written to the log. */
public class Message {
    private final String text;

    public Message(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
