package unnamed;

/**
 * Flow-guard statics: values that only steer the callers' control flow. Each flag starts at the value under which its callers work normally.
 */
public class Environment {
	private static boolean flowFlagSet = true;
	private static boolean altFlowFlagSet = false;
	private static boolean flowFlag = false;
	private static boolean primaryFlag = true;
	private static boolean secondaryFlag = false;
	private static boolean setupFlag = true;
	private static boolean startupFlag = true;
	private static boolean flag = true;
	private static boolean overrideMode = false;
	private static boolean relaxedMode = true;
	private static boolean debugBuild = false;
	private static boolean locked = false;

	public static boolean isFlowFlagSet() {
		return flowFlagSet;
	}

	public static boolean isAltFlowFlagSet() {
		return altFlowFlagSet;
	}

	public static boolean flowFlag() {
		return flowFlag;
	}

	public static boolean isPrimaryFlag() {
		return primaryFlag;
	}

	public static boolean isSecondaryFlag() {
		return secondaryFlag;
	}

	public static boolean setupFlag() {
		return setupFlag;
	}

	public static boolean checkStartup(Object startupInfo) {
		return startupFlag;
	}

	public static boolean getFlag() {
		return flag;
	}

	public static void setFlag(boolean value) {
		flag = value;
	}

	public static boolean isOverrideMode() {
		return overrideMode;
	}

	public static boolean isRelaxedMode() {
		return relaxedMode;
	}

	public static boolean isDebugBuild() {
		return debugBuild;
	}

	public static boolean isLocked() {
		return locked;
	}
}
