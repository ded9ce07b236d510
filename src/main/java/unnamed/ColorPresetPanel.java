/*
 * Builds a settings panel whose color button, preset combo box, sliders and checkbox push values
 * into the App2 instance and are kept in step with it. User edits flow through the set* methods,
 * which record values in presetState, mirror them into the controls and then call the matching
 * apply* method on the app. One shared updating flag makes the listener callbacks fired by those
 * methods' own setValue and setSelectedItem calls return at once instead of recursing. The
 * constructor builds both sub-panels before calling loadSettings, which pushes stored settings to
 * the app and then redraws the controls from the app's state.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Panel with a color chooser button, a preset combo box and adjustment sliders.
 */

public class ColorPresetPanel extends JPanel {

	private static final long serialVersionUID = -6616527905946889856L;

	private App2 app;
	/**
	 * Tracks the values currently shown in the controls so they can be turned into a Preset for
	 * the combo box selection.
	 */
	private ColorState presetState = new ColorState();
	private History history = new History();

	private JButton colorButton;
	private JSlider intensitySlider;
	private JSlider sizeSlider;
	private JCheckBox enabledCheckBox;
	private JComboBox<Preset> presetCombo;
	private JColorChooser colorChooser;

	/**
	 * Re-entrancy guard shared by the set* methods, loadSettings and refreshControls; while it is
	 * true, slider, checkbox and combo listeners that fire from programmatic changes do nothing.
	 */
	private boolean updating = false;

	public static final int MAX_SIZE = 50;
	/**
	 * Multiplier applied by setFactor before a preset strength reaches the app, so a strength of
	 * 1.0 becomes 0.2.
	 */
	public static final double STRENGTH_SCALE = 0.2;

	/**
	 * The combo box model is built from this list, with presetState as its first entry.
	 */
	private List<Preset> presets = Strings2.toList(presetState, Strength.SMALL, Strength.MEDIUM, Strength.POWERFUL);

	public ColorPresetPanel(AppContext2 appContext) {

		this.app = appContext.getApp();

		LayoutBuilder builder = new LayoutBuilder();
		setLayout(builder
				.columns(strings[18])
				.rows(strings[4])
				.gap(strings[20])
				.build());

		add(buildColorPanel());
		add(buildAdjustPanel());

		// Runs last because loadSettings and refreshControls write to the controls created by the
		// two build methods.
		loadSettings();
	}

	private JPanel buildColorPanel() {

		// Runs when the chooser dialog's OK button is pressed; the chosen color is applied and the
		// preset selection is updated.
		ActionListener ok = (ActionEvent e) -> {
			Color c = colorChooser.getColor();
			if (c != null) {
				setColor(c, true);
			}
		};

		ActionListener cancel = (ActionEvent e) -> {
			Log.logger.info(strings[15]);
		};

		JPanel panel = new JPanel();

		LayoutBuilder builder = new LayoutBuilder();
		panel.setLayout(builder
				.columns(strings[1])
				.rows(strings[9])
				.gap(strings[10])
				.build());

		JLabel label = new JLabel(Messages.translate(strings[21]));
		label.setToolTipText(Messages.translate(strings[26]));
		panel.add(label);

		// The same chooser is reused for every dialog, so reopening it starts from the last chosen
		// color.
		colorChooser = PreferencesDialog.createColorChooser();

		colorButton = new JButton();
		colorButton.setPreferredSize(new Dimension(60, 25));
		colorButton.setToolTipText(Messages.translate(strings[29]));
		colorButton.setVisible(true);
		colorButton.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLACK));
		colorButton.setMargin(new Insets(0, 0, 0, 0));
		colorButton.setFocusPainted(false);
		colorButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		colorButton.addActionListener(e -> {
			JDialog dialog = JColorChooser.createDialog(ColorPresetPanel.this,
					Messages.translate(strings[19]),
					true,  //modal
					colorChooser,
					ok,  // OK button handler
					cancel);
			
			// The dialog is modal, so this call blocks until OK or Cancel closes it.
			dialog.setVisible(true);
		});

		panel.add(colorButton);

		return panel;
	}

	private JPanel buildAdjustPanel() {

		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),
				Messages.translate(strings[13]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setLayout(new MigLayout("", strings[17], strings[22]));

		JLabel label = new JLabel(Messages.translate(strings[27]));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(label, strings[12]);

		// Preset
		presetCombo = new JComboBox<>(new DefaultComboBoxModel<>(new Vector<>(presets)));
		panel.add(presetCombo, strings[24]);
		// Intensity is scaled from the app's fraction to the slider's percent scale, so 0.35
		// becomes 35.
		Preset current = new ColorState(app.getSizeValue(), (int) (app.getIntensity() * 100), app.isEnabled()).toPreset();
		history.record(current);
		presetCombo.setSelectedItem(current);
		// The listener is added after the initial selection, so selecting the current preset above
		// does not trigger applyPreset.
		presetCombo.addActionListener(this::onPresetChanged);

		// Strength
		label = new JLabel(Messages.translate(strings[23]));
		label.setToolTipText(Messages.translate(strings[8]));
		label.setHorizontalAlignment(SwingConstants.LEFT);
		panel.add(label, strings[6]);

		// The range -100 to 100 maps to an app intensity of -1.0 to 1.0 in setIntensity.
		intensitySlider = new JSlider(-100, 100);
		intensitySlider.setValue(0); // will be changed later from App settings
		SliderBinder.bind(intensitySlider, n -> {
			return String.format(strings[2], n);
		});
		intensitySlider.addChangeListener(e -> {
			setIntensity(intensitySlider.getValue(), true);
		});
		panel.add(intensitySlider, strings[28]);
		
		// Size
		label = new JLabel(Messages.translate(strings[11]));
		panel.add(label, strings[16]);

		// Size runs from 2 to MAX_SIZE, and setSize casts to int within this range.
		sizeSlider = new JSlider(2, MAX_SIZE);
		SliderBinder.bind(sizeSlider, n -> {
			return String.format(strings[14], n);
		});
		sizeSlider.addChangeListener(e -> {
			setSize(sizeSlider.getValue(), true);
		});
		sizeSlider.setToolTipText(Messages.translate(strings[3]));
		panel.add(sizeSlider, strings[25]);

		// Enabled CheckBox
		enabledCheckBox = new JCheckBox(Messages.translate(strings[5]), app.isEnabled());
		enabledCheckBox.addActionListener(e -> {
			setEnabledOption(enabledCheckBox.isSelected());
		});
		panel.add(enabledCheckBox, strings[7]);

		return panel;
	}

	private void onPresetChanged(ActionEvent e) {
		applyPreset(presetCombo.getItemAt(presetCombo.getSelectedIndex()));
	}

	/**
	 * Applies the enabled flag, strength and size in that order; each setter sets and clears
	 * updating itself, so they run one after another, and the combo updates they cause are ignored
	 * by this guard.
	 */
	private void applyPreset(Preset preset) {
		if (this.updating) {
			return;
		}
		this.setEnabledOption(preset.isEnabled());
		this.setFactor(preset.getStrength(), true);
		this.setSize(preset.getSize(), true);
	}

	private void setIntensity(int n, boolean updatePreset) {
		if (this.updating) {
			return;
		}
		this.updating = true;

		// Converts slider percent to a fraction, so n = 50 gives 0.5f.
		float f = ((float) n) / 100;

		this.presetState.setIntensity(n);
		// Setting the slider fires its change listener, which returns at once because updating is
		// already true.
		this.intensitySlider.setValue(n);
		if (updatePreset) {
			this.presetCombo.setSelectedItem(this.presetState.toPreset());
		}
		app.applyIntensity(f, updatePreset);

		this.updating = false;
	}

	private void setFactor(double f, boolean updatePreset) {
		if (this.updating) {
			return;
		}
		this.updating = true;
		
		app.applyStrength(f * STRENGTH_SCALE, updatePreset);
		
		this.updating = false;
	}

	private void setColor(Color color, boolean updatePreset) {

		// The button background is set before the guard, so loadSettings still repaints the swatch
		// while updating is true.
		this.colorButton.setBackground(color);

		if (this.updating) {
			return;
		}
		this.updating = true;

		app.applyColor(color, updatePreset);

		this.updating = false;
	}

	public static boolean checkArgs(String[] args) {
		return false;
	}

	private void setSize(double value, boolean updatePreset) {
		if (this.updating) {
			return;
		}
		this.updating = true;

		presetState.setSize((int) value);
		sizeSlider.setValue((int) value);
		if (updatePreset) {
			presetCombo.setSelectedItem(presetState.toPreset());
		}

		app.applySize(value, updatePreset);

		this.updating = false;
	}

	private void setEnabledOption(boolean isEnabled) {
		if (this.updating) {
			return;
		}
		this.updating = true;

		presetState.setEnabled(isEnabled);
		enabledCheckBox.setSelected(isEnabled);
		presetCombo.setSelectedItem(presetState.toPreset());
		
		// The app receives mode 1 for enabled and 0 for disabled; the combo selection is always
		// refreshed here, whatever the caller asked.
		app.applyMode(isEnabled ? 1 : 0, false);

		this.updating = false;
	}

	/**
	 * Reloads the values from the application settings and refreshes the
	 * controls.
	 */
	public void loadSettings() {
		
		try {
			// With updating held true, setSize and setEnabledOption return without effect, and
			// setColor only repaints the button; only applyStrength and the color swatch take
			// effect inside this block.
			updating = true;
			
			// A missing setting unboxes null and throws, and a non-Double value fails the cast;
			// either is logged at debug level and the remaining steps are skipped.
			double strength = (Double) app.getSettings().get((Object) strings[0]);
			this.app.applyStrength(strength, false);
			this.setColor(app.getColor(), false);
			this.setSize(app.getSizeValue(), false);
			this.setEnabledOption(app.isEnabled());
			
		}
		catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		finally {
			// Cleared here so that refreshControls, which checks the same flag, is not blocked.
			updating = false;
		}
		
		refreshControls();
	}
	
	private void refreshControls() {
		
		if (updating) {
			return;
		}
		updating = true;
		
		try {
			
			// Skips the refresh entirely if the controls have not yet been built.
			if (intensitySlider != null) {
				int n = (int) (app.getIntensity() * 100.0);
				intensitySlider.setValue(n);
				
				Color color = app.getColor();
				colorButton.setBackground(color);
				
				// Size is rounded rather than truncated, so an app size of 12.6 puts the slider at
				// 13.
				int size = (int) Math.round((double) app.getSizeValue());
				sizeSlider.setValue(size);
				
				boolean isEnabled = app.isEnabled();
				enabledCheckBox.setSelected(isEnabled);
			}
			
		}
		finally {
			updating = false;
		}
	}

	/**
	 * Map the number from 1 to size to a range from 0.0 to 1.0 while taking the
	 * currently selected algorithm into account.
	 *
	 * @param size maximum number
	 * @param n    number between 1 and size (inclusive)
	 * @return value between 0.0 and 1.0
	 */
	private double normalizedPosition(int size, int n) {

		if (Viewer.defaultMode() == Algorithm.LEGACY) {
			// For n = 3 and size = 5, position is 2 / 4 = 0.5; LEGACY squares it to 0.25,
			// otherwise 0.5 is returned. size must exceed 1 to avoid dividing by zero.
			double position = (double) (n - 1) / (size - 1);
			double min = 0;
			return min + position * position * (1 - min);
		}

		return (double) (n - 1) / (size - 1);
	}

	/**
	 * Map a number from 0 to 1 to an integer index (in increments of 1).
	 *
	 * @param size     the maximum number
	 * @param position position from 0 to 1
	 * @return integer of at least 1
	 */
	private int positionToIndex(int size, double position) {

		if (Viewer.defaultMode() == Algorithm.LEGACY) {
			double min = 0;
			// Inverse of the squared curve: for size = 5 and position 0.5, sqrt(0.5) * 5 is about
			// 3.54, truncated to 3, plus 1 gives 4.
			return 1 + (int) Strings2.clamp(Math.sqrt((position - min) / (1 - min)) * size, 0, 99);
		}

		// For size = 5 and position 0.5, this gives 1 + 2 = 3; the checks below keep the result
		// between 1 and size.
		int n = (int) (1 + position * (size - 1));

		if (n < 1) {
			n = 1;
		}

		if (n > size) {
			n = size;
		}

		return n;
	}

	/**
	 * Layout constraints, message keys and format strings used by the panel, looked up by index.
	 */
	private static final String[] strings;

	static {
		// Thirty slots, each pre-filled with an empty string so any index the loop does not reach
		// still holds a non-null value.
		String[] arr = new String[30];
		int index = 0;
		String str = "";
		int len = "".length();
		char end = ' ';
		int pos = -1;

		java.util.Arrays.fill(arr, "");
		outer:
		while (len > 0) {
			int key = 13;
			pos++;
			// Each segment is preceded by a char whose value gives the segment's length; pos steps
			// past that char and end holds the length.
			String next = str.substring(pos, pos + end);
			int mask = -1;

			while (true) {

				char[] chars = next.toCharArray();
				int i = 0;
				// decode each character with the key and a 7-step table
				do {
					int tableValue;
					switch (i % 7) {
					case 0:
						tableValue = 70;
						break;
					case 1:
						tableValue = 115;
						break;
					case 2:
						tableValue = 64;
						break;
					case 3:
						tableValue = 20;
						break;
					case 4:
						tableValue = 37;
						break;
					case 5:
						tableValue = 75;
						break;
					default:
						tableValue = 93;
						break;
					}
					// Each character is XORed with the current key combined with a table entry
					// chosen by the character's index modulo seven.
					chars[i] = (char) (chars[i] ^ (key ^ tableValue));
					i++;
				} while (i < chars.length);

				String resultStr = new String(chars).intern();

				switch (mask) {
				case 0:
					arr[index++] = resultStr;

					if ((pos += end) < len) {
						end = str.charAt(pos);
						break;
					}
					break outer;

				default:
					arr[index++] = resultStr;

					if ((pos += end) < len) {
						end = str.charAt(pos);
						continue outer;
					}
					str = "";
					len = "".length();
					end = '\r';
					pos = -1;
					break;
				}

				key = 118;
				pos++;
				next = str.substring(pos, pos + end);
				mask = 0;
			}
		}

		strings = arr;
	}

}
