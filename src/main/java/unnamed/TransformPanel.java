/*
 * A Swing panel that moves or rotates the active selection of a drawing by a fixed amount along
 * one of three local frame axes. The constructor lays out a decrement button, three mutually
 * exclusive mode toggles, the quantity editor's slider, an increment button and a value label.
 * Each toggle writes a mode string, and applyStep later compares that string to choose the axis.
 * Both step buttons call applyStep with -1 or +1; it reads the editor's amount through getValue,
 * pushes the change into the drawing and then notifies StepListeners. Unit events from LocaleBus
 * rebuild the editor and refresh the label.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Observable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

import ranges.Vector3;

public class TransformPanel extends JPanel {

	private JPanel controlPanel;
	/**
	 * Re-entrancy guard for fireStepEvent: while listeners are being notified, a nested call fires
	 * nothing.
	 */
	private boolean updating = false;
	/**
	 * The three mode constants are assigned at the end of the static initializer from table
	 * entries 33, 7 and 42, the same entries the toggles write into mode and applyStep compares
	 * against.
	 */
	public static final String MODE_PRIMARY;
	public static final String MODE_SECONDARY;
	public static final String MODE_TERTIARY;
	/**
	 * Case numbers used by getModeOrdinalMap: TRANSLATE maps to 1, ROTATE to 2 and DEFAULT to
	 * OPTION_TWO + 1, which is 3.
	 */
	public static final int OPTION_ONE = 1;

	public static final int OPTION_TWO = 2;
	
	/**
	 * Holds the entry written by the last toggle pressed; applyStep picks the axis from it and
	 * refreshLabel shows it.
	 */
	private String mode;

	private int precision = 1;
	private App workspace = null;
	private static final long serialVersionUID = 1L;
	private final EventListenerList listeners;
	/**
	 * Replaced with a new editor on every unit event, so a reference held elsewhere can point to
	 * an editor that is no longer in the panel.
	 */
	public QuantityEditor quantityEditor;
	private JButton increaseButton;
	private JButton decreaseButton;
	/**
	 * Horizontal margin of both step buttons; the constructor sets it to 1.
	 */
	private int padding;
	/**
	 * Only assigned in the constructor, so getScale always returns 1.0.
	 */
	private double scale;
	private JPanel modePanel;
	private JToggleButton primaryModeButton;
	private JToggleButton secondaryModeButton;
	private JToggleButton tertiaryModeButton;
	/**
	 * Groups the three toggles so that selecting one deselects the others.
	 */
	private final ButtonGroup modeGroup;
	private JPanel valuePanel;
	private JLabel valueLabel;
	/**
	 * Fixed for the panel's lifetime; it decides whether the editor edits a length or an angle,
	 * and which base unit getValue converts to.
	 */
	private final TransformMode transform;
	private DisplayUnit displayUnit;

	/**
	 * Listeners are keyed by StepListener.class in an EventListenerList; getStepListeners returns
	 * an array, so changes to the list during fireStepEvent do not alter the loop already running.
	 */
	public void addStepListener(final StepListener listener) {
		this.listeners.add(StepListener.class, listener);
	}

	public void removeStepListener(final StepListener listener) {
		this.listeners.remove(StepListener.class, listener);
	}

	public StepListener[] getStepListeners() {
		return this.listeners.getListeners(StepListener.class);
	}

	public DisplayUnit getDisplayUnit() {
		return this.displayUnit;
	}

	public void setDisplayUnit(final DisplayUnit displayUnit) {
		this.displayUnit = displayUnit;
	}

	/**
	 * Converts the editor's quantity to a base unit before handing it to the drawing: metres for
	 * TRANSLATE and radians for ROTATE, so 5 cm becomes 0.05. A DEFAULT transform passes the
	 * quantity through unconverted. Null is returned only when no quantity remains after the
	 * switch, and applyStep treats that as "do nothing".
	 */
	public Double getValue() {

		final boolean metric = TransformPanel.isActive();

		Quantity quantity = this.quantityEditor.getQuantity();

		switch (this.transform) {
			case TRANSLATE :
				quantity = quantity.convertTo(LengthUnit.METRE);
				break;
			case ROTATE :
				quantity = quantity.convertTo(AngleUnit.RADIAN);
				if (metric) {
					quantity = quantity.convertTo(LengthUnit.METRE);
				}
				break;
			default :
				break;
		}

		if (quantity != null) {
			return quantity.doubleValue();
		}

		return null;
	}

	public double getScale() {
		return this.scale;
	}

	/**
	 * Any exception while building the components is logged at debug level and swallowed, so a
	 * failure leaves later fields such as increaseButton or valueLabel unset.
	 */
	public TransformPanel(final App app, final String title, final int step,
			final int padding, TransformMode transform) {
		super();

		// Starts in the primary mode, matching primaryModeButton being selected below.
		this.mode = TransformPanel.strings[33];
		this.precision = 1;
		this.workspace = null;
		this.listeners = new EventListenerList();
		this.padding = 1;
		this.scale = 1.0D;
		this.modeGroup = new ButtonGroup();
		this.displayUnit = AppContext.getDisplayUnit();
		this.setBorder(null);
		this.transform = transform;

		/**
		 * create value slider with display and decrement/increment
		 * buttons
		 */

		this.workspace = app;

		try {

			this.controlPanel = new JPanel();
			setLayout(new MigLayout(TransformPanel.strings[20],
					TransformPanel.strings[19], TransformPanel.strings[46]));
			setPreferredSize(new Dimension(140, 86));

			this.controlPanel.setLayout(new MigLayout(
					TransformPanel.strings[48], TransformPanel.strings[40],
					TransformPanel.strings[27]));

			// Components are added to controlPanel in this order: mode panel, decrease button,
			// slider, increase button, value panel. MigLayout places components in add order
			// unless their constraints name a cell.
			add(this.controlPanel, TransformPanel.strings[23]);

			this.decreaseButton = new JButton("");
			this.decreaseButton.setIcon(IconLoader.load(TransformPanel.strings[25], TransformPanel.strings[26], 16));
			this.decreaseButton.setMargin(new Insets(0, this.padding, 0, this.padding));
			// The decrease button steps in the negative direction of the chosen axis.
			this.decreaseButton.addActionListener(e -> {
				final int n = -1;
				applyStep(n);
			});

			this.modePanel = new JPanel();
			this.controlPanel.add(this.modePanel, TransformPanel.strings[14]);
			this.modePanel.setLayout(new MigLayout(TransformPanel.strings[48],
					TransformPanel.strings[5], TransformPanel.strings[53]));

			this.primaryModeButton = new JToggleButton("");
			// Selected at start and mode set again, so the visible toggle and the mode string
			// agree before any click.
			this.primaryModeButton.setSelected(true);
			this.mode = TransformPanel.strings[33];
			this.modeGroup.add(this.primaryModeButton);
			final String path = TransformPanel.strings[45];
			this.primaryModeButton.setIcon(IconLoader.load(path,TransformPanel.strings[38] , 24));
			this.primaryModeButton.setSelectedIcon(IconLoader.load(path, TransformPanel.strings[6], 24));
			this.primaryModeButton.setToolTipText(TransformPanel.strings[44]);
			this.primaryModeButton.setMargin(new Insets(0, 0, 0, 0));
			this.primaryModeButton.setBorderPainted(false);
			this.primaryModeButton.setOpaque(true);
			this.primaryModeButton.setContentAreaFilled(false);
			// Each toggle updates mode and then the label, so the label always names the mode that
			// the next step will use.
			this.primaryModeButton.addActionListener(e -> {
				this.mode = TransformPanel.strings[33];
				refreshLabel();
			});
			this.modePanel.add(this.primaryModeButton, TransformPanel.strings[0]);

			this.secondaryModeButton = new JToggleButton("");

			this.modeGroup.add(this.secondaryModeButton);
			this.secondaryModeButton.setIcon(IconLoader.load(path, TransformPanel.strings[43], 24));
			this.secondaryModeButton.setSelectedIcon(IconLoader.load(path, TransformPanel.strings[51], 24));
			this.secondaryModeButton.setToolTipText(TransformPanel.strings[31]);
			this.secondaryModeButton.setMargin(new Insets(0, 0, 0, 0));
			this.secondaryModeButton.setBorderPainted(false);
			this.secondaryModeButton.setFocusPainted(true);
			this.secondaryModeButton.setOpaque(true);
			this.secondaryModeButton.setContentAreaFilled(false);
			this.secondaryModeButton.addActionListener(e -> {
				this.mode = TransformPanel.strings[7];
				refreshLabel();
			});
			this.modePanel.add(this.secondaryModeButton,
					TransformPanel.strings[28]);

			this.tertiaryModeButton = new JToggleButton("");
			this.modeGroup.add(this.tertiaryModeButton);
			this.tertiaryModeButton.setIcon(IconLoader.load(path, TransformPanel.strings[10], 24));
			this.tertiaryModeButton.setSelectedIcon(IconLoader.load(path, TransformPanel.strings[11], 24));
			this.tertiaryModeButton.setToolTipText(TransformPanel.strings[35]);
			this.tertiaryModeButton.setMargin(new Insets(0, 0, 0, 0));
			this.tertiaryModeButton.setBorderPainted(false);
			this.tertiaryModeButton.setFocusPainted(true);
			this.tertiaryModeButton.setOpaque(true);
			this.tertiaryModeButton.setContentAreaFilled(false);
			this.tertiaryModeButton.addActionListener(e -> {
				this.mode = TransformPanel.strings[42];
				refreshLabel();
			});

			this.modePanel.add(this.tertiaryModeButton,
					TransformPanel.strings[8]);

			controlPanel.add(this.decreaseButton, TransformPanel.strings[4]);

			final double number = 1.0F;

			Session.current();
			// The editor starts at 1 in the current default unit of its kind; the slider is added
			// between the two step buttons.
			createQuantityEditor((float) number);

			this.increaseButton = new JButton("");
			this.increaseButton.addActionListener(e -> {
				final int n = 1;
				applyStep(n);
			});
			this.increaseButton.setMargin(new Insets(0, this.padding, 0, this.padding));

			this.increaseButton.setIcon(IconLoader.load(TransformPanel.strings[37],TransformPanel.strings[12], 16));
			this.controlPanel.add(this.increaseButton,TransformPanel.strings[49]);
			this.valuePanel = new JPanel();
			this.controlPanel.add(this.valuePanel,TransformPanel.strings[15]);
			this.valuePanel.setLayout(new MigLayout(TransformPanel.strings[48],TransformPanel.strings[21], TransformPanel.strings[2]));

			this.valueLabel = new JLabel("");
			this.valuePanel.add(this.valueLabel, TransformPanel.strings[32]);

			// Length and angle unit events both rebuild the editor through onValueChanged.
			LocaleBus.addObserver(this::onValueChanged, UnitEventType.LENGTH.getCode());
			LocaleBus.addObserver(this::onValueChanged, UnitEventType.ANGLE.getCode());

			// Called last because it reads both quantityEditor and valueLabel, which must already
			// exist.
			refreshLabel();

		} catch (final Exception e2) {
			Log.logger.debug(Log.stackTrace(e2));
		}
	}

	/**
	 * Rewrites every JTextField that is a direct child of the slider with the editor's formatted
	 * number; text fields nested deeper are not reached.
	 */
	public void updateTextFields(final Observable observable,
			final Object object) {

		for (final Component component : quantityEditor.getSlider()
				.getComponents()) {

			if (component instanceof JTextField) {

				((JTextField) component).setText(quantityEditor.getQuantity()
						.getNumber().format());

			}
		}
	}

	/**
	 * Removes the editor's view, builds a new editor and refreshes the label. Only the bare number
	 * carries over, as a float, while the new editor takes the current default unit: a value of 2
	 * stays 2 in whatever unit is now the default.
	 */
	public void onValueChanged(final Observable observable, final Object object) {
		this.controlPanel.remove(this.quantityEditor.getView());
		createQuantityEditor(
				this.quantityEditor.getQuantity().getNumber().floatValue());
		refreshLabel();
	}

	/**
	 * TRANSLATE builds a length editor and ROTATE an angle editor, each with its default unit.
	 * Each build also registers updateTextFields for the matching unit event and attaches a
	 * RefreshListener2 so that slider changes reach this panel.
	 */
	private void createQuantityEditor(final float number) {
		if (this.transform == TransformMode.TRANSLATE) {
			this.quantityEditor = Bindings.create(ColumnType.LENGTH,
					LengthUnit.getDefault(), number,
					TransformPanel.strings[36], null);

			LocaleBus.addObserver(this::updateTextFields,
					UnitEventType.LENGTH.getCode());
		}

		if (this.transform == TransformMode.ROTATE) {
			this.quantityEditor = Bindings.create(ColumnType.ANGLE,
					AngleUnit.getDefault(), number,
					TransformPanel.strings[41], null);

			LocaleBus.addObserver(this::updateTextFields,
					UnitEventType.ANGLE.getCode());
		}

		((ValueSlider) this.quantityEditor.getSlider())
				.addChangeListener(new RefreshListener2(this));

		this.controlPanel.add(this.quantityEditor.getSlider(),
				TransformPanel.strings[50]);
	}

	
	
	/**
	 * The label format is entry 29, the translated entry 18 and entry 3; it is filled with the
	 * formatted number and the mode with entry 24 removed. The tooltip depends on the global
	 * Preferences transform mode rather than this panel's transform field.
	 */
	public void refreshLabel() {
		final boolean metric = TransformPanel.isActive();

		final TransformMode transformMode = Preferences.getInstance().transformMode;

		String info = null;

		switch (transformMode) {

			case TRANSLATE :
				info = TransformPanel.strings[1];
				break;
			case ROTATE :
				info = TransformPanel.strings[34];
				break;
			default :
				info = TransformPanel.strings[17];
				break;
		}

		final Quantity value = this.quantityEditor.getQuantity();

		final String format = TransformPanel.strings[29] + Translator.translate(TransformPanel.strings[18]) + TransformPanel.strings[3];

		final String string = this.mode.replace(TransformPanel.strings[24], "");

		final String text = String.format(format, value.getNumber().format(),
				string);

		this.valueLabel.setText(text);

		setToolTipText(new Messages(info, value.getUnit().name()).toString());

		if (metric) {
			Settings6.refresh(new Settings6[1]);
		}

	}

	/**
	 * Returns the internal spinner's built-in text field.
	 * 
	 * @param spinner
	 *            the spinner to retrieve the text field from
	 * @return the internal text field - <code>null</code> if not found
	 */
	public JFormattedTextField findTextField(final JSpinner spinner) {
		final JComponent editor = spinner.getEditor();
		if (editor instanceof JSpinner.DefaultEditor) {
			return ((JSpinner.DefaultEditor) editor).getTextField();
		} else {
			// Reached for any editor that is not a JSpinner.DefaultEditor; the editor's class is
			// printed to standard error and null is returned.
			System.err.println(TransformPanel.strings[22]
					+ spinner.getEditor().getClass()
					+ TransformPanel.strings[16]);
			return null;
		}
	}

	/**
	 * Applies a transform to a selection
	 * 
	 * @param direction
	 *            - The positive or negative direction parameter
	 */
	public void applyStep(final int direction) {

		// Each guard below returns silently and leaves the drawing untouched. This happens when
		// there is no drawing, selection or feature, when the mode is DEFAULT or unrecognised,
		// when the feature rejects the transform, or when there is no value. Listeners are
		// notified only after a full apply.
		final Drawing drawing = this.workspace.getDrawing();
		if (drawing == null) {
			return;
		}

		final Selection selection = Selection.getActive();
		if (selection == null) {
			return;
		}

		final Preferences preferences = Preferences.getInstance();
		
		final Feature2 feature = Session.getActiveFeature();
		if (feature == null) {
			return;
		}

		Log.logger.debug(TransformPanel.strings[30] + feature.getName());
		Log.logger.debug(TransformPanel.strings[39]
				+ (Session.current() != null ? Session.current().getPath() : ""));

		final TransformMode transformMode = preferences.transformMode;
		if (transformMode == TransformMode.DEFAULT) {
			return;
		}

		final LocalFrame frame = drawing.getFrame();

		Vector3 vector = null;

		// The primary mode steps along the negated first axis, while the secondary and tertiary
		// modes use the second and third axes as given.
		if (this.mode.equals(TransformPanel.strings[33])) {
			vector = new Vector3(frame.getFirstAxis());
			vector.negate();
		} else if (this.mode.equals(TransformPanel.strings[7])) {
			vector = new Vector3(frame.getSecondAxis());
		} else if (this.mode.equals(TransformPanel.strings[42])) {
			vector = new Vector3(frame.getThirdAxis());
		}

		if (vector == null) {
			return;
		}

		if (!feature.accepts(transformMode, null)) {
			return;
		}

		final Double v = getValue();

		if (v == null) {
			return;
		}

		// The transform mode and precision are applied first, then the signed step: a value of
		// 0.05 with direction -1 gives -0.05 along the axis. The selection's elements are then
		// applied, and only after that are listeners told.
		drawing.apply(feature, transformMode, preferences.precision);
		drawing.apply(feature, vector, v.doubleValue() * direction, selection);

		Drawing.apply(feature, selection.getElements(), true);
		fireStepEvent();
	}

	/**
	 * A single StepEvent is created lazily, only if there is at least one listener, and is shared
	 * by all of them. An exception from a listener is logged and skips the remaining listeners.
	 * The guard is cleared again after the try, so it is reset on both the normal and the failing
	 * path.
	 */
	private void fireStepEvent() {
		try {
			if (!this.updating) {
				this.updating = true;

				StepEvent event = null;
				for (final StepListener l : getStepListeners()) {

					if (event == null) {
						event = new StepEvent(this);
					}

					l.stepPerformed(event);
				}

				this.updating = false;
			}
		} catch (final Exception e) {

			Log.logger.error(TransformPanel.strings[52] + e.getMessage());

		}
		this.updating = false;

	}

	private static volatile int[] switchMap;
	/**
	 * Builds and caches, on first use, a table from TransformMode ordinal to the case numbers 1, 2
	 * and 3. Each constant is set in its own try, so a constant missing at run time leaves its
	 * slot at 0 instead of failing the whole table. Two threads calling at once may each build it,
	 * but both build identical contents.
	 */
	static int[] getModeOrdinalMap() {
		try {
			if (switchMap != null) {
				return switchMap;
			}
		} catch (final NoSuchFieldError e) {
			throw toError(e);
		}

		final int[] map = new int[TransformMode.values().length];

		try {
			map[TransformMode.DEFAULT.ordinal()] = OPTION_TWO + 1;
		} catch (final NoSuchFieldError e) {

		}
		try {
			map[TransformMode.ROTATE.ordinal()] = OPTION_TWO;
		} catch (final NoSuchFieldError e) {

		}

		try {
			map[TransformMode.TRANSLATE.ordinal()] = OPTION_ONE;
		} catch (final NoSuchFieldError e) {

		}

		switchMap = map;
		return switchMap;
	}

	/**
	 * Static, so it is shared by every panel; the static initializer sets it to true, and isActive
	 * stays false until setSuppressed(false) is called.
	 */
	private static boolean suppressed = false;

	public static void setSuppressed(final boolean suppressed) {
		TransformPanel.suppressed = suppressed;
	}

	public static boolean isSuppressed() {
		return suppressed;
	}
	
	public static boolean isActive() {
		return !isSuppressed();
	}

	/**
	 * Returns its argument unchanged; the caller throws it.
	 */
	private static NoSuchFieldError toError(final NoSuchFieldError e) {
		return e;
	}

	/**
	 * A 54-entry table that backs every layout constraint, icon name, tooltip, label format and
	 * mode string in this class.
	 */
	private static final String[] strings;
	static {
		final String[] decoded = new String[54];
		// Pre-filled so that any slot the loop below does not reach is non-null.
		java.util.Arrays.fill(decoded, "");
		int i = 0;

		String string = "";
		int length = "".length();
		setSuppressed(true);

		char c = 28;

		int b = -1;
		// Walks length-prefixed segments: the character before each segment gives its length c.
		// The first pass decodes with key 44; after stage becomes 0, later segments use key 124.
		// Each decoded segment is interned and stored in the next slot.
		outer: for (; length > 0;) {
			int n = 44;
			b++;
			String substring = string.substring(b, b + c);
			int stage = -1;
			for (;;) {
				final char[] chars = substring.toCharArray();
				int k = 0;
				// each character is XORed with the segment key and a rotating mask
				do {
					final int mask;
					switch (k % 7) {
						case 0 : {
							mask = 1;
							break;
						}
						case 1 : {
							mask = 95;
							break;
						}
						case 2 : {
							mask = 79;
							break;
						}
						case 3 : {
							mask = 71;
							break;
						}
						case 4 : {
							mask = 89;
							break;
						}
						case 5 : {
							mask = 114;
							break;
						}
						default : {
							mask = 31;
							break;
						}
					}
					chars[k] = (char) (chars[k] ^ (n ^ mask));
					k++;
				} while (k < chars.length);
				final String intern = new String(chars).intern();
				switch (stage) {
					case 0 : {
						decoded[i++] = intern;
						if ((b += c) < length) {
							c = string.charAt(b);
							break;
						}

						break outer;
					}
					default : {
						decoded[i++] = intern;
						if ((b += c) < length) {
							c = string.charAt(b);
							continue outer;
						}
						string = "";
						length = "".length();
						c = 6;
						b = -1;
						break;
					}
				}
				n = 124;
				b++;
				substring = string.substring(b, b + c);
				stage = 0;
			}
		}
		strings = decoded;
		// Assigned only after strings is complete, because these constants read entries from it.
		MODE_PRIMARY = TransformPanel.strings[33];
		MODE_SECONDARY = TransformPanel.strings[7];
		MODE_TERTIARY = TransformPanel.strings[42];
	}

}
