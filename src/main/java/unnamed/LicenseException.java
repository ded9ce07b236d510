package unnamed;

/** A licence refused an operation. */
public class LicenseException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
