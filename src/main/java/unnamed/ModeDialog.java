package unnamed;

import config.AppConfig;
import config.Feature;
import config.RenderSettings;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/** The dialog to change feature settings. */
public class ModeDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private RenderSettings settings = null;

	private JColorChooser colorChooser;
	private JButton colorBtn1, colorBtn2;
	private int colorBtnIndex; // which button was activated
	private final ButtonGroup radioGroup = new ButtonGroup();
	/**
	 * 0: user pressed okay and the settings are applied. the dialog is closed.<br />
	 * 2: the dialog was just created.<br />
	 */
	private int dialogResult = 2;
	/** The feature type. */
	private Feature mode = Feature.VIRTUAL;
	private JSlider typeSlider, countSlider;

	private JRadioButton disableRadio, patchRadio, hqRadio, flattenRadio;
	private JTextField textField1, textField2;
	private JLabel label1, label2;
	private RangeSlider offsetSlider, thresholdSlider, scaleSlider;

	private String OK;
	private String CANCEL;

	private JTextArea infoTextArea;
	private JLabel sampleLabel;
	private int changeEnabledTick = 0;
	private JButton okBtn, cancelBtn, resetBtn;

	private AppConfig cfg;

	private static final String[] STRINGS;

	// decodes the packed string table
	static {
		String[] decoded = new String[84];
		java.util.Arrays.fill(decoded, "");
		int index = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0005';
		int pos = -1;
		outer: while (packedLength > 0) {
			int key = 41;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				int unusedStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int remaining = charCount;
				char[] buffer = chars;
				int keyCopy = key;
				int ready;
				if (charCount <= 1) {
					ready = 0;
				} else {
					ready = 1;
				}
				while (true) {
					if (ready != 0) {
						int limit = remaining;
						char[] bufferAlias = buffer;
						int keyAlias = keyCopy;
						remaining = limit;
						if (limit <= charIndex) {
							String value = new String(buffer).intern();
							int limitCopy = remaining;
							switch (currentStage) {
							case 0:
								decoded[index++] = value;
								if ((pos += chunkLength) < packedLength) {
									chunkLength = packed.charAt(pos);
									break;
								}
								break outer;
							default:
								decoded[index++] = value;
								if ((pos += chunkLength) < packedLength) {
									chunkLength = packed.charAt(pos);
									continue outer;
								}
								packed = "";
								packedLength = "".length();
								chunkLength = '&';
								pos = -1;
								break;
							}
							key = 25;
							pos++;
							chunk = packed.substring(pos, pos + chunkLength);
							stage = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int mixKey = keyCopy;
					char[] target = buffer;
					int targetIndex = charIndex;
					while (true) {
						char[] out = target;
						int slot = targetIndex;
						int mix = mixKey;
						char original = target[targetIndex];
						int shift;
						switch (charIndex % 7) {
						case 0:
							shift = 113;
							break;
						case 1:
							shift = 47;
							break;
						case 2:
							shift = 95;
							break;
						case 3:
							shift = 82;
							break;
						case 4:
							shift = 118;
							break;
						case 5:
							shift = 41;
							break;
						default:
							shift = 126;
							break;
						}
						out[slot] = (char) (original ^ (mix ^ shift));
						charIndex++;
						if (keyCopy != 0) {
							ready = 1;
							break;
						}
						mixKey = keyCopy;
						target = buffer;
						targetIndex = keyCopy;
					}
				}
			}
		}
		STRINGS = decoded;
	}

	public ModeDialog(Window parent, Feature initialMode) {
		super(parent, initialMode.getLabel() + Messages.get(STRINGS[17]),
				Dialog.ModalityType.APPLICATION_MODAL);
		mode = initialMode;
		cfg = AppConfig.getInstance();
		OK = Messages.get(STRINGS[7]);
		CANCEL = Messages.get(STRINGS[68]);
		colorChooser = new JColorChooser();
		colorChooser.setPreviewPanel(new JPanel());
		getContentPane().setLayout(
				new MigLayout("", STRINGS[41], STRINGS[74]));
		buildInfoArea();
		buildCountSlider();
		buildValueFields();
		buildModeRadios();
		buildColorButtons();
		buildScaleSlider();
		buildThresholdSlider();
		buildTypeSlider();
		buildOffsetSlider();
		buildActionButtons();
		pack();
		setLocationRelativeTo(parent);
		loadSettings(new RenderSettings(Defaults.getInstance().getFor(mode)));
		updateInfo();
		refreshState();
	}

	private void buildCountSlider() {
		String sampleTooltip = Messages.get(STRINGS[72]);
		String sampleLabelText = Messages.get(STRINGS[20]);
		sampleLabel = new JLabel(sampleLabelText + "");
		getContentPane().add(sampleLabel, STRINGS[67]);
		sampleLabel.setToolTipText(sampleTooltip);
		countSlider = new JSlider(1, 128);
		countSlider.setToolTipText(sampleTooltip);
		countSlider.setValue(0);
		getContentPane().add(countSlider, STRINGS[33]);
		SliderBinder.bindLabel(countSlider, value -> value + STRINGS[80]);
		countSlider
				.addChangeListener(new SliderChangeListener(this));

	}

	private void buildValueFields() {
		String firstValueTooltip = Messages.get(STRINGS[34]);
		label1 = new JLabel(Messages.get(STRINGS[31]) + STRINGS[0]);
		getContentPane().add(label1, STRINGS[45]);
		label1.setToolTipText(firstValueTooltip);
		textField1 = new JTextField();
		textField1.setToolTipText(firstValueTooltip);
		textField1.setColumns(10);
		getContentPane().add(textField1, STRINGS[39]);
		String secondValueTooltip = Messages.get(STRINGS[46]);
		label2 = new JLabel(Messages.get(STRINGS[10]) + STRINGS[62]);
		label2.setToolTipText(secondValueTooltip);
		getContentPane().add(label2, STRINGS[24]);
		textField2 = new JTextField();
		textField2.setToolTipText(secondValueTooltip);
		textField2.setColumns(10);
		getContentPane().add(textField2, STRINGS[35]);
	}

	private void buildModeRadios() {
		JLabel radioIcons = new JLabel(Messages.get(STRINGS[60]) + "");
		getContentPane().add(radioIcons, STRINGS[22]);
		disableRadio = new JRadioButton(Messages.get(STRINGS[30]));
		disableRadio.setToolTipText(Messages.get(STRINGS[11]));
		radioGroup.add(disableRadio);
		disableRadio.addActionListener(e -> updateFieldEnabled());
		getContentPane().add(disableRadio, STRINGS[38]);
		patchRadio = new JRadioButton(Messages.get(STRINGS[61]));
		patchRadio.setToolTipText(Messages.get(STRINGS[9]));
		radioGroup.add(patchRadio);
		patchRadio.addActionListener(e -> updateFieldEnabled());
		getContentPane().add(patchRadio, STRINGS[57]);
		hqRadio = new JRadioButton(Messages.get(STRINGS[18]));
		hqRadio.setToolTipText(Messages.get(STRINGS[66]));
		radioGroup.add(hqRadio);
		hqRadio.addActionListener(e -> updateFieldEnabled());
		getContentPane().add(hqRadio, STRINGS[5]);
		flattenRadio = new JRadioButton(Messages.get(STRINGS[73]));
		flattenRadio.setToolTipText(Messages.get(STRINGS[82]));
		radioGroup.add(flattenRadio);
		flattenRadio.addActionListener(e -> updateFieldEnabled());
		getContentPane().add(flattenRadio, STRINGS[5]);
	}

	private void buildColorButtons() {
		JLabel colorsLabel = new JLabel(Messages.get(STRINGS[75]) + "");
		getContentPane().add(colorsLabel, STRINGS[37]);
		final ActionListener okListener = e -> {
			final boolean isUsingSystemTray = PreferencesDialog.getModeCode() != 0;
			Color newColor = colorChooser.getColor();
			if (newColor != null) {
				newColor = new Color(newColor.getRed(), newColor.getGreen(),
						newColor.getBlue(),
						Math.max(1, ColorUtil.getAlpha(newColor)));
				if (colorBtnIndex == 0) {
					settings.setPrimaryColor(newColor);
					colorBtn1.setBackground(newColor);
					if (!isUsingSystemTray)
						return;
				}
				settings.setSecondaryColor(newColor);
				colorBtn2.setBackground(newColor);
			}
		};
		final ActionListener cancelListener = null;

		colorBtn1 = new JButton(Messages.get(STRINGS[76]));
		colorBtn1.setToolTipText(Messages.get(STRINGS[69]));
		colorBtn1.addActionListener(e -> {
			colorBtnIndex = 0;
			JColorChooser.createDialog(this,
					STRINGS[81], true, colorChooser,
					okListener, cancelListener).setVisible(true);
		});
		getContentPane().add(colorBtn1, STRINGS[13]);

		colorBtn2 = new JButton(Messages.get(STRINGS[54]));
		colorBtn2.setToolTipText(Messages.get(STRINGS[15]));
		colorBtn2.addActionListener(e -> {
			colorBtnIndex = 1;
			JColorChooser.createDialog(this,
					STRINGS[70], true, colorChooser,
					okListener, cancelListener).setVisible(true);
		});
		getContentPane().add(colorBtn2, STRINGS[83]);
		Bindings.refresh();
	}

	private void buildScaleSlider() {
		String tooltip = Messages.get(STRINGS[21]);
		JLabel label = new JLabel(Messages.get(STRINGS[56]) + "");
		label.setToolTipText(tooltip);
		getContentPane().add(label, STRINGS[43]);
		scaleSlider = new RangeSlider(0.1f, 4.1f, 0.1f);
		scaleSlider.setToolTipText(tooltip);
		getContentPane().add(scaleSlider, STRINGS[48]);
		SliderBinder.bindLabel(scaleSlider, scaleSlider.getFormatter()
				.andThen(d -> String.format(STRINGS[19], d)));
	}

	private void buildThresholdSlider() {
		String tooltip = Messages.get(STRINGS[40]);
		JLabel bts = new JLabel(Messages.get(STRINGS[12])
				+ "");
		bts.setToolTipText(tooltip);
		getContentPane().add(bts, STRINGS[23]);
		thresholdSlider = new RangeSlider(0.1f, 6.1f, 0.1f);
		thresholdSlider.setToolTipText(tooltip);
		getContentPane().add(thresholdSlider, STRINGS[71]);
		SliderBinder.bindLabel(thresholdSlider, thresholdSlider.getFormatter()
				.andThen(s -> String.format(STRINGS[29], s)));
	}

	private void buildTypeSlider() {
		String tooltip = Messages.get(STRINGS[59]);
		JLabel assocLabel = new JLabel(Messages.get(STRINGS[78]) + "");
		assocLabel.setToolTipText(tooltip);
		getContentPane().add(assocLabel, STRINGS[1]);
		typeSlider = new JSlider(1, 2);
		typeSlider.setToolTipText(tooltip);
		typeSlider.setValue(1);
		getContentPane().add(typeSlider, STRINGS[26]);
		SliderBinder.bindLabel(typeSlider, value -> "" + value);

	}

	private void buildOffsetSlider() {
		String tooltip = Messages.get(STRINGS[14]);
		JLabel videoTimeOffsetLabel = new JLabel(Messages
				.get(STRINGS[32]) + "");
		videoTimeOffsetLabel.setToolTipText(tooltip);
		getContentPane().add(videoTimeOffsetLabel, STRINGS[2]);
		offsetSlider = new RangeSlider(-1.0, 1.0, 0.1);
		offsetSlider.setToolTipText(tooltip);
		Hashtable labels = new Hashtable();
		labels.put(Integer.valueOf(0),
				new JLabel(Messages.get(STRINGS[49])));
		labels.put(Integer.valueOf(20),
				new JLabel(Messages.get(STRINGS[28])));
		offsetSlider.setLabelTable(labels);
		offsetSlider.setPaintLabels(true);
		getContentPane().add(offsetSlider, STRINGS[44]);
		SliderBinder.bindLabel(offsetSlider, offsetSlider.getFormatter()
				.andThen(v -> String.format(STRINGS[8], v)));
	}

	private void buildInfoArea() {
		infoTextArea = new JTextArea();
		infoTextArea.setWrapStyleWord(true);
		infoTextArea.setLineWrap(true);
		infoTextArea.setEditable(false);
		getContentPane().add(infoTextArea, STRINGS[77]);

	}

	private void buildActionButtons() {
		resetBtn = new JButton(Messages.get(STRINGS[52]));
		resetBtn.addActionListener(e -> resetSettings());
		getContentPane()
				.add(resetBtn, STRINGS[42]);
		okBtn = new JButton(OK);
		okBtn.setIcon(IconLoader.load(STRINGS[55],
				STRINGS[6], 12));
		okBtn.addActionListener(e -> {
			if (!commitSettings())
				return;

			// apply the current settings
			boolean showRestartDialog = true;
			saveSettings(settings, cfg.isPersistent());
			refreshState();
			// Close the dialog
			if (showRestartDialog) {
				dialogResult = 0;
				setVisible(false);
			}
		});
		getContentPane().add(okBtn, STRINGS[64]);
		cancelBtn = new JButton(CANCEL);
		cancelBtn
				.setIcon(IconLoader.load(STRINGS[27],
						STRINGS[36], 12));
		cancelBtn.addActionListener(e -> {
			final int initialMode = PreferencesDialog.getMode();
			cancelBtn.setText(Messages.get(STRINGS[53]));
			cancelBtn.setEnabled(false);
			if (mode != Feature.DEMO_HQ_FLATTEN || changeEnabledTick != 1) {
				setVisible(false);
				if (initialMode != 0)
					return;
			}
			AppConfig.getInstance().abort();
		});
		getContentPane().add(cancelBtn, STRINGS[4]);
	}

	private void updateInfo() {
		ImageVariant version = cfg.getImageVariant();
		if (version == null)
			JOptionPane.showMessageDialog(null, Messages
					.get(STRINGS[50]), "",
					JOptionPane.WARNING_MESSAGE);
		String text = AppConfig.getInfoText(version);

		if (text != null) {
			if (version == ImageVariant.ORIG && mode == Feature.DEMO_PATCH)
				text += Messages.get(STRINGS[58]) + Messages.get(STRINGS[65])
						+ Messages.get(STRINGS[47]);

			infoTextArea.setText(text);
			Bindings.setState(infoTextArea, 2);
		}
	}

	private void refreshState() {
		final boolean enabled = changeEnabledTick == 0;
		Bindings.setEnabled(this, enabled);
		okBtn.setEnabled(changeEnabledTick != 1);
		resetBtn.setEnabled(enabled);
		cancelBtn.setEnabled(!AppConfig.getInstance().isProcessing()
				&& changeEnabledTick != 2);
		if (enabled)
			updateFieldEnabled();
		boolean sampleMode = mode != Feature.VIRTUAL;
		sampleLabel.setEnabled(sampleMode);
		countSlider.setEnabled(sampleMode);
		offsetSlider.setEnabled(!AppConfig.readOnly);
	}

	private void resetSettings() {
		loadSettings(null);
	}

	private void loadSettings(RenderSettings newSettings) {
		final boolean isUsingSystemTray = PreferencesDialog.getMode() != 0;
		// set the settings
		settings = newSettings == null ? new RenderSettings(mode)
				: newSettings;
		radioGroup.clearSelection();
		switch (settings.getMode()) {
		case (byte) 0: {
			disableRadio.setSelected(true);
			if (isUsingSystemTray)
				break;
		}
		case (byte) 1: {
			patchRadio.setSelected(true);
			if (isUsingSystemTray)
				break;
		}
		case (byte) 2: {
			hqRadio.setSelected(true);
			if (isUsingSystemTray)
				break;
		}
		case (byte) 3: {
			flattenRadio.setSelected(true);
			if (isUsingSystemTray)
				break;
		}
		}
		updateFieldEnabled();
		colorBtn1.setBackground(settings.getPrimaryColor());
		colorBtn2.setBackground(settings.getSecondaryColor());
		textField1.setText(String.format(STRINGS[3], settings.getFirstValue()));
		textField2.setText(String.format(STRINGS[79], settings.getSecondValue()));
		offsetSlider.setDoubleValue(settings.getOffset());
		scaleSlider.setDoubleValue(settings.getScale());
		thresholdSlider.setDoubleValue(settings.getThreshold());
		typeSlider.setValue(settings.getType());
		countSlider.setValue(settings.getCount() & 0xFF); // the count (1 to 128) is kept in an unsigned byte

		updateSampleInfo();

	}

	final void updateSampleInfo() {
		final boolean isUsingSystemTray = PreferencesDialog.getMode() != 0;
		if (mode != Feature.DEMO_PATCH
				&& mode != Feature.DEMO_HQ_FLATTEN)
			return;
		float sampleFps = countSlider.getValue();
		int totalSamples = cfg.getSamples(null, sampleFps).size();
		int tick = 0;
		if (totalSamples <= 0) {
			tick = mode == Feature.DEMO_PATCH ? 2 : 3;
			if (!isUsingSystemTray)
				tick = 0;
		}
		Bindings.setState(sampleLabel, tick);
		Bindings.setState(infoTextArea, tick);
		infoTextArea.setText(totalSamples + Messages.get(STRINGS[63]));
	}

	private void updateFieldEnabled() {
		colorBtn2.setEnabled(!disableRadio.isSelected());
		textField1.setEnabled(!disableRadio.isSelected());
		label1.setEnabled(!disableRadio.isSelected());
		textField2.setEnabled(patchRadio.isSelected());
		label2.setEnabled(patchRadio.isSelected());
	}

	/**
	 * Reads from member components and sets settings accordingly, then asks
	 * the user to confirm.
	 * 
	 * @return false if an input could not be parsed or the user declined,
	 *         true otherwise
	 */
	public boolean commitSettings() {
		final boolean isUsingSystemTray = PreferencesDialog.getMode() != 0;
		// figure out what checkbox is selected
		selection: {
			if (disableRadio.isSelected()) {
				settings.setMode((byte) 0);
				if (isUsingSystemTray)
					break selection;
			}
			if (patchRadio.isSelected()) {
				settings.setMode((byte) 1);
				if (isUsingSystemTray)
					break selection;
			}
			if (hqRadio.isSelected()) {
				settings.setMode((byte) 2);
				if (isUsingSystemTray)
					break selection;
			}
			if (flattenRadio.isSelected()) {
				settings.setMode((byte) 3);
			}
		}
		try {
			settings.setFirstValue(Numbers.parseInRange(textField1.getText(),
					0.0, 100.0).floatValue());
			settings.setSecondValue(Numbers.parseInRange(textField2.getText(),
					0.0, 1.0).floatValue());
		} catch (Exception e) {
			Toolkit.getDefaultToolkit().beep();
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
		// set misc. settings
		settings.setOffset((float) offsetSlider.getDoubleValue());
		settings.setScale((float) scaleSlider.getDoubleValue());
		settings.setThreshold((float) thresholdSlider.getDoubleValue());
		settings.setType((byte) typeSlider.getValue());
		settings.setCount((byte) countSlider.getValue());
		AppConfig.getInstance();
		// ask the user to confirm the changes
		Window parent = SwingUtilities.getWindowAncestor(this);
		int p = JOptionPane.showConfirmDialog(
				parent, Messages.get(STRINGS[51]),
				Messages.get(STRINGS[16]),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
		// allow further edit when the user declines
		if (p == JOptionPane.NO_OPTION)
			return false;
		return true;
	}

	public RenderSettings getSettings() {
		return settings;
	}

	/**
	 * 
	 * @return 0: user pressed ok and the settings are applied.
	 */
	public int showAndGetResult() {
		setVisible(true);
		return dialogResult;
	}

	public static boolean showDialog(final Window parent,
			Feature mode, boolean async) {
		final boolean isUsingSystemTray = PreferencesDialog.getModeCode() != 0;
		switch (mode) {
		case VIRTUAL:
		case DEMO_PATCH:
		case DEMO_HQ_FLATTEN:
			if (!isUsingSystemTray)
				break;
		default:
			Log.logger.error(STRINGS[25] + mode);
			return false;
		}
		final ModeDialog fe = new ModeDialog(parent, mode);
		if (fe.showAndGetResult() == 0) {
			RenderSettings settings = fe.getSettings();
			AppConfig.getInstance().beginApply();
			saveSettings(settings, false);
			return true;
		}
		return false;
	}

	/**
	 * Hands the settings to the configuration and refreshes the view.
	 * 
	 * @param settings
	 * @param saveToFile
	 */
	private static void saveSettings(RenderSettings settings,
			boolean saveToFile) {
		AppConfig.getInstance().applySettings(settings, saveToFile);
		App2.getInstance().getMainWindow().getView()
				.refresh();
	}
}
