package unnamed;

/**
 * An item of the application model, which a site panel may show, and flow-guard statics: values that only steer the callers'
 * control flow (the callers work normally while the flag is not 0).
 */
public class Item {
	private static int flowFlag = 1;

	public static int getFlowFlag() {
		return flowFlag;
	}

	public static int guardFlag() {
		return flowFlag;
	}

	private boolean hidden;

	/** A site-local display mode by its name; the default for an unknown name. */
	public static SiteDisplayMode parseDisplayMode(String name) {
		for (SiteDisplayMode mode : SiteDisplayMode.values()) {
			if (mode.name().equals(name)) {
				return mode;
			}
		}
		return SiteDisplayMode.DEFAULT;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
