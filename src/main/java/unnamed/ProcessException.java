package unnamed;

/**
 * Thrown when the arguments of a run are wrong; the run stops and shows its help.
 */
public class ProcessException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ProcessException(String message) {
        super(message);
    }
}
