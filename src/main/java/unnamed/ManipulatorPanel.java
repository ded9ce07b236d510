package unnamed;

import ranges.GeoPoint;
import ranges.Tuple;
import ranges.Vector3;

import annotations.NonNull;
import annotations.Nullable;

import java.util.List;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ManipulatorPanel extends GeoMarkerPanel {
	private AbstractButton rotateButton, reverseButton;
	private AbstractButton moveButton;
	private AbstractButton resetButton;

	/**
	 * The interaction.
	 */
	protected @Nullable Interaction interaction;
	/**
	 * Origin passed to the session when a point selection starts.
	 */
	protected GeoPoint origin;
	/**
	 * The handle passed to the view listener.
	 */
	protected Handle handle;
	/**
	 * The view listener, notified of selected and moved points.
	 */
	protected ViewListener listener;

	/**
	 * Sets the view listener.
	 * 
	 * @param listener the listener
	 */
	public void setListener(ViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns whether there is an active interaction.
	 */
	@Override
	public boolean hasInteraction() {
		return interaction != null;
	}

	/**
	 * Constructs the manipulator panel.
	 * 
	 * @param messages       the messages
	 * @param cancel         not used by this panel
	 * @param changeDisabled not used by this panel
	 * @param columnType     the columns
	 * @param widgetState    whether widgets should be hidden/enabled/disabled
	 * @param sharedRef      the panel passed to the superclass
	 */
	public ManipulatorPanel(@NonNull Messages messages, boolean cancel, boolean changeDisabled, ColumnType columnType,
			ActionState widgetState, JPanel sharedRef) {
		super(messages, widgetState == ActionState.ENABLED, columnType, widgetState, sharedRef);
	}

	/**
	 * Rebuilds the layout of this panel.
	 */
	@Override
	protected void rebuildLayout() {
		// One equal-width column constraint per column.
		String column = String.format(stringTable[14], 100 / this.columnCount);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < this.columnCount; ++i)
			builder.append(column);
		// Setup layout.
		this.layoutBuilder = new LayoutBuilder(stringTable[1], builder.toString(), stringTable[9]);
		setLayout(this.layoutBuilder.build());
	}

	/**
	 * Updates the state of the widgets.
	 */
	@Override
	protected void updateButtons() {
		super.updateButtons();
		createButtons(buttonPanel, ActionState.ENABLED, ActionState.ENABLED, ActionState.ENABLED, ActionState.ENABLED);
	}

	/**
	 * Enables/disables the buttons.
	 */
	@Override
	public void updateButtonStates() {
		super.updateButtonStates();

		boolean enable = widgetState == ActionState.ENABLED;

		if (moveButton != null)
			moveButton.setEnabled(enable);
		if (rotateButton != null)
			rotateButton.setEnabled(enable);
		if (reverseButton != null)
			reverseButton.setEnabled(enable);
		if (resetButton != null)
			resetButton.setEnabled(enable);
	}

	/**
	 * Creates the buttons.
	 */
	private void createButtons(JPanel panel, ActionState buttonState0, ActionState buttonState1,
			ActionState buttonState2, ActionState buttonState3) {
		if (panel == null)
			panel = this;

		String text = stringTable[8];
		int iconSize = 16;

		if (buttonState0 != ActionState.HIDDEN) {
			List iconNames = ButtonFactory.listOf(stringTable[5], stringTable[13], stringTable[6]);
			ClickListener listener = new ClickListener(this, "");
			// Create the button.
			ButtonFactory factory = new ButtonFactory(Messages.GROUP, new Messages(stringTable[4]), iconNames,
					iconSize, buttonState0, true, JButton.class).withText(text).withListener(listener);
			resetButton = factory.build();
			panel.add(resetButton);
		}

		if (buttonState1 != ActionState.HIDDEN) {
			List iconNames = ButtonFactory.listOf(stringTable[18]);
			// Starts a point selection.
			Action action = ButtonFactory.actionOf(this::begin);
			// Create the button.
			ButtonFactory factory = new ButtonFactory(Messages.GROUP, new Messages(stringTable[11]), iconNames, iconSize,
					buttonState1, true, JButton.class).withText(text).withAction(action);
			moveButton = factory.build();
			panel.add(moveButton);
		}

		if (buttonState2 != ActionState.HIDDEN) {
			List iconNames = ButtonFactory.listOf(stringTable[3]);
			Action action = ButtonFactory.actionOf(this::startDragging);
			ButtonFactory factory = new ButtonFactory(Messages.GROUP, new Messages(stringTable[0]), iconNames, iconSize,
					buttonState2, true, JButton.class).withText(text).withAction(action);
			rotateButton = factory.build();
			panel.add(rotateButton);
		}
		if (buttonState3 != ActionState.HIDDEN) {
			List iconNames = ButtonFactory.listOf(stringTable[2]);
			Action action = ButtonFactory.actionOf(this::reverseDirection);
			ButtonFactory factory = new ButtonFactory(Messages.GROUP, new Messages(stringTable[7]), iconNames, iconSize,
					buttonState3, true, JButton.class).withText(text).withAction(action);
			reverseButton = factory.build();
			panel.add(reverseButton);
		}
	}

	/**
	 * Ends the active interaction, if any, and resets the session.
	 */
	protected void resetInteraction(boolean remove) {
		Session pool = Session.getInstance();
		if (interaction != null) {
			endInteraction(remove);
			pool.setActive(true);
		} else {
			if (pool.getActive() != null) {
				pool.setActive(true);
			}
		}
	}

	/**
	 * Starts a point selection interaction.
	 */
	@Override
	protected void begin() {
		// cancel any active interactions
		resetInteraction(false);
		super.begin();
		// Create the interaction
		this.interaction = new PointSelector();
		// Handle completion
		Function<Object, Result2> result = o -> {
			if (o instanceof Vector3) {
				applyDelta((Vector3) o);
				finish();
				return Result2.SUCCESS;
			}
			// Failure!
			Log.logger.error(stringTable[10] + (o == null ? stringTable[16] : o.getClass().getSimpleName()));
			// Disposal
			finish();
			return Result2.FAILED;
		};
		Session pool = Session.getInstance();
		pool.start(interaction, this.origin, result);
	}

	/**
	 * Stops the interaction.
	 */
	@Override
	protected synchronized void stop(boolean cancel) {
		super.stop(cancel);
		this.origin = null;
		// Tell the session the interaction stopped
		Session pool = Session.getInstance();
		pool.setActive(cancel);
		// Cleanup the interaction
		this.interaction = null;
		if (this.listener != null) {
			this.listener.onReset();
		}
	}

	/**
	 * Applies the negated direction.
	 */
	protected void reverseDirection() {
		GeoPoint amount = new GeoPoint(this.direction);
		amount.negate();
		setDirection(Direction2.DIR3, amount, true);
	}

	/**
	 * Applies the normalized, adjusted delta as direction; a zero delta is
	 * ignored.
	 * 
	 * @param delta the delta
	 */
	protected void applyDelta(Vector3 delta) {
		if (delta.lengthSquared() == 0) {
			return;
		}
		Vector3 ortho = new Vector3(delta);
		Geometry2.adjust(ortho);
		ortho.normalize();
		setDirection(Direction2.DIR3, ortho, true);
	}

	/**
	 * Passes a click to the active interaction.
	 */
	@Override
	protected synchronized boolean handleClick(@Nullable PointerEvent event) {
		if (this.interaction == null) {
			Log.logger.error(stringTable[15]);
			return false;
		}
		if (event == null || event.getPosition() == null)
			return false;
		GeoPoint vtx = event.getPosition().getPoint();
		ClickEvent nextEvent = new ClickEvent(vtx, EventType2.MOUSE_CLICK);
		// Update the interaction
		this.interaction.handle(nextEvent);
		// Determine whether the user completed the interaction; if
		// so then do additional cleanup.
		if (this.interaction.isDone()) {
			finish();
			return true;
		}
		// If the start point has been set then notify the listener
		if (this.interaction.getCount() == 1) {
			if (this.listener != null) {
				this.listener.onHandleSelected(handle);
				this.listener.onPointSelected(vtx);
			}
		}
		return true;
	}

	/**
	 * Applies the delta from the start point to the pointer position.
	 */
	@Override
	protected boolean handleMove(@Nullable PointerEvent event) {
		if (this.interaction == null) {
			Log.logger.error(stringTable[12]);
			return false;
		}
		if (this.interaction.getCount() == 1) {
			if (event == null || event.getPosition() == null)
				return false;
			// Get the start point
			GeoPoint start = ((PointSelector) this.interaction).getPoint(0);
			// Get mouse position.
			GeoPoint stop = event.getPosition().getPoint();
			// Fire update listener.
			if (this.listener != null) {
				listener.onPointMoved(stop);
			}
			applyDelta(VectorMath.difference(start, stop));
			return true;
		}
		return false;
	}

	/**
	 * Starts a rotation interaction.
	 */
	protected void startDragging() {
		// cancel any active interactions
		resetInteraction(false);
		// Create the interaction
		interaction = new Rotation();
		// Handle completion
		Function<Object, Result2> result = o -> {
			if (o instanceof Tuple) {
				applyDelta(new Vector3((Tuple) o));
				finish();
				return Result2.SUCCESS;
			}
			// Failure!
			Log.logger.error(stringTable[17] + o.getClass().getSimpleName());
			// Disposal
			finish();
			return Result2.FAILED;
		};
		Session pool = Session.getInstance();
		pool.start(interaction, null, result);
	}

	/**
	 * Returns the handle.
	 */
	public Handle getHandle() {
		return handle;
	}

	/**
	 * Assigns the handle.
	 * 
	 * @param handle the handle
	 */
	public void setHandle(Handle handle) {
		this.handle = handle;
	}

	private static final String[] stringTable;
	static {
		String[] table = new String[19];
		java.util.Arrays.fill(table, "");
		int index = 0;

		String data = "";
		int dataLength = "".length();
		char partLength = '\u0018';
		int pos = -1;
		int key = 50;
		boolean lastBlock = false;

		while (dataLength > 0) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			// Each part is masked with the block key and a 7-entry cycle.
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 73;
					break;
				case 4:
					mask = 25;
					break;
				case 5:
					mask = 7;
					break;
				default:
					mask = 95;
					break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			table[index++] = new String(chars).intern();
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			// Switch to the second block.
			lastBlock = true;
			data = "";
			dataLength = "".length();
			partLength = '"';
			pos = -1;
			key = 9;
		}
		stringTable = table;
	}
}
