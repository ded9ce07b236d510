package unnamed;

import java.util.function.Supplier;

/** The application class chosen by the system property {@value #PROPERTY}, which names an {@link App2} subclass. */
public final class AppSuppliers {
	public static final String PROPERTY = "app.application";

	private AppSuppliers() {
	}

	/** A supplier of the chosen application; null when none is chosen. */
	public static Supplier<App2> supplierFor(String[] parameters) {
		String name = System.getProperty(PROPERTY);
		if (Strings2.isEmpty(name)) {
			return null;
		}
		return () -> {
			try {
				return Class.forName(name).asSubclass(App2.class).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(name, e);
			}
		};
	}
}
