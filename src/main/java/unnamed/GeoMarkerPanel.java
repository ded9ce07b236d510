package unnamed;

import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;
import org.jogamp.vecmath.Tuple3d;

import ranges.Position;
import ranges.Vector3;
import ranges.Vector32;

/**
 * A position shown as one field per coordinate (x, y and, for {@link ColumnType#POSITION3}, z).
 * <p>
 * Subclasses pick a direction in the scene view: they add their buttons to the button panel, start an
 * interaction with {@link #begin()}, feed it the pointer's clicks and moves, and end it with {@link #stop(boolean)}.
 */
public class GeoMarkerPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JTextField[] fields;
	private boolean finishing;
	private final boolean editable;
	protected final int columnCount;
	protected LayoutBuilder layoutBuilder;
	protected final JPanel buttonPanel = new JPanel();
	protected final ActionState widgetState;
	/** The direction that the panel shows. */
	protected final Vector3 direction = new Vector3();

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
		this.columnCount = fields.length;
		this.widgetState = widgetState;
		this.editable = enabled;
		add(buttonPanel);
		rebuildLayout();
		updateButtons();
		updateButtonStates();
	}

	/** Whether an interaction is running; the base panel runs none. */
	public boolean hasInteraction() {
		return false;
	}

	/** Lays the panel out anew; the base panel keeps its layout. */
	protected void rebuildLayout() {
	}

	/** Empties the button panel for the buttons that a subclass adds. */
	protected void updateButtons() {
		buttonPanel.removeAll();
	}

	/** Lets the fields be changed only while the panel is enabled. */
	public void updateButtonStates() {
		for (JTextField field : fields) {
			field.setEditable(editable && widgetState == ActionState.ENABLED);
		}
	}

	/** An interaction starts: the fields can't be changed meanwhile. */
	protected void begin() {
		for (JTextField field : fields) {
			field.setEditable(false);
		}
	}

	/** The interaction ends, cancelled or not. */
	protected void stop(boolean cancel) {
		updateButtonStates();
	}

	/** Ends the interaction as done (once, also when the end hands on to code that finishes it again). */
	protected void finish() {
		if (!finishing) {
			finishing = true;
			try {
				stop(false);
			} finally {
				finishing = false;
			}
		}
	}

	/** Ends the interaction; remove cancels it. */
	protected void endInteraction(boolean remove) {
		stop(remove);
	}

	/** Sets the direction (which one: the three-dimensional one) and shows it when show is set. */
	public void setDirection(Direction2 which, Tuple3d value, boolean show) {
		direction.set(value);
		if (show) {
			setPosition(direction);
		}
	}

	/** A click in the scene view; the base panel takes none. @return whether it was taken */
	protected boolean handleClick(PointerEvent event) {
		return false;
	}

	/** A pointer move in the scene view; the base panel takes none. @return whether it was taken */
	protected boolean handleMove(PointerEvent event) {
		return false;
	}

	/** The position in the fields; an empty or unreadable field counts as 0. */
	public Vector32 getPosition() {
		double[] values = new double[3];
		for (int i = 0; i < fields.length; i++) {
			Double value = LengthUnit.parse(fields[i].getText());
			values[i] = value == null ? 0 : value;
		}
		return new Vector32(values);
	}

	/** Shows the position's coordinates with 3 decimals; null empties the fields. */
	public void setPosition(Position position) {
		double[] values = position == null ? null : new double[] { position.xValue(), position.yValue(), position.zValue() };
		for (int i = 0; i < fields.length; i++) {
			fields[i].setText(values == null ? "" : String.format(Locale.ROOT, "%.3f", values[i]));
		}
	}
}
