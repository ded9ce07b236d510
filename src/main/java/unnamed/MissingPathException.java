package unnamed;

import java.nio.file.Path;

/**
 * Thrown when a path that a conversion needs is not given or does not exist.
 */
public class MissingPathException extends ValidationException {
    private static final long serialVersionUID = 1L;

    public MissingPathException(Path path) {
        super(String.valueOf(path));
    }
}
