package unnamed;

/** How the views place their cameras and map sizes: the legacy way or the hybrid one. */
public enum Algorithm {
	LEGACY, HYBRID, EYE_BASED, PROJECT_BB_BERNARD
}
