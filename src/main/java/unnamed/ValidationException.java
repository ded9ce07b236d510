package unnamed;

/**
 * Thrown when the input of a conversion is not valid: a file that is missing or of no
 * importable format.
 */
public class ValidationException extends Exception {
    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }
}
