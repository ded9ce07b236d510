package unnamed;

/** A message text shown as it is, not looked up as a message key. */
public class PlainMessage {
    private final String text;

    public PlainMessage(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
