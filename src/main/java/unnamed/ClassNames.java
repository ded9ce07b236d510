package unnamed;

/** Class names. */
public final class ClassNames {

	private ClassNames() {
	}

	/**
	 * The binary name of the class named {@code qualifiedName}: the names of nested classes (those after the first
	 * part that starts with an upper-case letter) joined with '$'.
	 */
	public static String toBinaryName(String qualifiedName) {
		String[] parts = qualifiedName.split("\\.");
		StringBuilder name = new StringBuilder();
		boolean inClass = false;
		for (String part : parts) {
			if (name.length() > 0) {
				name.append(inClass ? '$' : '.');
			}
			name.append(part);
			inClass |= !part.isEmpty() && Character.isUpperCase(part.charAt(0));
		}
		return name.toString();
	}
}
