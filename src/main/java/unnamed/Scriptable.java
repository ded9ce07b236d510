package unnamed;

/** An object whose methods scripts call by name. */
public interface Scriptable {
	Object invoke(String methodName, String... parameters);
}
