package core;

import unnamed.Messages;

/**
 * Where a project stands on its way to publication.
 */
public enum Stage {
	/** Being edited. */
	DESIGN,
	/** Built into its output folder. */
	COMPILED,
	/** Its output is copied to a publish folder. */
	PUBLISHED;

	public String getDisplayName() {
		return Messages.get(name());
	}
}
