package unnamed;

import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;
import ranges.Position;

/**
 * A position shown as one field per coordinate (x, y and, for {@link ColumnType#POSITION3}, z).
 */
public class GeoMarkerPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JTextField[] fields;

	/**
	 * @param messages    the texts of the panel
	 * @param enabled     whether the fields can be changed
	 * @param columnType  which coordinates are shown
	 * @param widgetState whether the panel is shown (hidden for {@link ActionState#HIDDEN})
	 * @param sharedRef   the panel that takes the fields; null for this one
	 */
	public GeoMarkerPanel(Messages messages, boolean enabled, ColumnType columnType, ActionState widgetState, JPanel sharedRef) {
		JPanel target = sharedRef == null ? this : sharedRef;
		target.setLayout(new MigLayout());
		fields = new JTextField[columnType == ColumnType.POSITION3 ? 3 : 2];
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new JTextField(10);
			fields[i].setEditable(enabled);
			target.add(fields[i]);
		}
		setVisible(widgetState != ActionState.HIDDEN);
	}

	/** Shows the position's coordinates with 3 decimals; null empties the fields. */
	public void setPosition(Position position) {
		double[] values = position == null ? null : new double[] { position.xValue(), position.yValue(), position.zValue() };
		for (int i = 0; i < fields.length; i++) {
			fields[i].setText(values == null ? "" : String.format(Locale.ROOT, "%.3f", values[i]));
		}
	}
}
