/*
 * Lists fitting parameters, each marked as a length or not; only lengths map to pipe-diameter
 * settings, and the others report none.
 */
package unnamed;

/** The fitting parameters of {@link Settings2}. */
public enum ParamKey implements Option {
	RATIO_TOLERANCE_DELTA_RADIUS, SEARCH_VOL_SIZE, ACCEPT_FIT_DIST(true), CYL_RADIUS_ALLOWED_MAX(true),
	CYL_RADIUS_ALLOWED_MIN(true), CYL_ENABLE_RADIUS_CONSTRAINT, SPHERE_RADIUS_ALLOWED_MAX(true),
	SPHERE_RADIUS_ALLOWED_MIN(true), SPHERE_ENABLE_RADIUS_CONSTRAINT, RATIO_TOLERANCE_AXIS,
	SEARCH_HALF_THICK_DEFAULT(true), PRECISION_LOW_QUALITY, PRECISION_HIGH_QUALITY, PLANE_WITH_TEXTURE_HQ;

	/** Whether the parameter is a length */
	private final boolean length;

	ParamKey() {
		this(false);
	}

	ParamKey(boolean length) {
		this.length = length;
	}

	@Override
	public PipeSettings getSettings() {
		// Length keys such as ACCEPT_FIT_DIST get PIPE_DIAM, while the rest, such as
		// SEARCH_VOL_SIZE, return null, so callers must handle having no settings.
		return length ? PipeSettings.PIPE_DIAM : null;
	}
}
