package unnamed;

/** The model's properties: values by key, with a text reader. */
public class PropertyMap2 extends PropertyMap {
	private static final long serialVersionUID = 1L;

	/** The value under the key as text; the fallback when there is none. */
	public String getString(Object key, String fallback) {
		Object value = get(key);
		return value == null ? fallback : value.toString();
	}

	/** The setting of the states that saved documents may take ({@link ItemEditDialog}). */
	public static final String VALIDATION_MODE = "validationMode";
	/** The setting of the folder of the document registry. */
	public static final String REGISTRY = "registry";

	/** Which states saved documents may take; {@link ValidationMode#DEFAULT} when none or an unknown one is set. */
	public ValidationMode getValidationMode() {
		String mode = getString(VALIDATION_MODE, ValidationMode.DEFAULT.name());
		for (ValidationMode value : ValidationMode.values()) {
			if (value.name().equalsIgnoreCase(mode)) {
				return value;
			}
		}
		return ValidationMode.DEFAULT;
	}

	/** The registry that documents are submitted to; null when none is set. */
	public DocumentRegistry getRegistry() {
		String folder = getString(REGISTRY, "");
		return folder.isEmpty() ? null : new DocumentRegistry(java.nio.file.Paths.get(folder));
	}
}
