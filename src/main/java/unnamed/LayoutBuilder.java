package unnamed;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Makes a {@link MigLayout} from its layout, column and row constraints.
 */
public class LayoutBuilder {
	private String layoutConstraints = "";
	private String columnConstraints = "";
	private String rowConstraints = "";
	private boolean fill;
	String title = "";
	String subtitle = "";
	String description = "";
	String help = "";

	public LayoutBuilder(String layoutConstraints, String columnConstraints, String rowConstraints) {
		this.layoutConstraints = layoutConstraints;
		this.columnConstraints = columnConstraints;
		this.rowConstraints = rowConstraints;
	}

	/** A builder with no constraints yet; set them with {@link #gap}, {@link #columns} and {@link #rows}. */
	public LayoutBuilder() {
	}

	/** Sets the layout constraints (the grid's gaps). */
	public LayoutBuilder gap(String constraints) {
		layoutConstraints = constraints;
		return this;
	}

	public LayoutBuilder columns(String constraints) {
		columnConstraints = constraints;
		return this;
	}

	public LayoutBuilder rows(String constraints) {
		rowConstraints = constraints;
		return this;
	}

	/** Sets the title of the section laid out; returns this builder. */
	public LayoutBuilder withTitle(String title) {
		this.title = title;
		return this;
	}

	public LayoutBuilder withSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}

	public LayoutBuilder withDescription(String description) {
		this.description = description;
		return this;
	}

	/** Sets the help text (the tool tip) of the section; returns this builder. */
	public LayoutBuilder setHelp(String help) {
		this.help = help;
		return this;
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
