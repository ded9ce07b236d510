package unnamed;

/**
 * A view of the application, and flow-guard statics: values that only steer the callers' control flow (the callers
 * work normally while the flag is not 0).
 */
public class Item extends javax.swing.JPanel {
	private static int flowFlag = 1;

	public static int getFlowFlag() {
		return flowFlag;
	}

	public static int guardFlag() {
		return flowFlag;
	}
}
