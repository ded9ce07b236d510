package unnamed;

/**
 * Editing capabilities that a licence can grant; every capability starts
 * disabled.
 */
public enum Capability {
	/** Editing of the demolition features (patch and flatten settings). */
	DEMOL_EDIT;

	private volatile boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	/** Called by the licence manager for the capabilities that the licence grants or revokes. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
