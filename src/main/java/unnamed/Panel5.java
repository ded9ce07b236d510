package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import ranges.Vector3;

public class Panel5 {

	Application owner;

	public JToolBar getToolBar() {
		return toolBar;
	}
	
	private JToolBar toolBar;

	private JRadioButton modeOneRadio = null;
	private JRadioButton modeTwoRadio = null;
	private JRadioButton speedTwoRadio = null;
	private JRadioButton speedOneRadio = null;
	private JRadioButton optionOneRadio = null;
	private JRadioButton optionTwoRadio = null;
	private JRadioButton optionThreeRadio = null;
	private JRadioButton autoRadio = null;
	private JRadioButton radioTen = null;
	private JRadioButton radioEleven = null;
	private JButton firstButton = null;
	private JButton secondButton = null;
	private JButton thirdButton = null;
	private JButton fourthButton = null;
	private JButton fifthButton = null;
	private JLabel infoLabel = null;
	private GaugeBar gauge = new GaugeBar();
	private boolean built = false;

	private Clipboard clipboard = null;

	public Panel5(Application owner) {
		this.owner = owner;
		toolBar = buildToolBar();
	}

	private JToolBar buildToolBar() {
		final JToolBar bar = new JToolBar(JToolBar.HORIZONTAL);

		bar.setFloatable(false);
		
		String jarResourcesPath = strings[3];
		int ICONSIZE = 26;

		// modes de step
		JToolBar subbar;
		subbar = new JToolBar();
		subbar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
		
		AbstractButton button;
		String dir, iniRes, tip, livResourcesPath, selResourcesPath;

		Messages group = Messages.defaults;
		tip = jarResourcesPath + strings[31];

		dir = strings[77];
		Messages iniMsg = new Messages(strings[68]);
		button = ButtonFactory.createIconRadioButton(group, ButtonFactory.createIcons(dir, strings[51], strings[43]), tip, null, null, iniMsg, ICONSIZE);
		button.addActionListener(event -> applyMode(1, 1, owner.getStepSpeed()));
		subbar.add(button);
		modeOneRadio = (JRadioButton) button;
		
		dir = strings[22];
		iniMsg = new Messages(strings[60]);
		button = ButtonFactory.createIconRadioButton(group, ButtonFactory.createIcons(dir, strings[37], strings[28]), tip, null, null, iniMsg, ICONSIZE);
		button.addActionListener(event -> applyMode(1, 2, owner.getStepSpeed()));
		button.setDisabledIcon(IconLoader.load(tip, strings[6], ICONSIZE));
		subbar.add(button);
		modeTwoRadio = (JRadioButton) button;

		dir = strings[19];
		iniMsg = new Messages(strings[0]);
		button = ButtonFactory.createIconRadioButton(group, ButtonFactory.createIcons(dir, strings[57], strings[70]), tip, null, null, iniMsg, ICONSIZE);
		button.addActionListener(event -> applyMode(2, owner.getStepMode(), 2));
		subbar.add(button);
		speedTwoRadio = (JRadioButton) button;

		
		dir = strings[33];
		iniMsg = new Messages(strings[63]);
		button = ButtonFactory.createIconRadioButton(group, ButtonFactory.createIcons(dir, strings[54], strings[47]), tip, null, null, iniMsg, ICONSIZE);
		button.addActionListener(event -> applyMode(2, owner.getStepMode(), 1));
		subbar.add(button);
		speedOneRadio = (JRadioButton) button;

		dir = iniRes = livResourcesPath = selResourcesPath = strings[2];
		iniMsg = new Messages(strings[50]);
		button = ButtonFactory.createRadioButton(group, dir, iniRes, livResourcesPath, selResourcesPath, jarResourcesPath, null, new ToggleFirstOptionAction(this, ""), iniMsg, ICONSIZE);
		subbar.add(button);
		optionOneRadio = (JRadioButton) button;
		optionOneRadio.setSelected(true);

		dir = strings[65];
		iniRes = livResourcesPath = selResourcesPath = strings[29];
		iniMsg = new Messages(strings[9]);
		button = ButtonFactory.createRadioButton(group, dir, iniRes, livResourcesPath, selResourcesPath, jarResourcesPath, null, new ToggleFlagAction(this, ""), iniMsg, ICONSIZE);
		subbar.add(button);
		optionTwoRadio = (JRadioButton) button;
		optionTwoRadio.setSelected(true);

		dir = iniRes = livResourcesPath = selResourcesPath = strings[52];
		iniMsg = new Messages(strings[56]);
		button = ButtonFactory.createRadioButton(group, dir, iniRes, livResourcesPath, selResourcesPath, jarResourcesPath, null, new ToggleSecondOptionAction(this, ""), iniMsg, ICONSIZE);
		subbar.add(button);
		optionThreeRadio = (JRadioButton) button;
		optionThreeRadio.setSelected(true);

		dir = strings[58];
		iniRes = strings[74];
		livResourcesPath = strings[38];
		selResourcesPath = strings[10];
		iniMsg = new Messages(strings[25]);
		button = ButtonFactory.createRadioButton(group, dir, iniRes, livResourcesPath, selResourcesPath, jarResourcesPath, null, new ToggleThirdOptionAction(this, ""), iniMsg, ICONSIZE);
		subbar.add(button);
		autoRadio = (JRadioButton) button;
		autoRadio.setSelected(owner.isAutoMode());

		
		dir = iniRes = livResourcesPath = selResourcesPath = strings[13];
		iniMsg = new Messages(strings[75]);
		button = ButtonFactory.createRadioButton(group, dir, iniRes, livResourcesPath, selResourcesPath, jarResourcesPath, null, new ToggleExtraOptionAction(this, ""), iniMsg, ICONSIZE);
		subbar.add(button);
		radioTen = (JRadioButton) button;
		
		dir = iniRes = livResourcesPath = selResourcesPath = strings[15];
		iniMsg = new Messages(strings[46]);
		button = ButtonFactory.createRadioButton(group, dir, iniRes, livResourcesPath, selResourcesPath, jarResourcesPath, null, new ToggleOptionFAction(this, ""), iniMsg, ICONSIZE);
		subbar.add(button);
		radioEleven = (JRadioButton) button;

		bar.add(subbar);

		bar.addSeparator();

		// An others buttons
		subbar = new JToolBar();
		subbar.setBorder(BorderFactory.createCompoundBorder(
				new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
		subbar.addSeparator();

		owner.getSelectedBone();
		dir = iniRes = livResourcesPath = selResourcesPath = strings[32];
		iniMsg = new Messages(strings[72]);
		button = ButtonFactory.createButton(group, dir, iniRes, livResourcesPath, selResourcesPath, jarResourcesPath, null, new RunFirstCommandAction(this, ""), iniMsg, ICONSIZE);
		button.setEnabled(AppFlags.PLATINE_DETECTION.isEnabled());
		subbar.add(button);

		subbar.addSeparator();

		firstButton = (JButton) button;
		firstButton.setDisabledIcon(IconLoader.load(jarResourcesPath, strings[61], ICONSIZE));

		dir = iniRes = livResourcesPath = selResourcesPath = strings[34];
		iniMsg = new Messages(strings[26]);
		button = ButtonFactory.createButton(group, dir, iniRes, livResourcesPath, selResourcesPath, jarResourcesPath, null, new RunSecondCommandAction(this, ""), iniMsg, ICONSIZE);
		button.setEnabled(AppFlags.PLATINE_DETECTION.isEnabled());
		subbar.add(button);
		subbar.addSeparator();

		secondButton = (JButton) button;

		secondButton.setDisabledIcon(IconLoader.load(jarResourcesPath, strings[30], ICONSIZE));

		dir = strings[44];
		iniRes = strings[67];
		livResourcesPath = strings[21];
		selResourcesPath = strings[40];

		iniMsg = new Messages(strings[17]);
		button = ButtonFactory.createButton(group, dir, iniRes, livResourcesPath, selResourcesPath, jarResourcesPath, null, new RunThirdCommandAction(this, ""), iniMsg, ICONSIZE);
		button.setEnabled(AppFlags.PLATINE_DETECTION.isEnabled());
		subbar.add(button);
		subbar.addSeparator();

		thirdButton = (JButton) button;
		thirdButton.setDisabledIcon(IconLoader.load(jarResourcesPath, strings[76], ICONSIZE));
		dir = strings[24];
		iniRes = strings[71];
		livResourcesPath = strings[5];
		selResourcesPath = strings[27];

		iniMsg = new Messages(strings[39]);
		button = ButtonFactory.createButton(group, dir, iniRes, livResourcesPath, selResourcesPath, jarResourcesPath, null, new FourthButtonListener(this, ""), iniMsg, ICONSIZE);
		button.setEnabled(AppFlags.PLATINE_DETECTION.isEnabled());
		subbar.add(button);
		subbar.addSeparator();

		fourthButton = (JButton) button;
		fourthButton.setDisabledIcon(IconLoader.load(jarResourcesPath, strings[23], ICONSIZE));

		bar.add(subbar);

		dir = iniRes = livResourcesPath = selResourcesPath = strings[12];
		iniMsg = new Messages(strings[16]);
		button = ButtonFactory.createButton(group, dir, iniRes, livResourcesPath, selResourcesPath, jarResourcesPath, null, new RunStepAction(this, ""), iniMsg, ICONSIZE);

		bar.add(Box.createHorizontalGlue());
		bar.add(button);
		fifthButton = (JButton) button;

		infoLabel = new JLabel(strings[73]);

		infoLabel.setFont(new java.awt.Font(strings[79], 1, 14));
		infoLabel.setBorder(new javax.swing.border.EmptyBorder(5, 20, 5, 10));

		addCopyMenu(infoLabel, Messages.format(strings[4], new Object[0]), true);
		bar.add(infoLabel);

		built = true;

		bar.invalidate();

		return bar;
	}

	private void addCopyMenu(final JLabel label, String copy_md, final boolean trim_P) {
		
		java.awt.event.ActionListener copy = event -> {
			final String v = label.getText();
			String val = v;

			if (trim_P) {
				String[] strings = Panel5.strings;
				if (val.contains(strings[62])) val = v.substring(1 + v.indexOf(strings[1]));
				if (val.contains("")) val = val.substring(0, val.indexOf(""));
			}

			final String value = val.trim();
			final StringSelection stringSelection = new StringSelection(value);

			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(stringSelection, null);
		};

		JPopupMenu menu = new JPopupMenu();

		attachPopup(label, menu);

		JMenuItem item = new JMenuItem(copy_md);

		item.addActionListener(copy);

		menu.add(item);
	}

	private static void attachPopup(Component comp, JPopupMenu menu) {
		MouseListener listener = new PopupListener(menu);

		comp.addMouseListener(listener);
	}

	public void refresh() {
		final boolean showForDebug_P = Panel5.isDebugMode();

		if (!built) return;

		// variables de gestion de l'affichage
		boolean selectable = true;

		Bone bone = owner.getSelectedBone();
		modeOneRadio.setVisible(selectable);
		modeTwoRadio.setVisible(selectable);
		speedTwoRadio.setVisible(selectable);
		speedOneRadio.setVisible(selectable);
		optionOneRadio.setVisible(selectable);
		optionTwoRadio.setVisible(selectable);
		optionThreeRadio.setVisible(selectable);
		autoRadio.setVisible(selectable);
		radioTen.setVisible(selectable);
		radioEleven.setVisible(selectable);
		firstButton.setVisible(selectable);
		secondButton.setVisible(selectable);
		fourthButton.setVisible(selectable);
		thirdButton.setVisible(selectable);
		fifthButton.setVisible(selectable);
		infoLabel.setVisible(selectable);

		if (bone == null) return;

		Vector3 heading = bone.getHeading();

		// est-ce que la bone a des pos en y
		boolean posYOnly = false;
		if (Math.abs(heading.y) == 1) posYOnly = true;

		if (posYOnly) {
			speedTwoRadio.setToolTipText(Messages.format(strings[7], new Object[0]));
			speedOneRadio.setToolTipText(Messages.format(strings[55], new Object[0]));
		}
		// in debug mode the second tooltips override the first ones
		if (!posYOnly || showForDebug_P) {
			speedTwoRadio.setToolTipText(Messages.format(strings[18], new Object[0]));
			speedOneRadio.setToolTipText(Messages.format(strings[80], new Object[0]));
		}

		if (owner.getStepMode() == 1) {
			String dodecType = bone.getTypeName();
			if (dodecType.equals(strings[53]) || dodecType.equals(strings[64]) || dodecType.equals(strings[42]) || dodecType.equals(strings[59])) {
				modeTwoRadio.setEnabled(false);
				if (showForDebug_P) 
					modeTwoRadio.setEnabled(true);
			} else
				modeTwoRadio.setEnabled(true);

			//assignation de mode
			modeOneRadio.setSelected(owner.getStepMode() == 1);
			modeTwoRadio.setSelected(owner.getStepMode() != 1);
			
			if (showForDebug_P) {
				speedTwoRadio.setSelected(owner.getStepSpeed() == 2);
				speedOneRadio.setSelected(owner.getStepSpeed() == 1);
			}
		}
		else {
			speedTwoRadio.setSelected(owner.getStepSpeed() == 2);
			speedOneRadio.setSelected(owner.getStepSpeed() == 1);
		}

		boolean available = bone.hasOptions();
		optionOneRadio.setVisible(available);
		optionTwoRadio.setVisible(available);
		optionThreeRadio.setVisible(available);
		autoRadio.setVisible(available);
		radioTen.setVisible(available);
		radioEleven.setVisible(available);
		secondButton.setVisible(available);
		fourthButton.setVisible(available);
		thirdButton.setVisible(available);
		fifthButton.setVisible(available);

		// gestion de la description à copier
		String tooltipText = bone.getName();
		if (bone.getName().startsWith(strings[14]))
			tooltipText = strings[78];
		secondButton.setMinimumSize(new Dimension(50, 40));

		boolean supported = bone.supports((byte) 2);
		if (!supported) {
			firstButton.setEnabled(false);
			firstButton.setToolTipText(Messages.format(strings[49], new Object[0]));
			secondButton.setEnabled(false);
			secondButton.setToolTipText(Messages.format(strings[11], new Object[0]));
			fourthButton.setEnabled(false);
			infoLabel.setText(tooltipText + strings[1] + bone.getInfo() + Messages.format(strings[35], new Object[0]));
			infoLabel.setToolTipText(infoLabel.getText());
			infoLabel.setFont(new Font(strings[48], Font.ITALIC, 14));
			infoLabel.setForeground(Color.GRAY);
		}
		// in debug mode the enabled state overrides the disabled one
		if (supported || showForDebug_P) {
			firstButton.setEnabled(true);
			firstButton.setToolTipText(Messages.format(strings[20], new Object[0]));
			secondButton.setEnabled(true);
			secondButton.setToolTipText(Messages.format(strings[36], new Object[0]));
			fourthButton.setEnabled(true);
			infoLabel.setText(tooltipText + strings[1] + bone.getInfo());
			infoLabel.setToolTipText(infoLabel.getText());
			infoLabel.setFont(new Font(strings[48], Font.BOLD, 14));
			infoLabel.setForeground(Color.BLACK);
			secondButton.setMinimumSize(new Dimension(100, 40));
		}
		thirdButton.setMinimumSize(new Dimension(50, 40));

		String dodecType = bone.getTypeName();
		if (bone.supports((byte) 2) && bone.isReady() && dodecType.equals(strings[53])) {
			thirdButton.setEnabled(true);
			thirdButton.setToolTipText(Messages.format(strings[66], new Object[0]));
			thirdButton.setMinimumSize(new Dimension(100, 40));
			if (!showForDebug_P) 
				return;
		}
		thirdButton.setEnabled(false);
	}

	public void applyMode(int motorGenHutType, int firstStepMode, int secondStepMode) {
		Bone bone = owner.getSelectedBone();
		if (bone != null && motorGenHutType == 1) {
			String dodecTypeFlag = bone.getTypeName();
			if (dodecTypeFlag.equals(strings[8]) || dodecTypeFlag.equals(strings[69]) || dodecTypeFlag.equals(strings[41]) || dodecTypeFlag.equals(strings[45]))
				firstStepMode = 1;
		}
		owner.setRunType(motorGenHutType);
		owner.setStepMode(firstStepMode);
		owner.setStepSpeed(secondStepMode);
		owner.applySettings();
		refresh();
	}

	/** Property
	 * 
	 * @param aBoolean to set */
	public static void setDebugMode(boolean aBoolean) {
		Panel5.debugMode = aBoolean;
	}

	/** @return the debugMode */
	public static boolean isDebugMode() {
		return debugMode;
	}

	/* For switch to debugging
	 */
	private static boolean debugMode = false;

	public static boolean isRelease() {
		if (!Panel5.isDebugMode()) 
			return true;
		else 
			return false;
	}
	
	private static final String[] strings;
	// decodes the string table: length-prefixed chunks XORed with a key per part
	static {
		final String[] s = new String[81];
		java.util.Arrays.fill(s, "");
		int n = 0;
		
		String stringArray = "";
		int saltLength = "".length();
		char offset = '\u001d';
		int scrambl = -1;
		setDebugMode(false);
		int s1 = 115;
		boolean secondPart = false;
		
		while (saltLength > 0) {
			scrambl++;
			char[] q = stringArray.substring(scrambl, scrambl + offset).toCharArray();
			int i1 = 0;
			do {
				int mask;
				switch (i1 % 7) {
					case 0: mask = 89; break;
					case 1: mask = 86; break;
					case 2: mask = 84; break;
					case 3: mask = 68; break;
					case 4: mask = 32; break;
					case 5: mask = 59; break;
					default: mask = 67; break;
				}
				q[i1] = (char) (q[i1] ^ (s1 ^ mask));
				i1++;
			} while (i1 < q.length);
			s[n++] = new String(q).intern();
			scrambl += offset;
			if (scrambl < saltLength) {
				offset = stringArray.charAt(scrambl);
				continue;
			}
			if (secondPart)
				break;
			stringArray = "";
			saltLength = "".length();
			offset = '\u0006';
			scrambl = -1;
			s1 = 79;
			secondPart = true;
		}
		strings = s;
	}
}
