/*
 * Event object pairing an owner and a handler, both fixed at construction, with a value that can
 * be replaced later.
 */
package unnamed;

public class ValueEvent {
    private Bone owner;
    /**
     * Stays null until setValue is called, so getValue returns null before then.
     */
    private Object value = null;
    private Handler3 handler;

    public ValueEvent(Bone owner, Handler3 handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public Bone getOwner() {
        return owner;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Handler3 getHandler() {
        return handler;
    }
}
