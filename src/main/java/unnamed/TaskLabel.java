package unnamed;

/** The name under which a task (such as an exit handler) is logged. */
public class TaskLabel {
    private final String name;

    public TaskLabel(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
