package unnamed;

/**
 * The columns of the shape table ({@link ItemTable}), and flow-guard statics: values that only steer the
 * callers' control flow. The callers work normally while the flags are unset.
 */
public class ShapeColumn {
	private static int[] flags = null;

	public static final ShapeColumn activeColumn = new ShapeColumn(0, "active", Boolean.class);
	public static final ShapeColumn idColumn = new ShapeColumn(1, "id", Integer.class);
	public static final ShapeColumn nameColumn = new ShapeColumn(2, "name", String.class);
	public static final ShapeColumn XColumn = new ShapeColumn(3, "x", Double.class);
	public static final ShapeColumn YColumn = new ShapeColumn(4, "y", Double.class);
	public static final ShapeColumn ZColumn = new ShapeColumn(5, "z", Double.class);
	public static final ShapeColumn commentColumn = new ShapeColumn(6, "comment", String.class);
	/** Whether the shape can be changed. */
	public static final ShapeColumn editModeColumn = new ShapeColumn(7, "editable", Boolean.class);
	static final ShapeColumn[] columns = { activeColumn, idColumn, nameColumn, XColumn, YColumn, ZColumn, commentColumn, editModeColumn };

	private final int index;
	/** The translation key of the column's head. */
	final String key;
	final Class<?> type;

	private ShapeColumn(int index, String key, Class<?> type) {
		this.index = index;
		this.key = key;
		this.type = type;
	}

	public static int[] flags() {
		return flags;
	}

	public int getIndex() {
		return index;
	}
}
