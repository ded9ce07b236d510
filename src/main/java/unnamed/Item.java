package unnamed;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

/**
 * An item of the application model, a view which a site panel may show, and flow-guard statics: values that only steer the callers'
 * control flow (the callers work normally while the flag is not 0).
 */
public class Item extends javax.swing.JPanel {
	private static int flowFlag = 1;

	public static int getFlowFlag() {
		return flowFlag;
	}

	public static int guardFlag() {
		return flowFlag;
	}

	private boolean hidden;
	/** Whether the mouse is over one of the item's controls. */
	boolean hovered;
	/** The component that the item is drawn on; its cursor follows the mouse over the item's controls. */
	Component canvas;
	/** The cursors of the item's canvas, by name; a name without its own cursor gets the default one. */
	final Map<String, Cursor2> cursors = new HashMap<>() {
		private static final long serialVersionUID = 1L;

		@Override
		public Cursor2 get(Object name) {
			return getOrDefault(name, new Cursor2(java.awt.Cursor.DEFAULT_CURSOR));
		}
	};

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
