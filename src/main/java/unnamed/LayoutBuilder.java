package unnamed;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Makes a {@link MigLayout} from its layout, column and row constraints.
 */
public class LayoutBuilder {
	private final String layoutConstraints;
	private final String columnConstraints;
	private final String rowConstraints;
	private boolean fill;

	public LayoutBuilder(String layoutConstraints, String columnConstraints, String rowConstraints) {
		this.layoutConstraints = layoutConstraints;
		this.columnConstraints = columnConstraints;
		this.rowConstraints = rowConstraints;
	}

	/** Whether the grid takes all the space of its container (both ways). */
	public void setFill(boolean fill) {
		this.fill = fill;
	}

	/** A new layout with the constraints. */
	public MigLayout build() {
		LC layout = ConstraintParser.parseLayoutConstraint(ConstraintParser.prepare(layoutConstraints));
		if (fill) {
			layout.fill();
		}
		return new MigLayout(layout, ConstraintParser.parseColumnConstraints(ConstraintParser.prepare(columnConstraints)),
				ConstraintParser.parseRowConstraints(ConstraintParser.prepare(rowConstraints)));
	}
}
