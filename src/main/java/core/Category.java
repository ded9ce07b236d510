package core;

import unnamed.Messages;

/**
 * The category a project is filed under; the categories a user can choose follow {@link #NONE}.
 */
public enum Category {
	/** Not filed under any category. */
	NONE;

	public String getDisplayName() {
		return Messages.get(name());
	}
}
