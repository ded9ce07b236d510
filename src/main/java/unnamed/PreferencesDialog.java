/*
 * Builds a tabbed Swing preferences dialog whose controls read from and write back to the current
 * page settings and the model's properties. The constructor lays out every tab, then updateSliders
 * copies the stored settings into the sliders, combo and radios, converting metres into each
 * slider's own unit. User edits go the other way: listeners call applySettings, which finds the
 * active page and hands it to writeSettings, which converts the slider values back to metres and
 * then refreshes every document showing that page. The updatingControls flag keeps these two
 * directions from triggering each other. A static string table and a static mode value are shared
 * by all instances, and the mode value decides branches in several methods.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * A JDialog that also acts as a KeyHandler. It is registered as a model listener only while it is
 * shown (see setVisible and dispose).
 */
public class PreferencesDialog extends JDialog implements KeyHandler {
	/**
	 * Static, so the last chosen tab index lasts across dialog instances. onTabChanged writes it,
	 * and rebuildLayout selects that tab again.
	 */
	private static int selectedTab = 0;
	private static final long serialVersionUID = 1L;
	/**
	 * Every model access goes through project.getModel(), so the constructor rejects a null value
	 * right away.
	 */
	@NonNull
	private AppContext2 project;
	private JPanel contentPanel;
	private JTabbedPane tabbedPane;
	private JPanel unitsTab;
	/**
	 * Exclusive choice among three layouts: option1 shows firstOptionPanel, option2 shows
	 * thirdGroupPanel, and option3 hides both (see rebuildLayout).
	 */
	private JRadioButton option1Radio, option2Radio, option3Radio;
	private JPanel radioPanel, thirdGroupPanel, unitsGroupPanel, secondGroupPanel;
	private JPanel secondOptionPanel;
	private JPanel summaryPanel;
	@SuppressWarnings("unused")
	private OutputPanel outputPanel;
	private JPanel firstOptionPanel;
	private SelectionComboBox unitCombo;
	private JCheckBox optionTwoCheck, optionOneCheck;
	private JComboBox<Object> modeCombo;
	/**
	 * Each slider has its own unit, which writeSettings and updateSliders convert to and from
	 * metres. The ranges are set where each slider is built.
	 */
	private JSlider widthSlider, gapSlider, marginSlider, paddingSlider, spacingSlider, depthSlider, heightSlider,
			sliderB, sliderC, sliderD, sliderF, sliderG;
	/**
	 * These sliders have package access, unlike the private ones above.
	 */
	JSlider sliderE;
	JSlider sliderH;
	JSlider maxEntriesSlider, maxBytesSlider;
	/**
	 * Guard flag. While it is true, applySettings, writeSettings, updateSliders and the
	 * apply*Scale methods return at once, so pushing values into the controls does not write them
	 * straight back.
	 */
	private boolean updatingControls = false;
	/**
	 * Bound to the Escape key in the constructor. It disposes of the dialog rather than just
	 * hiding it.
	 */
	private ActionListener closeAction = this::closeDialog;
	/**
	 * Stays null unless addMapTab builds the map tab. updateMap checks for that.
	 */
	private MapPanel mapPanel;
	private JLabel statusLabel;
	
	@Override
	public void doLayout() {
		// The minimum size is set again on every layout pass, so the dialog cannot be shrunk below
		// 430 by 450.
		setMinimumSize(new Dimension(430, 450));
		super.doLayout();
	}

	@NonNull
	private App2 getModel() {
		return project.getModel();
	}

	public PreferencesDialog(JFrame window, @NonNull AppContext2 project) {
		super(window);

		// The message comes from the shared string table.
		this.project = Objects.requireNonNull(project, strings[157]);
		// TOOLKIT_EXCLUDE keeps this dialog usable while other modal dialogs of the application
		// are open.
		setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);

		// Escape with no modifiers.
		KeyStroke ctrl = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever child component has
		// focus.
		getRootPane().registerKeyboardAction(closeAction, ctrl, JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Any exception thrown while building is only logged, so the dialog may be left with fewer
		// tabs or controls than normal.
		try {
			setSize(437, 500);
			setLocationRelativeTo(project.getWindow());
			setTitle(Translator.translate(strings[25]));
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setResizable(true);

			// content Panel creation
			contentPanel = new JPanel();
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			contentPanel.setLayout(new BorderLayout(0, 0));
			setContentPane(contentPanel);

			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.setBorder(null); // removed the border off of the tabPanel
			contentPanel.add(tabbedPane, strings[9]);

			// The three radios are created before buildUnitsTab, because that method places them
			// in radioPanel and wires their listeners, and rebuildLayout reads their selection
			// later.
			option1Radio = new JRadioButton(Translator.translate(strings[77]));
			option2Radio = new JRadioButton(Translator.translate(strings[98]));
			option3Radio = new JRadioButton(Translator.translate(strings[74]));
			radioPanel = new JPanel();
			radioPanel.setBorder(null);

			// These two tabs are always first. The later tabs depend on feature flags, so the
			// index of a given later tab can differ from run to run.
			buildUnitsTab();
			buildViewTab();

			// In touch-screen mode the optional, plugin, component and map tabs are all skipped.
			if (!Feature.TOUCH_SCREEN.isEnabled()) {
				addOptionalTab();
				addPluginTab();
				addComponentTab();
				addMapTab();
			}
			addSummaryTab();
			addOutputTab();
			addHelpTab();
			// Added only after all tabs exist, so the selection change caused by adding the first
			// tab does not overwrite the remembered selectedTab.
			tabbedPane.addChangeListener(this::onTabChanged);

			// updateSliders must run first so that the radios reflect the stored settings before
			// rebuildLayout decides which panels are visible and restores the remembered tab.
			updateSliders();
			rebuildLayout();
		} catch (Exception ex) {
			Log.logger.error(Log.stackTrace(ex));
		}
	}
	
	/**
	 * Creates a JColorChooser without a preview panel and with some of its
	 * chooser panels removed.
	 */
	public static JColorChooser createColorChooser() {
		// Read once before the loop. It only decides whether the first pass checks the index
		// bound.
		int modeCode = getModeCode();
		JColorChooser chooser = new JColorChooser();
		// Prevent preview panel (outline box)
		chooser.setPreviewPanel(new JPanel());
		// The walk uses this array, taken once before any panel is removed. Removing panels
		// therefore does not change which indexes are visited.
		AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
		boolean checkBounds = modeCode == 0;
		int index = 0;
		while (true) {
			// The loop ends once the index has passed the last panel of the array taken at the
			// start.
			if (checkBounds && index >= panels.length) {
				return chooser;
			}
			AbstractColorChooserPanel panel = panels[index];
			String name = panel.getDisplayName();
			// Any panel whose display name equals one of these five table entries is removed.
			// Every other panel stays.
			if (name.equals(strings[93]) || name.equals(strings[4]) || name.equals(strings[66])
					|| name.equals(strings[59]) || name.equals(strings[38])) {
				chooser.removeChooserPanel(panel);
			}
			index++;
			// From the second pass on, the bound is always checked.
			checkBounds = true;
		}
	}

	// -------------------------------------------------------------------------------------
	private void buildUnitsTab() {

		// -------------------------------------------------------------------------------------
		unitsTab = new JPanel(); 
		unitsTab.setBorder(null); 
		// The units tab is added first, so it is tab 0.
		tabbedPane.addTab(Translator.translate(strings[150]), null, unitsTab, null);
		unitsTab.setLayout (new MigLayout(strings[28], strings[143], strings[154]));
		
		// -------------------------------------------------------------------------------------
		unitsGroupPanel = new JPanel();		
		unitsGroupPanel.setBorder(new TitledBorder(
				new EtchedBorder(EtchedBorder.RAISED, null, null), 
				Translator.translate(strings[53]),  
				TitledBorder.LEADING, TitledBorder.TOP, null));		
		unitsTab.add(unitsGroupPanel, strings[87]);		
		// The MigLayout column and row constraints come from the string table, as for every
		// MigLayout in this class.
		unitsGroupPanel.setLayout (new MigLayout("", strings[50], strings[126]));
				
		// -------------------------------------------------------------------------------------
		{
			unitsGroupPanel.add(radioPanel, strings[61]);
			
			// The button group makes the three radios mutually exclusive. option1Radio starts
			// selected until updateSliders applies the stored choice.
			ButtonGroup usabilityGroup = new ButtonGroup();			
			radioPanel.setLayout(new MigLayout(strings[160], strings[2], strings[97]));

			//-------------------------------------------------------------------------------------
			radioPanel.add(option1Radio, strings[51]);
			option1Radio.setSelected(true);
			usabilityGroup.add(option1Radio);

			//-------------------------------------------------------------------------------------
			radioPanel.add(option2Radio, strings[141]);
			usabilityGroup.add(option2Radio);

			// -------------------------------------------------------------------------------------
			radioPanel.add(option3Radio, strings[78]);
			usabilityGroup.add(option3Radio);
			
			// -------------------------------------------------------------------------------------
			firstOptionPanel = new JPanel();
			unitsGroupPanel.add(firstOptionPanel, strings[148]); 
			firstOptionPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));			
			firstOptionPanel.setLayout(new MigLayout("", strings[84], strings[161]));
						
			{
				// -------------------------------------------------------------------------------------
				JLabel lblLabel3 = new JLabel(Translator.translate(strings[147]));				
				firstOptionPanel.add(lblLabel3, strings[142]);
				lblLabel3.setToolTipText(Translator.translate(strings[151]));

				// -------------------------------------------------------------------------------------
				widthSlider = new JSlider(20, 250);
				widthSlider.addChangeListener(new SliderListenerU(this));
				// The formatter turns the raw slider value into a centimetre quantity with no
				// decimals, for the slider's label.
				SliderBinder.bind(widthSlider, (Integer value) -> new Quantity<>(LengthUnit.CENTIMETER, value).format(0));
				firstOptionPanel.add(widthSlider, strings[21]);

				// -------------------------------------------------------------------------------------
				JLabel lblLabel2 = new JLabel(Translator.translate(strings[115]));
				firstOptionPanel.add(lblLabel2, strings[105]);

				// Its selected index is written as the settings mode by writeSettings and set from
				// the active document by updateSliders.
				modeCombo = new JComboBox<Object>();				
				firstOptionPanel.add(modeCombo, strings[42]);				
				modeCombo.addItem(Translator.translate(strings[136]));
				modeCombo.addItem(Translator.translate(strings[56]));
				// When updateSliders calls setSelectedIndex, this listener fires, but
				// applySettings returns early because updatingControls is set.
				modeCombo.addActionListener(e -> applySettings());
				
			}
			// -------------------------------------------------------------------------------------
			secondOptionPanel = new JPanel();
			unitsGroupPanel.add(secondOptionPanel, strings[128]); 
			secondOptionPanel.setBorder(null);			
			secondOptionPanel.setLayout(new MigLayout("", strings[153], strings[91]));

			// -------------------------------------------------------------------------------------
			{
				// Shown but permanently disabled. It has no listener.
				JCheckBox disabledCheckBox = new JCheckBox(Translator.translate(strings[69]));
				disabledCheckBox.setEnabled(false);
				secondOptionPanel.add(disabledCheckBox, strings[85]);

				// -------------------------------------------------------------------------------------
				JCheckBox mapCheckBox = new JCheckBox(Translator.translate(strings[54]));
				mapCheckBox.setEnabled(true);
				mapCheckBox.setSelected(MapPanel2.isMapEnabled());
				secondOptionPanel.add(mapCheckBox, strings[123]);
				mapCheckBox.addActionListener(e -> {
					MapPanel2.setMapEnabled(mapCheckBox.isSelected());
				});
				
				// -------------------------------------------------------------------------------------
				JLabel lblLabel4 = new JLabel(Translator.translate(strings[17]));
				lblLabel4.setToolTipText(Translator.translate(strings[146]));
				secondOptionPanel.add(lblLabel4, strings[3]);
				
				// -------------------------------------------------------------------------------------
				depthSlider = new JSlider(10, 300);
				depthSlider.addChangeListener(new SliderListenerZ(this));
				SliderBinder.bind(depthSlider, (Integer value) -> new Quantity<>(LengthUnit.METRE, value.intValue() * 0.1f).format(1));
				secondOptionPanel.add(depthSlider, strings[96]);

				// -------------------------------------------------------------------------------------
				JLabel lblLabel5 = new JLabel(Translator.translate(strings[163]));
				lblLabel5.setToolTipText(Translator.translate(strings[113]));
				secondOptionPanel.add(lblLabel5, strings[0]);

				// -------------------------------------------------------------------------------------
				heightSlider = new JSlider(0, 40);
				heightSlider.addChangeListener(new SliderListenerA(this));
				SliderBinder.bind(heightSlider, (Integer value) -> new Quantity<>(LengthUnit.METRE, value).format(1));
				secondOptionPanel.add(heightSlider, strings[1]);
			}

			// -------------------------------------------------------------------------------------
			thirdGroupPanel = new JPanel();
			thirdGroupPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			unitsGroupPanel.add(thirdGroupPanel, strings[92]);
			thirdGroupPanel.setLayout (new MigLayout("", strings[79], strings[116]));

			// -------------------------------------------------------------------------------------
			{
				// Its selected value is written as the texture by writeSettings.
				unitCombo = new SelectionComboBox();
				unitCombo.setEditable(false);
				unitCombo.setSelectedValue(strings[71]);
				unitCombo.setSelectedIndex(0);
				unitCombo.setFont(new Font(strings[103], Font.BOLD, 12));
				unitCombo.addActionListener(e -> applySettings());
				thirdGroupPanel.add(unitCombo, strings[90]);				
				
				//-------------------------------------------------------------------------------------
				optionOneCheck = new JCheckBox(Translator.translate(strings[139]));
				// The listener gets the dialog itself, like the slider listeners below.
				optionOneCheck.addChangeListener(new CheckListenerS(this));
				thirdGroupPanel.add(optionOneCheck, strings[100]);

				// -------------------------------------------------------------------------------------
				optionTwoCheck = new JCheckBox(Translator.translate(strings[134]));
				optionTwoCheck.setHorizontalAlignment(SwingConstants.TRAILING);
				optionTwoCheck.addChangeListener(new CheckListenerR(this));
				thirdGroupPanel.add(optionTwoCheck, strings[19]);
				
				// -------------------------------------------------------------------------------------
				JCheckBox hiddenCheckBox = new JCheckBox(Translator.translate(strings[65]));
				thirdGroupPanel.add(hiddenCheckBox, strings[119]);
				hiddenCheckBox.setVisible(false);
				
				// -------------------------------------------------------------------------------------
				JLabel lblLabel6 = new JLabel(Translator.translate(strings[8]));
				lblLabel6.setToolTipText(Translator.translate(strings[118]));
				thirdGroupPanel.add(lblLabel6, strings[60]);				
				
				// -------------------------------------------------------------------------------------
				spacingSlider = new JSlider(1, 100);
				spacingSlider.addChangeListener(new SliderListenerY(this));
				SliderBinder.bind(spacingSlider, (Integer value) -> new Quantity<>(LengthUnit.CENTIMETER, 10 * value.intValue()).format(0));

				thirdGroupPanel.add(spacingSlider, strings[11]);
			}
			
			// -------------------------------------------------------------------------------------
			option3Radio.addActionListener(e -> applyOptionsAndRefresh(false));
			option2Radio.addActionListener(e -> applyOptionsAndRefresh(true));
			option1Radio.addActionListener(e -> applyOptionsAndRefresh(true));
		}

		// -------------------------------------------------------------------------------------
		secondGroupPanel = new JPanel();
		secondGroupPanel.setBorder(new TitledBorder(
				new EtchedBorder(EtchedBorder.RAISED, null, null), 
				Translator.translate(strings[121]),  
				TitledBorder.LEADING, TitledBorder.TOP, null));		
		unitsTab.add(secondGroupPanel, strings[149]);
		secondGroupPanel.setLayout (new MigLayout("", strings[140], strings[33]));
		{
			// -------------------------------------------------------------------------------------
			JLabel groupLabel = new JLabel(Translator.translate(strings[24]));
			groupLabel.setToolTipText(Translator.translate(strings[101]));
			secondGroupPanel.add(groupLabel, strings[60]); 

			// -------------------------------------------------------------------------------------
			JLabel lblLabel7 = new JLabel(Translator.translate(strings[5]));
			lblLabel7.setHorizontalAlignment(SwingConstants.LEFT);
			secondGroupPanel.add(lblLabel7, strings[142]);

			// -------------------------------------------------------------------------------------
			lblLabel7.setToolTipText(Translator.translate(strings[13]));
			// Same centimetre range and label as widthSlider. writeSettings stores it as the gap
			// in metres.
			gapSlider = new JSlider(20, 250);
			SliderBinder.bind(gapSlider, (Integer value) -> new Quantity<>(LengthUnit.CENTIMETER, value).format(0));
			secondGroupPanel.add(gapSlider, strings[21]);
			gapSlider.addChangeListener(new SliderListenerV(this));

			// -------------------------------------------------------------------------------------
			marginSlider = new JSlider(1, 10);
			SliderBinder.bind(marginSlider);
			secondGroupPanel.add(marginSlider, strings[82]);
			marginSlider.addChangeListener(new SliderListenerW(this));
			
			// -------------------------------------------------------------------------------------
			JLabel lblLabel3 = new JLabel(Translator.translate(strings[35]));
			lblLabel3.setToolTipText(Translator.translate(strings[102])); 
			secondGroupPanel.add(lblLabel3, strings[26]); 
			
			// -------------------------------------------------------------------------------------
			paddingSlider = new JSlider(1, 10);
			SliderBinder.bind(paddingSlider);
			paddingSlider.addChangeListener(new SliderListenerX(this));
			secondGroupPanel.add(paddingSlider, strings[104]);
		}

		// -------------------------------------------------------------------------------------
		unitsTab.setBounds(0, 0, 425, 500);
	}

	// ------------------------------------------------------------------------------------------
	private void applyOptionsAndRefresh(boolean b) {
		// The panel visibility is updated first, then both project options get the same flag, then
		// the page settings are rewritten.
		rebuildLayout();
		project.setFirstOption(b);
		project.setSecondOption(b);
		applySettings();
	}

	// -------------------------------------------------------------------------------------
	private void buildViewTab() {
		
		// The second tab. It is built even in touch-screen mode.
		JPanel viewTab = new JPanel();
		tabbedPane.addTab(Translator.translate(strings[133]), null, viewTab, null);
		viewTab.setLayout(new MigLayout(strings[22], strings[94], strings[16]));

		// -------------------------------------------------------------------------------------
		JPanel spacerPanel = new JPanel();
		viewTab.add(spacerPanel, strings[70]);

		// -------------------------------------------------------------------------------------
		JPanel rangePanel = new JPanel();
		rangePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),
				Translator.translate(strings[80]), TitledBorder.LEADING, TitledBorder.TOP, null));
		viewTab.add(rangePanel, strings[110]);
		rangePanel.setLayout(new MigLayout("", strings[108], strings[64]));

		// -------------------------------------------------------------------------------------
		JLabel maxEntriesLabel = new JLabel(Translator.translate(strings[46]));
		maxEntriesLabel.setToolTipText(Translator.translate(strings[162]));
		rangePanel.add(maxEntriesLabel, strings[131]); 

		// -------------------------------------------------------------------------------------
		JLabel rangeLabel = new JLabel(Translator.translate(strings[135]));
		rangeLabel.setToolTipText(Translator.translate(strings[18]));
		rangeLabel.setHorizontalAlignment(SwingConstants.LEFT);
		rangePanel.add(rangeLabel, strings[145]);

		// -------------------------------------------------------------------------------------
		maxEntriesSlider = new JSlider(1, SettingsManager.getMaxEntries());
		SliderBinder.bind(maxEntriesSlider, (Integer value) -> new Quantity<>(LengthUnit.METRE, value).format(0));
		maxEntriesSlider.addChangeListener(new SliderListenerI(this));
		rangePanel.add(maxEntriesSlider, strings[112]);

		// -------------------------------------------------------------------------------------
		maxBytesSlider = new JSlider(1, SettingsManager.getMaxBytes());
		SliderBinder.bind(maxBytesSlider, (Integer value) -> new Quantity<>(LengthUnit.METRE, value).format(0));
		maxBytesSlider.addChangeListener(new SliderListenerJ(this));
		rangePanel.add(maxBytesSlider, strings[86]);

		// -------------------------------------------------------------------------------------
		JPanel displayModePanel = new JPanel();
		viewTab.add(displayModePanel, strings[23]);
		displayModePanel.setLayout(new MigLayout("", strings[49], strings[32]));
		
		// The properties may be null. In that case the mode stays DEFAULT.
		PropertyMap2 pm = getModel().getProperties();
		
		SiteDisplayMode activeMode = SiteDisplayMode.DEFAULT;
		if (pm != null) {
			activeMode = Item.parseDisplayMode(pm.getString((Object) strings[30], SiteDisplayMode.DEFAULT.toString()));
		}

		boolean hasAttachedDocument = false;
		// A document counts as attached only when the project state has a current entry and that
		// entry reports ready.
		ProjectState ts = Session.getProjectState();
		if (ts.getCurrent() != null) {
			hasAttachedDocument = ts.getCurrent().isReady();
		}
		// The site-local modes need a ready document; otherwise fall back to the default mode.
		if (!hasAttachedDocument
				&& (activeMode == SiteDisplayMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS
						|| activeMode == SiteDisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS)) {
			activeMode = SiteDisplayMode.DEFAULT;
		}

		// Without an attached document, the label text is replaced by a different table entry.
		JLabel lblSelect = new JLabel(Translator.translate(strings[89]));
		displayModePanel.add(lblSelect, strings[20]);
		if (!hasAttachedDocument) {
			lblSelect.setText(Translator.translate(strings[152]));
		}

		// Maps a mode index to its radio button, one position lower: index 1 selects element 0,
		// and index 4 selects element 3.
		JRadioButton[] offlineModeButtons = new JRadioButton[4];

		JRadioButton defaultRadio = new JRadioButton(Translator.translate(strings[47]));
		displayModePanel.add(defaultRadio, strings[52]);
		// The first two choices are always enabled. The last two are enabled only with an attached
		// document.
		defaultRadio.setEnabled(true);
		offlineModeButtons[0] = defaultRadio;

		JRadioButton attachedSiteRadio = new JRadioButton(Translator.translate(strings[155]));
		displayModePanel.add(attachedSiteRadio, strings[34]);
		attachedSiteRadio.setEnabled(true);
		offlineModeButtons[1] = attachedSiteRadio;
		
		JRadioButton nearestSiteRadio = new JRadioButton(Translator.translate(strings[75]));
		displayModePanel.add(nearestSiteRadio, strings[10]);
		nearestSiteRadio.setEnabled(hasAttachedDocument);
		offlineModeButtons[2] = nearestSiteRadio;

		JRadioButton lastModeRadio = new JRadioButton(Translator.translate(strings[125]));
		displayModePanel.add(lastModeRadio, strings[7]);
		lastModeRadio.setEnabled(hasAttachedDocument);
		offlineModeButtons[3] = lastModeRadio;

		ButtonGroup group = new ButtonGroup();
		group.add(defaultRadio);
		group.add(attachedSiteRadio);
		group.add(nearestSiteRadio);
		group.add(lastModeRadio);

		// A mode index of 0 or below leaves every radio unselected. Indexes above 0 select the
		// matching button in the array.
		if (activeMode.getIndex() > 0) {
			offlineModeButtons[activeMode.getIndex() - 1].setSelected(true);
		}
		
		// -------------------------------------------------------------------------------------
		JPanel hiddenPanel = new JPanel();		
		hiddenPanel.setLayout(null);
		hiddenPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), 
				Translator.translate(strings[138]),
				TitledBorder.LEADING, TitledBorder.TOP, null));
		viewTab.add(hiddenPanel, strings[57]);
		hiddenPanel.setVisible(false);
		
		JLabel firstHiddenLabel = new JLabel(Translator.translate(strings[44]));
		firstHiddenLabel.setToolTipText(Translator.translate(strings[95]));
		firstHiddenLabel.setBounds(10, 77, 64, 14);
		hiddenPanel.add(firstHiddenLabel);
		
		SelectionComboBox comboBox = new SelectionComboBox();
		comboBox.setSelectedIndex(0);
		comboBox.setSelectedValue(strings[14]);
		comboBox.setFont(new Font(strings[117], Font.BOLD, 12));
		comboBox.setEditable(false);
		comboBox.setBounds(10, 20, 218, 20);
		hiddenPanel.add(comboBox);
		JCheckBox checkBox = new JCheckBox(Translator.translate(strings[15]));
		checkBox.setBounds(253, 20, 58, 23);
		hiddenPanel.add(checkBox);
		
		JCheckBox trailingCheckBox = new JCheckBox(Translator.translate(strings[122]));
		trailingCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
		trailingCheckBox.setBounds(313, 20, 70, 23);
		hiddenPanel.add(trailingCheckBox);
		
		JLabel lblLabel8 = new JLabel(Translator.translate(strings[159]));
		lblLabel8.setToolTipText(Translator.translate(strings[99]));
		lblLabel8.setBounds(10, 54, 55, 14);
		hiddenPanel.add(lblLabel8);
		
		sliderB = new JSlider(1, 100);
		sliderB.setBounds(70, 51, 330, 20);
		SliderBinder.bind(sliderB);
		hiddenPanel.add(sliderB);
		
		sliderC = new JSlider(1, 30);
		sliderC.setBounds(70, 74, 330, 20);
		SliderBinder.bind(sliderC);
		hiddenPanel.add(sliderC);
		
		sliderD = new JSlider(1, 10);
		sliderD.setBounds(70, 97, 330, 20);
		SliderBinder.bind(sliderD);
		hiddenPanel.add(sliderD);
		
		JLabel lblLabel9 = new JLabel(Translator.translate(strings[31]));
		lblLabel9.setToolTipText(Translator.translate(strings[81]));
		lblLabel9.setBounds(10, 100, 64, 14);
		hiddenPanel.add(lblLabel9);

		// ------------------------------------------------------------------------------------------------------
        JSlider sliderBB = new JSlider(1, 100);
		sliderBB.setBounds(70, 120, 330, 20);
		hiddenPanel.add(sliderBB);
		SliderBinder.bind(sliderBB);
		
		// ------------------------------------------------------------------------------------------------------
		JLabel lastLabel = new JLabel(Translator.translate(strings[37]));
		lastLabel.setBounds(10, 123, 64, 14);
		hiddenPanel.add(lastLabel);
		lastLabel.setToolTipText(Translator.translate(strings[48]));
		
		// -------------------------------------------------------------------------
		JPanel sliderPanel = new JPanel();
		sliderPanel.setLayout(null);
		sliderPanel.setBorder(new TitledBorder(
				new EtchedBorder(EtchedBorder.RAISED, null, null), 
				Translator.translate(strings[39]),
				TitledBorder.LEADING, TitledBorder.TOP, null));
		viewTab.add(sliderPanel, strings[158]);
		
		// -------------------------------------------------------------------------------------
		JLabel sliderELabel = new JLabel(Translator.translate(strings[109]));
		sliderELabel.setToolTipText(Translator.translate(strings[55]));
		sliderELabel.setHorizontalAlignment(SwingConstants.LEFT);
		sliderELabel.setBounds(10, 53, 58, 14);
		sliderPanel.add(sliderELabel);

		// -------------------------------------------------------------------------------------
		sliderE = new JSlider(1, 100);
		sliderE.setBounds(70, 50, 330, 20);
		SliderBinder.bind(sliderE);
		sliderPanel.add(sliderE);
		sliderE.addChangeListener(new SliderListenerE(this));

		// -------------------------------------------------------------------------------------
		// Disabled sliders that are laid out but kept hidden.
		sliderF = new JSlider(1, 10);
		sliderF.setEnabled(false);
		sliderF.setVisible(true);
		sliderF.setBounds(70, 73, 330, 20);
		SliderBinder.bind(sliderF);
		sliderPanel.add(sliderF);
		sliderF.setVisible(false);
		sliderG = new JSlider(1, 10);
		sliderG.setEnabled(false);
		sliderG.setVisible(true);
		sliderG.setBounds(70, 96, 330, 20);
		SliderBinder.bind(sliderG);
		sliderPanel.add(sliderG);
		sliderG.setVisible(false);

		// -------------------------------------------------------------------------------------
		JLabel sliderHLabel = new JLabel(Translator.translate(strings[36]));
		sliderHLabel.setToolTipText(Translator.translate(strings[114]));
		sliderHLabel.setHorizontalAlignment(SwingConstants.LEFT);
		sliderHLabel.setBounds(10, 30, 58, 14);
		sliderPanel.add(sliderHLabel);
		
		// loadValues fills it the same way as sliderE, from its own property key.
		sliderH = new JSlider(1, 100);
		sliderH.setVisible(true);
		SliderBinder.bind(sliderH);
		sliderH.setBounds(70, 27, 330, 20);
		sliderPanel.add(sliderH);
		sliderH.addChangeListener(new SliderListenerH(this));
	}

	// -------------------------------------------------------------------------------------
	private void addOptionalTab() {
		// -------------------------------------------------------------------------------------
		if (Feature.view3D.isActive() && !QualityLevel.VERY_LOW.matches(getModel().getQualityLevel())) {

			// The panel gets the project and no other link to this dialog.
			ColorPresetPanel colors = new ColorPresetPanel(project);

			String tabTitle = Translator.translate(strings[83]);
			tabbedPane.addTab(tabTitle, null, colors, null);
		}
	}

	private void addSummaryTab() {
		summaryPanel = createSummaryPanel();
		tabbedPane.addTab(Translator.translate(strings[124]), null, summaryPanel, null);
	}

	private void addOutputTab() {
		outputPanel = createOutputPanel();
		tabbedPane.addTab(Translator.translate(strings[129]), null, outputPanel, null);
	}

	// -------------------------------------------------------------------------------------
	private void addPluginTab() {
		// Added when either feature is enabled. A failure while building the panel is logged, and
		// the tab is left out.
		if (Feature.DEMOL_VIEW.isEnabled() || Feature.CloudSegmentation.isEnabled()) {
			try {
				DevicePanel dd = new DevicePanel();
				tabbedPane.addTab(strings[88], null, wrapInScrollPane(dd), null);
			} catch (Exception ex) {
				Log.logger.error(Log.stackTrace(ex));
			}
		}
	}

	// -------------------------------------------------------------------------------------
	private void addComponentTab() {
		// -------------------------------------------------------------------------------------
		if (Feature.allEnabled(Feature.ObjectConstruction, Feature.DebugMode, Feature.AutoDetection)) {
			try {
				JComponent component = ComponentFactory.create(new Checks(getModel()));

				JPanel panel = new JPanel();

				panel.setLayout(new MigLayout(strings[29], strings[67], strings[68]));
				if (component != null) {
					panel.add(component);
				}

				tabbedPane.addTab(strings[156], null, panel, null);
			} catch (Exception ex) {
				Log.logger.error(Log.stackTrace(ex));
			}
		}
	}

	// -------------------------------------------------------------------------------------
	private void addMapTab() {
		// Without the POC or debug feature, mapPanel stays null and updateMap does nothing.
		if (!Feature.POCFeatures.isEnabled() && !Feature.DebugMode.isEnabled()) {
			return;
		}
		
		mapPanel = createMapPanel();
		tabbedPane.addTab(Translator.translate(strings[132]), null, mapPanel, null);
	}

	// -------------------------------------------------------------------------------------
	private void addHelpTab() {		
		// Always added last, wrapped so it scrolls vertically.
		SettingsPanel3 help = new SettingsPanel3();
		tabbedPane.addTab(Translator.translate(strings[41]), null, wrapInScrollPane(help), null);
	}

	/**
	 * Records the new index in the static field and validates the component now shown.
	 */
	private void onTabChanged(ChangeEvent e) {
		Component src = tabbedPane.getSelectedComponent();
		selectedTab = tabbedPane.getSelectedIndex();
		if (src != null) {
			src.validate();
		}
	}

	private JScrollPane wrapInScrollPane(Component comp) {
		JScrollPane scrollPane = new JScrollPane(comp);
		// There is never a horizontal scroll bar, so the content must fit the width or be cut off.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		return scrollPane;
	}

	/**
	 * Builds the color and gray adjustment panel. The sliders, radios and lambdas below share
	 * state through SettingsManager static fields and the local objects they capture.
	 */
	private MapPanel createMapPanel() {

		// Holds an optional color/gray flag. resetMode reads it, and ShownHiddenListener receives
		// the same instance.
		SelectionHolder initial = new SelectionHolder(this);

		// Sliders for color adjustment
		ScaleSlider minContrastSlider = new ScaleSlider(Translator.translate(strings[62]), 0, 255,
				SettingsManager.minSaturation);
		ScaleSlider maxContrastSlider = new ScaleSlider(Translator.translate(strings[43]), 0, 255,
				SettingsManager.maxSaturation);

		// Clears the hidden flag on items of the model. With a nonzero mode, it stops as soon as
		// the iterator is exhausted.
		Runnable refresh = () -> {
			boolean checkNext = getMode() != 0;
			Iterator iter = getModel().getItems().iterator();
			while (true) {
				if (checkNext && !iter.hasNext()) {
					return;
				}
				((Item) iter.next()).setHidden(false);
				checkNext = true;
			}
		};

		// Mode (color/gray)
		JRadioButtonMenuItem colorRadio = new JRadioButtonMenuItem(Translator.translate(strings[111]));
		JRadioButtonMenuItem grayRadio = new JRadioButtonMenuItem(Translator.translate(strings[27]));
		ButtonGroup modeGroup = new ButtonGroup();
		modeGroup.add(colorRadio);
		modeGroup.add(grayRadio);

		// Slider listener
		ActionListener sliderListener = e -> {
			int currentMode = getMode();
			if (colorRadio.isSelected()) {
				SettingsManager.minContrastIndex = minContrastSlider.value();
				SettingsManager.maxContrastIndex = maxContrastSlider.value();
				if (currentMode == 0) {
					SettingsManager.minSaturation = minContrastSlider.value();
					SettingsManager.maxSaturation = maxContrastSlider.value();
				}
			} else {
				SettingsManager.minSaturation = minContrastSlider.value();
				SettingsManager.maxSaturation = maxContrastSlider.value();
			}
			Scheduler.schedule(refresh, 500000000L, 50L);
		};
		minContrastSlider.setEnabled(true);
		maxContrastSlider.setEnabled(true);
		minContrastSlider.addListener(sliderListener);
		maxContrastSlider.addListener(sliderListener);

		// Brightness
		int brightIndex = SettingsManager.scaleToIndex(SettingsManager.brightnessRaw);
		ScaleSlider brightnessSlider = new ScaleSlider(Translator.translate(strings[58]), -100, 100, brightIndex);

		// Gamma
		int gammaIndex = SettingsManager.gammaToIndex(SettingsManager.gammaRaw);
		ScaleSlider gammaSlider = new ScaleSlider(Translator.translate(strings[130]), -100, 100, gammaIndex);

		// Contrast
		int contrastIndex = SettingsManager.contrastToIndex(SettingsManager.contrastLevel);
		ScaleSlider contrastSlider = new ScaleSlider(Translator.translate(strings[120]), -100, 100, contrastIndex);

		// Mode change
		ChangeListener modeListener = e -> {
			int currentMode = getMode();
			if (colorRadio.isSelected()) {
				brightnessSlider.setValue(SettingsManager.scaleToIndex(SettingsManager.brightnessRaw));
				gammaSlider.setValue(SettingsManager.gammaToIndex(SettingsManager.gammaRaw));
				contrastSlider.setValue(SettingsManager.contrastToIndex(SettingsManager.contrastLevel));
				minContrastSlider.setValue(SettingsManager.minContrastIndex);
				maxContrastSlider.setValue(SettingsManager.maxContrastIndex);
				minContrastSlider.setEnabled(false);
				maxContrastSlider.setEnabled(false);
				contrastSlider.setEnabled(true);
				if (currentMode != 0) {
					return;
				}
			}
			int brightness = SettingsManager.scaleToIndex(SettingsManager.brightnessLevel);
			brightnessSlider.setValue(brightness);
			int gamma = SettingsManager.gammaToIndex(SettingsManager.gammaLevel);
			gammaSlider.setValue(gamma);
			int contrast = SettingsManager.contrastToIndex(SettingsManager.contrastLevel);
			contrastSlider.setValue(contrast);
			minContrastSlider.setValue(SettingsManager.minSaturation);
			maxContrastSlider.setValue(SettingsManager.maxSaturation);
			minContrastSlider.setEnabled(true);
			maxContrastSlider.setEnabled(true);
			contrastSlider.setEnabled(false);
		};

		// Reset mode
		Runnable resetMode = () -> {
			int currentMode = getMode();
			boolean isColor = false;
			boolean useInitial = false;
			if (initial.value != null) {
				isColor = initial.value;
				useInitial = currentMode != 0;
			}
			if (!useInitial) {
				SceneView o = SceneView.getCurrent();
				if (o != null) {
					isColor = o.settings().mode() != ColorMode.GRAY;
				}
			}
			// Flipping colorRadio fires its change listener, which is modeListener. With a nonzero
			// mode the method stops there and does not call modeListener a second time.
			if (colorRadio.isSelected() != isColor) {
				colorRadio.setSelected(isColor);
				grayRadio.setSelected(!isColor);
				if (currentMode != 0) {
					return;
				}
			}
			// Called with a null event, so modeListener must never use its event argument.
			modeListener.stateChanged(null);
		};
		
		// The panel and both listeners receive resetMode, so they can bring the radios and sliders
		// back in line with the current view.
		MapPanel c = new MapPanel(this, 1, resetMode);
		c.addFocusListener(new MapFocusListener(this, refresh, resetMode));
        c.addComponentListener(new ShownHiddenListener(this, refresh, resetMode, colorRadio, grayRadio, initial));

		// Converts the three slider indexes back to float values. Color mode writes the raw fields
		// plus contrastLevel, and also the brightness and gamma levels when the mode is 0. Gray
		// mode writes only the levels. The refresh then runs at once.
		ActionListener valueChanged = e -> {
			int currentMode = getMode();
			float brightness = SettingsManager.indexToScale(brightnessSlider.value().intValue());
			float gamma = SettingsManager.indexToGamma(gammaSlider.value().intValue());
			float contrast = SettingsManager.indexToContrast(contrastSlider.value().intValue());
			if (colorRadio.isSelected()) {
				SettingsManager.brightnessRaw = brightness;
				SettingsManager.gammaRaw = gamma;
				SettingsManager.contrastLevel = contrast;
				if (currentMode == 0) {
					SettingsManager.brightnessLevel = brightness;
					SettingsManager.gammaLevel = gamma;
				}
			} else {
				SettingsManager.brightnessLevel = brightness;
				SettingsManager.gammaLevel = gamma;
			}
			refresh.run();
		};

		// Only colorRadio gets the listener. It fires when either radio changes, because the group
		// deselects colorRadio whenever grayRadio is chosen.
		colorRadio.addChangeListener(modeListener);
		brightnessSlider.addListener(valueChanged);
		gammaSlider.addListener(valueChanged);
		contrastSlider.addListener(valueChanged);
		
		// --- Layout ---

	    Box modeRow = Box.createHorizontalBox();
		modeRow.add(colorRadio);
		modeRow.add(grayRadio);
		c.add(modeRow);

		Box contrastRow = Box.createHorizontalBox();
		contrastRow.add(minContrastSlider);
		contrastRow.add(maxContrastSlider);
		c.add(contrastRow);
		c.add(new JSeparator(SwingConstants.HORIZONTAL));

		Box brightRow = Box.createHorizontalBox();
		brightRow.add(brightnessSlider);
		brightRow.add(gammaSlider);
		c.add(brightRow);

		c.add(contrastSlider);
		// Lets the contrast slider stretch to the dialog's maximum width while keeping its own
		// maximum height.
		contrastSlider.setMaximumSize(new Dimension(getMaximumSize().width, contrastSlider.getMaximumSize().height));
		c.add(new JSeparator(SwingConstants.HORIZONTAL));

		JButton reset = new JButton(strings[73]);
		// The defaults are restored first, then items are unhidden, then resetMode pulls the
		// restored values back into the sliders.
		reset.addActionListener(e -> {
			SettingsManager.restoreDefaults();
			refresh.run();
			resetMode.run();
		});
		c.add(reset);

		return c;
	}

	/**
	 * Reloads only when the map tab was built and its panel is visible.
	 */
	public void updateMap() {
		if (mapPanel != null && mapPanel.isVisible()) {
			mapPanel.reload();
		}
	}

	private JPanel createSummaryPanel() {
		return new SummaryPanel(project);
	}

	private OutputPanel createOutputPanel() {
		return new OutputPanel(SessionRegistry.current());
	}

	public void selectTab(int tabIndex) {
		// An index at or above the tab count is ignored without any error.
		if (tabIndex < tabbedPane.getTabCount()) {
			tabbedPane.setSelectedIndex(tabIndex);
			Component comp = tabbedPane.getSelectedComponent();
			comp.invalidate();
		}
	}

	/**
	 * option3 leaves both panels hidden. The enclosing panels are revalidated so the layout closes
	 * the gaps.
	 */
	private void rebuildLayout() {
		boolean isOptOne = option1Radio.isSelected();
		boolean isOptTwo = option2Radio.isSelected();

		firstOptionPanel.setVisible(isOptOne);
		thirdGroupPanel.setVisible(isOptTwo);
		firstOptionPanel.revalidate();
		thirdGroupPanel.revalidate();
		unitsGroupPanel.revalidate();

		// Restores the tab remembered from the last change, including one chosen in an earlier
		// instance of the dialog.
		tabbedPane.setSelectedIndex(selectedTab);
		this.revalidate();
	}

	public static boolean checkSupported(String[] s) {
		// Returns false for any input.
		return false;
	}

	/**
	 * Passes the value to the model's first scale setter unless the controls are
	 * being updated.
	 */
	private void applyFirstScale(double DL, boolean preferMeters) {
		if (updatingControls) {
			return;
		}
		// The flag is raised for the duration of the call, so any guarded method reached during
		// the setter returns early. It is lowered again only when the setter returns normally.
		updatingControls = true;
		getModel().setScaleOne(DL, preferMeters);
		updatingControls = false;
	}

	/**
	 * Passes the value to the model's second scale setter unless the controls are
	 * being updated.
	 */
	@SuppressWarnings("unused")
	final void applySecondScale(double DL, boolean isPlanar) {
		if (updatingControls) {
			return;
		}
		updatingControls = true;
		getModel().setScaleTwo(DL, isPlanar);
		updatingControls = false;
	}

	/**
	 * Passes the value to the model's third scale setter unless the controls are
	 * being updated.
	 */
	@SuppressWarnings("unused")
	final void applyThirdScale(double scaleY, boolean scaleZ) {
		if (updatingControls) {
			return;
		}
		updatingControls = true;
		getModel().setScaleThree(scaleY, scaleZ);
		updatingControls = false;
	}

	@SuppressWarnings("unused")
	final void applyFourthScale(double labelTransitionDistance, boolean hTransitionDistance) {
		// Unlike the other scale methods, this one checks the flag but does not raise it while the
		// setter runs.
		if (updatingControls) {
			return;
		}

		getModel().setScaleFour(labelTransitionDistance, hTransitionDistance);
	}

	/**
	 * Applies the current GUI values to the settings of the active page.
	 */
	final void applySettings() {
		if (updatingControls) {
			return;
		}
		if (project == null) {
			return;
		}
		// The workspace, view, document, page and settings are fetched in turn. The method stops
		// silently at the first null, so nothing is written without an active page.
		Workspace activeFrame = project.getWorkspace();
		View view = (activeFrame != null) ? activeFrame.getView() : null;
		if (view == null) {
			return;
		}
		Document document = view.getDocument();
		if (document == null) {
			return;
		}
		Page page = document.getPage();
		if (page == null) {
			return;
		}
		Settings4 settings4 = page.getSettings();
		if (settings4 == null) {
			return;
		}
		writeSettings(page, settings4);
	}

	/**
	 * Writes the current GUI values to the settings and refreshes the affected documents.
	 */
	private void writeSettings(Page page, Settings4 settings) {
		if (updatingControls) {
			return;
		}

		try {
			if (settings == null) {
				return;
			}
			// The radio states are written as two separate booleans. If option3 is selected, both
			// are false.
			boolean isOptOne = option1Radio.isSelected();
			boolean isOptTwo = option2Radio.isSelected();
			settings.setOption1(isOptOne);
			settings.setOption2(isOptTwo);
			settings.setFlag(false);

			settings.setMode(modeCombo.getSelectedIndex());

			// 120 cm on the slider becomes 1.2 m.
			float width = widthSlider.getValue();
			Quantity widthQ = new Quantity(LengthUnit.CENTIMETER, width);
			settings.setWidth(widthQ.convert(LengthUnit.METRE).floatValue());

			// 25 dm becomes 2.5 m.
			float depth = depthSlider.getValue();
			Quantity depthQ = new Quantity(LengthUnit.DECIMETER, depth);
			settings.setDepth(depthQ.convert(LengthUnit.METRE).floatValue());

			float height = heightSlider.getValue();
			Quantity heightQ = new Quantity(LengthUnit.METRE, height);
			settings.setHeight(heightQ.floatValue());

			// Scaled by 10 as in the label: 25 becomes 250 cm, which becomes 2.5 m.
			float space = spacingSlider.getValue() * 10;
			Quantity spaceQ = new Quantity(LengthUnit.CENTIMETER, space);
			settings.setSpacing(spaceQ.convert(LengthUnit.METRE).floatValue());

			float gap = gapSlider.getValue();
			// The scale is reset to 1 on every write, whatever its earlier value.
			settings.setScale(1.0F);
			Quantity gapQ = new Quantity(LengthUnit.CENTIMETER, gap);
			settings.setGap(gapQ.convert(LengthUnit.METRE).floatValue());

			float margin = marginSlider.getValue();
			Quantity marginQ = new Quantity(LengthUnit.CENTIMETER, margin);
			settings.setMargin(marginQ.convert(LengthUnit.METRE).floatValue());

			// Scaled by 200: 3 becomes 600 cm, which becomes 6 m.
			float padding = paddingSlider.getValue() * 200;
			Quantity padQ = new Quantity(LengthUnit.CENTIMETER, padding);
			settings.setPadding(padQ.convert(LengthUnit.METRE).floatValue());

			// The cast assumes the combo holds Strings. Any exception in this method is logged at
			// debug level, and the document refresh is skipped.
			settings.setTexture((String) unitCombo.getSelectedValue());

			// optionOneCheck sets bit 0 and optionTwoCheck sets bit 1, so both checked gives 3 and
			// only the second gives 2.
			int flags = 0;
			if (optionOneCheck.isSelected()) {
				flags++;
			}
			if (optionTwoCheck.isSelected()) {
				flags += 2;
			}
			settings.setFlags(flags);

			refreshDocumentStates();
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	/**
	 * Refreshes the active document and every site document that shows the same page.
	 */
	private void refreshDocumentStates() {
		// Read before the null checks. It only decides whether the first pass of the item loop
		// checks hasNext.
		int modeCode = getModeCode();
		if (project == null) {
			return;
		}
		Workspace activeFrame = project.getWorkspace();

		View activeView = (activeFrame != null) ? activeFrame.getView() : null;
		if (activeView == null) {
			return;
		}
		Document activeDocument = activeView.getDocument();
		// The document is not checked for null here, unlike in applySettings.
		Page activePage = activeDocument.getPage();
		if (activePage == null) {
			return;
		}
		
		Document primaryDocument = activeView.getPrimary();
		// Refreshing happens only when the active document is the view's primary one. Otherwise
		// the method returns without refreshing anything.
		if (activeDocument == primaryDocument) {
			primaryDocument.refresh();
		} else {
			return;
		}

		// Each item's site document is refreshed when it shows the very same page object, compared
		// with ==, not equals.
		Iterator iter = getModel().getItems().iterator();
		boolean checkNext = modeCode == 0;
		while (true) {
			if (checkNext && !iter.hasNext()) {
				return;
			}
			Item itemSource = (Item) iter.next();
			// Items without a site are skipped.
			SitePanel site = itemSource.getSite();
			if (site != null) {
				Document docSource = site.getView();
				Page pageSource = docSource.getPage();
				if (pageSource == activePage) {
					docSource.refresh();
				}
			}
			checkNext = true;
		}
	}

	// -------------------------------------------------------------------------------------
	/**
	 * Computes a scale from the dimensions of the page image, capped at 100.
	 */
	public int computeImageScale(Page page) {
		// A nonzero mode lets portrait images use their height.
		boolean useHeight = getMode() != 0;
		float maxDepth = 1000.0f;

		// Without an image, the depth stays 1000, which gives 1000 / 70, truncated to 14.
		if (page.isImage() && page.getImage() != null) {
			String path = page.getImage().getPath();
			Dimension size = ImageUtils.dimensionsOf(page.getDirectory().resolve(path).toFile());
			// For a 1400 by 2100 portrait image, a nonzero mode uses 2100, giving 30, and mode 0
			// uses 1400, giving 20. Landscape images always use the width.
			if (size.height > size.width) {
				maxDepth = (useHeight) ? size.height : size.width;
			} else {
				maxDepth = size.width;
			}
		}
		// The float quotient is truncated to int and then capped: a width of 7700 gives 110, which
		// is returned as 100.
		int scale = (int) (maxDepth / 70.0f);
		scale = Math.min(scale, 100);
		return scale;
	}

	// -------------------------------------------------------------------------------------
	public int scaleForKey(String segment, int value) {
		// With a nonzero mode, five keys are halved with integer division (7 becomes 3) and one
		// key is tripled. Any other key, or mode 0, returns the value unchanged.
		boolean autoSpace = getMode() != 0;
		int halfValue = (value / 2);

		if (segment.equals(strings[137]) || segment.equals(strings[127]) || segment.equals(strings[144])
				|| segment.equals(strings[45]) || segment.equals(strings[12])) {
			return (autoSpace) ? halfValue : value;
		}
		if (segment.equals(strings[6])) {
			return (autoSpace) ? (value * 3) : value;
		}
		return value;
	}

	/**
	 * Loads slider values from the model's properties.
	 */
	public void loadValues() {
		try {
			// Raised so that the setValue calls below make guarded methods return early instead of
			// writing back.
			updatingControls = true;
			// -------------------------------------------------------------------------------------
			double c = (Double) getModel().getProperties().get((Object) strings[72]);
			getModel().setScaleFive(c, false);

			// -------------------------------------------------------------------------------------
			double v1 = ((Double) getModel().getProperties().get((Object) strings[76])) * 100.0;
			sliderE.setValue((int) v1);

			// -------------------------------------------------------------------------------------
			double v2 = ((Double) getModel().getProperties().get((Object) strings[106])) * 100.0;
			sliderH.setValue((int) v2);
			
			// -------------------------------------------------------------------------------------
			double b1 = Math.min(((Double) getModel().getProperties().get((Object) strings[164])), SettingsManager.getMaxBytes());
			maxBytesSlider.setValue((int) b1);

			double b2 = Math.min(((Double) getModel().getProperties().get((Object) strings[63])), SettingsManager.getMaxEntries());
			maxEntriesSlider.setValue((int) b2);
		} catch (Exception ex) {
			Log.logger.debug(Log.stackTrace(ex));
		} finally {
			// Cleared before updateSliders, which would otherwise return at once because of the
			// flag.
			updatingControls = false;
		}
		updateSliders();
	}

	@Override
	public void dispose() {
		// Unregisters from the model before the window resources are released, matching the
		// registration in setVisible.
		getModel().removeListener(this);
		super.dispose();
	}

	@Override
	public void setVisible(boolean visible) {
		// getModeCode is nonzero only when the mode is 0.
		int modeCode = getModeCode();
		if (visible) {
			// Values are loaded before the dialog appears, so it opens showing the stored state.
			loadValues();
			getModel().addListener(this);
			// When the mode is 0, the listener added just above is removed again immediately.
			if (modeCode != 0) {
				getModel().removeListener(this);
			}
		} else {
			getModel().removeListener(this);
		}
		super.setVisible(visible);
	}

	private void updateSliders() {
		if (updatingControls) {
			return;
		}
		updatingControls = true;
		try {
			int activeMode = 0;
			// The combo gets the active document's type index, or index 0 when no view or settings
			// exist.
			View view = getModel().getActiveView();
			if (view != null && view.getDocument().getSettingsOrNull() != null) {
				activeMode = view.getDocument().getSettingsOrNull().getTypeIndex();
			}
			modeCombo.setSelectedIndex(activeMode);

			// Reverse of writeSettings: 1.5 m becomes 150 on the width slider, using Math.round
			// before setValue.
			float width = Settings4.current().getWidth();
			Quantity widthQ = new Quantity(LengthUnit.METRE, width);
			int widthValue = Math.round(widthQ.convert(LengthUnit.CENTIMETER).floatValue());
			widthSlider.setValue(widthValue);

			// -------------------------------------------------------------------------------------
			float depth = Settings4.current().getDepth();
			Quantity depthQ = new Quantity(LengthUnit.METRE, depth);
			// 2.5 m becomes 25 dm.
			int depthValue = Math.round(depthQ.convert(LengthUnit.DECIMETER).floatValue());
			depthSlider.setValue(depthValue);

			// -------------------------------------------------------------------------------------
			float height = Settings4.current().getHeight();
			Quantity heightQ = new Quantity(LengthUnit.METRE, height);
			int heightValue = Math.round(heightQ.floatValue());
			heightSlider.setValue(heightValue);

			// -------------------------------------------------------------------------------------
			float gap = Settings4.current().getGap();
			Quantity gapQ = new Quantity(LengthUnit.METRE, gap);
			int gapValue = Math.round(gapQ.convert(LengthUnit.CENTIMETER).floatValue());
			gapSlider.setValue(gapValue);

			// -------------------------------------------------------------------------------------
			float padding = Settings4.current().getPadding();
			Quantity paddingQ = new Quantity(LengthUnit.METRE, padding);
			int paddingValue = Math.round(paddingQ.convert(LengthUnit.CENTIMETER).floatValue());
			// Integer division by 200: 600 cm gives 3, and 799 cm also gives 3.
			paddingSlider.setValue(paddingValue / 200);

			// -------------------------------------------------------------------------------------
			float space = Settings4.current().getSpacing();
			Quantity spaceQ = new Quantity(LengthUnit.METRE, space);
			int spaceValue = Math.round(spaceQ.convert(LengthUnit.CENTIMETER).floatValue());
			// Integer division by 10: 250 cm gives 25.
			spacingSlider.setValue(spaceValue / 10);

			// -------------------------------------------------------------------------------------
			findSettings().ifPresent(set -> {
				boolean optionOne = set.isOption1();
				int currentMode = getMode();
				boolean optionTwo = set.isOption2();
				if (optionOne) {
					option1Radio.setSelected(true);
					if (currentMode != 0) {
						return;
					}
				}
				if (optionTwo) {
					option2Radio.setSelected(true);
					if (currentMode != 0) {
						return;
					}
				}
				option3Radio.setSelected(true);
			});
		} finally {
			updatingControls = false;
		}
	}

	// -------------------------------------------------------------------------------------
	private Optional<Settings4> findSettings() {
		// Each step maps to empty when its result is null, so callers get empty rather than an
		// exception.
		return Optional.ofNullable(project.getWorkspace()).map(Workspace::getView).map(View::getDocument)
				.map(Document::getPage).map(Page::getSettings);
	}

	@Override
	public boolean handleKey(KeyEvent ev) {
		// Reports the key as handled only while this dialog is the active window.
		return isActive();
	}

	private void closeDialog(ActionEvent ev) {
		// Disposes of the dialog, which also unregisters its model listener.
		dispose();
	}
	
	/** Value that several methods consult to choose between their branches. */
    private static int mode;

    /** Sets the mode value. */
    public static void setMode(int m) {
        mode = m;
    }

    /** Returns the mode value. */
    public static int getMode() {
        return mode;
    }

    /** 
     * Returns 52 when the mode value is 0, otherwise 0.
     */
    public static int getModeCode() {
        return getMode() == 0 ? 52 : 0;
    }

    /**
     * A shared lookup table for layout constraints, property keys, labels and other text. Entries
     * are looked up by fixed index throughout the class.
     */
    private static final String[] strings;

    // Decodes the string table: each segment is xored with a rotating mask; the
    // second key uses a different base value than the first.
    static {
        // Every one of the 165 entries starts as an empty string, so any entry the loop does not
        // reach stays empty.
        String[] decoded = new String[165];
        java.util.Arrays.fill(decoded, "");
        int index = 0;
        // After class initialization, getMode returns 80 until setMode is called again, so
        // getModeCode returns 0.
        setMode(80);
        String key = "";
        int limit = "".length();
        // The first segment's length is set here. Each later length is read from the key character
        // just after the segment before it.
        char nextSize = '\u001c';
        int position = -1;
        int xorBase = 76;
        boolean secondKey = false;

        while (limit > 0) {
            position++;
            char[] chars = key.substring(position, position + nextSize).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask cycles through seven values by position inside the segment, restarting
                // at each segment.
                switch (i % 7) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 121;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (xorBase ^ mask));
                i++;
            } while (i < chars.length);

            // Interned, so equal entries share one String instance.
            decoded[index++] = new String(chars).intern();

            position += nextSize;
            if (position < limit) {
                nextSize = key.charAt(position);
                continue;
            }
            // After the first key is used up, the state switches once to the second key with its
            // own base and first length. When the second key ends, the loop stops.
            if (secondKey) {
                break;
            }
            key = "";
            limit = "".length();
            nextSize = '$';
            position = -1;
            xorBase = 125;
            secondKey = true;
        }
        strings = decoded;
        // The remembered tab is reset when the class is initialized.
        selectedTab = 0;
    }

}
