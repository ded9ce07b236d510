package unnamed;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;

/** A node of a settings tree table: its setting (column 0) and whether it is checked (column 1). */
public class SettingNode extends AbstractMutableTreeTableNode {
	private boolean checked;
	private final boolean checkable;

	/**
	 * @param checkable whether the check box of the row can be clicked
	 */
	public SettingNode(Setting setting, boolean checked, boolean checkable) {
		super(setting);
		this.checked = checked;
		this.checkable = checkable;
	}

	public Setting getSetting() {
		return (Setting) getUserObject();
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Object getValueAt(int column) {
		return column == 0 ? getSetting().getName() : checked;
	}

	@Override
	public boolean isEditable(int column) {
		return column == 1 && checkable;
	}
}
