/*
 * Swing panel that edits settings. A scrolling inner panel holds one Section per parameter group,
 * followed by two groups of controls built by hand. Each hand-built group registers a Binding that
 * pairs a load action (stored values into controls) with a save action (controls into stored
 * values and fields of the owning app). Every control listener calls notifyChanged, which runs the
 * optional callback and recounts section errors. refresh loads everything; validateAndSave shows a
 * warning if errors remain, and otherwise saves the sections first and the bindings after them.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel extends JPanel
{
    private static final long serialVersionUID = 4624285160587398383L;
    /**
     * Owning application; supplies the context, the dialog's parent frame, and the public fields
     * that the bindings read and write.
     */
    @NonNull private App2 app;
    /**
     * Optional callback run on every edit; null means no one is notified. The same callback is
     * also handed to each Section.
     */
    @Nullable protected Runnable onChange;
    /**
     * Rebuilt by buildSections; its order sets the order of reload, save and error counting.
     */
    @NonNull protected List<Section> sections = new ArrayList<>();
    /**
     * Filled with one Binding by each create*Panel call; applyAll and saveAll walk it after the
     * sections.
     */
    @NonNull List<Binding> bindings = new ArrayList<>();
    
    
    private JCheckBox chckbxEnableSmoothScroll;
    private static final int MAX_SPIN = 40;
	private static final int MIN_SPIN = 1;
	private JCheckBox chckbxReverse;
	private JSpinner spnSteps;
	private JCheckBox chckbxStatusUpdate;
	private JSpinner spnUpdate;
	private JCheckBox chckbxEnableSigned;
	private JSpinner spnOffset;
	private JCheckBox chckbxEnableCount;
	private JSpinner spnCount;
	/**
	 * Result of the most recent computeTotal; reset on every call rather than accumulated.
	 */
	private int errorTotal;
	/**
	 * Text table filled by the static initializer and indexed by the layout constraints, label
	 * keys and message keys below.
	 */
	private static final String[] STRINGS;

	/** decodes the text table used by this panel */
	static {
		String[] decoded = new String[49];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '2';
		int position = -1;
		int key = 117;
		boolean lastBlock = false;
		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 126;
						break;
					case 1:
						mask = 56;
						break;
					case 2:
						mask = 117;
						break;
					case 3:
						mask = 119;
						break;
					case 4:
						mask = 25;
						break;
					case 5:
						mask = 75;
						break;
					default:
						mask = 5;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '/';
			position = -1;
			key = 110;
			lastBlock = true;
		}
		STRINGS = decoded;
	}
	
  @NonNull AppContext2 getSettings() { return app.getContext(); }
  @NonNull App2 getSettingsHandler() { return app; }
  
  /**
   * Build order matters: the panel factories assign the control fields that the binding lambdas
   * use, so refresh can only run after both panels exist.
   */
  SettingsPanel(App2 application, @Nullable Runnable onChange) {
	    // A null application fails here with NullPointerException, before any component is built.
	    this.app=Objects.requireNonNull(application);
	    this.onChange=onChange;
		// Outer layout holding only the scroll pane.
		setLayout(new MigLayout("", STRINGS[46], STRINGS[33]));
		
		// scroller
		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, STRINGS[34]);
		JPanel panel = new JPanel();
		scrollPane.setViewportView(panel);
		// Inner panel receives the sections and then the two hand-built groups, in that order.
		panel.setLayout(new MigLayout(STRINGS[2], STRINGS[33], STRINGS[7]));
		
		// add sections
		this.bindings.clear(); buildSections(panel);
		// smooth scrolling and status update
		panel.add(createMainPanel());
		// signed offset, count, intensity and thickness
		panel.add(createSignedPanel());
		
		// initialize
		refresh();
  }
  
  
  /** adds the settings sections to the given panel */
  protected void buildSections(JPanel p) {
	  // Clearing first stops a second call from leaving stale sections in the reload, save and
	  // error loops.
	  this.sections.clear();
	  p.add(addSection(Orientation.getParams(),Orientation.getTitle().toString()));
	  p.add(addSection(Calibration.getParams(),Calibration.getTitle().toString()));
	  p.add(addSection(Scaling.getParams(),Scaling.getTitle().toString()));
  }
  
  
  
  /**
   * The callback runs before the recount. The recount's result is not returned here; it is kept in
   * errorTotal.
   */
  private void notifyChanged() {
	  if (onChange!=null) onChange.run();
	  computeTotal();
	}
  
  /** compute total number of errors in settings subsections */
  protected int computeTotal() {
	// With no sections the total is 0, so hasErrors is false.
	errorTotal=0;
	for(Section ss:sections) {
		errorTotal+=ss.countErrors();
		}
	return errorTotal;
  }
  


  /** adds a subsection to this panel 
   * @param params parameters shown in the section
   * @param title section title
   * @return the new section
   * */
  private Section addSection(@NonNull List<options.Param> params,@NonNull String title) {
	  // The section gets the raw callback, so its own edits notify the owner without passing
	  // through notifyChanged.
	  Section section = new Section(params, title, onChange);
	  this.sections.add(section);
	  return section;
  }
  
  

 	/** loads the stored values into all sections and bindings 
 	 * @return true if all operations are successful 
 	 * */
 	public boolean applyAll() {
 		// Stops at the first section whose reload fails, so later sections and all bindings are
 		// left unloaded.
 		for(Section p:sections) {
 			if (!(p.reload())) return false;
 		}
 		// apply individuals
 		for(Binding ac: this.bindings) {
 			ac.load();
 			}
 		return true;
 	}

 	/** ask all panels to save their values 
 	 * @return true if all operations were successful
 	 * */
 	public boolean saveAll() {
 		// Bindings are saved only after every section saved successfully; a failing section leaves
 		// the binding values unsaved.
 		for(Section p:sections) {
 			if (!(p.save())) return false;
 		}
 		// save changes
 		for(Binding ac:this.bindings)
 		{
 			ac.save();
 		}
 		return true;
 	}
  
 	/** warns when there are errors, otherwise saves all values 
 	 * @return true if all operations were successful
 	 * */
 	public final boolean validateAndSave() {
 		// Counts errors afresh, so the check reflects the controls' current state and not just the
 		// last listener call.
 		if (hasErrors())
 		{
 			// Modal warning over the app's frame; nothing is saved on this path.
 			JOptionPane.showMessageDialog(getSettingsHandler().getFrame(), 
 					Messages.format(STRINGS[48]), Messages.format(STRINGS[41]), 
 					JOptionPane.WARNING_MESSAGE);
 			return false;			
 		}
 		
 		return saveAll();
 	}
 	
 	/** returns true if the settings contain errors */
 	private boolean hasErrors() {
 		return this.computeTotal()>0;
 	}
 	
 	/** reloads the stored values into the controls (not saved) 
 	 * @return always true*/
 	public final boolean refresh() {
 		// applyAll's result is ignored, so this reports true even when a section fails to reload.
 		applyAll();
 		return true;
 	}
 	
	/**
	 * Creates the scrolling and status controls and assigns their fields. Each call adds another
	 * Binding, so calling it twice would load and save the same settings twice.
	 */
	public final JPanel createMainPanel() {
	JPanel panel = new JPanel();
	panel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[39]), Labels.get(STRINGS[10]), TitledBorder.LEADING, TitledBorder.TOP, null));
	panel.setLayout(new MigLayout("", STRINGS[27], STRINGS[42]));
	
	// smooth scroll
	chckbxEnableSmoothScroll = new JCheckBox(Labels.get(STRINGS[4]));
	chckbxEnableSmoothScroll.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e)
		{
			notifyChanged();
		}
	});
	panel.add(chckbxEnableSmoothScroll, STRINGS[9]);
	JLabel lblSteps = new JLabel(Labels.get(STRINGS[29]));
	panel.add(lblSteps, STRINGS[25]);
	
	spnSteps = new JSpinner();
	// Tooltip is formatted with the spinner bounds 1 and 40.
	spnSteps.setToolTipText(Messages.format(STRINGS[32], MIN_SPIN, MAX_SPIN));
	spnSteps.addChangeListener(new ChangeListener() {
		
		@Override
		public void stateChanged(ChangeEvent e) {
			notifyChanged();
		}
	});
	// Integer model starting at 5 with step 1; the save action casts its value to Integer.
	spnSteps.setModel(new SpinnerNumberModel(5, MIN_SPIN, MAX_SPIN, 1));
	panel.add(spnSteps, STRINGS[5]);
	
	// reverse checkbox
	chckbxReverse = new JCheckBox(Labels.get(STRINGS[12]));
	chckbxReverse.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			notifyChanged();
		}
	});
	panel.add(chckbxReverse, STRINGS[36]);
	chckbxStatusUpdate = new JCheckBox(Labels.get(STRINGS[19]));
	chckbxStatusUpdate.setEnabled(true);
	chckbxStatusUpdate.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			notifyChanged();
		}
	});
	panel.add(chckbxStatusUpdate, STRINGS[26]);
	JLabel lblUpdateInterval = new JLabel(Labels.get(STRINGS[18]));
	panel.add(lblUpdateInterval, STRINGS[30]);
	
	spnUpdate = new JSpinner();
	spnUpdate.setEnabled(true);
	spnUpdate.setToolTipText(Messages.format(STRINGS[47], MIN_SPIN, MAX_SPIN));
	spnUpdate.addChangeListener(new ChangeListener() {
		@Override
		public void stateChanged(ChangeEvent e) {
			notifyChanged();
		}
	});
	spnUpdate.setModel(new SpinnerNumberModel(5, MIN_SPIN, MAX_SPIN, 1));
	panel.add(spnUpdate, STRINGS[14]);
	
	// First lambda loads stored values into the controls; second writes the controls back.
	this.bindings.add(new Binding(() -> {
		
		// smooth scrolling settings
		chckbxEnableSmoothScroll.setSelected(Calibration.getScaleMode()==ScaleMode.SMOOTH);
		
		// Sign and size are split across two controls: a stored -7 checks reverse and shows 7. A
		// stored 0 is replaced by the default first.
		int x = getStoredAmount();
		chckbxReverse.setSelected(x<0);
		spnSteps.setValue(Math.abs(x));
		// Only the magnitude is shown; a negative stored level comes back positive on save.
		spnUpdate.setValue(Math.abs(getStoredLevel()));
		chckbxStatusUpdate.setSelected(getSettingsHandler().statusUpdate);
    	
      }, ()->{
    	  
    	    // When the mode is 0, the result is MANUAL even if the box is checked.
    	    int mode = PreferencesDialog.getMode();
	    	// smooth scrolling settings
	    	ScaleMode mm = chckbxEnableSmoothScroll.isSelected() ? 
	    			(mode!=0 ? ScaleMode.SMOOTH:ScaleMode.MANUAL)
	    			: ScaleMode.MANUAL;
	    	Calibration.setScaleMode(mm);
	    	// getNegatedValue restores the sign: 7 with reverse checked saves -7, matching the
	    	// split done on load.
	    	Calibration.setScrollSteps(getNegatedValue());
	    	int y = (Integer) spnUpdate.getValue();
	    	// Written to both the context and the handler field; the next load reads the handler
	    	// field through getStoredLevel.
	    	this.getSettings().setUpdateSteps(y);
	    	getSettingsHandler().updateSteps= y;
	    	getSettingsHandler().statusUpdate = chckbxStatusUpdate.isSelected();
	    	getSettings().setStatusUpdate(chckbxStatusUpdate.isSelected());
      }));
	
	return panel;
}
	
	/**
	 * Builds the offset, count, intensity and thickness controls and registers their Binding. Like
	 * createMainPanel, it adds a binding on every call.
	 */
	public final JPanel createSignedPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[24]), Labels.get(STRINGS[31]), TitledBorder.LEADING, TitledBorder.TOP, null));
		panel.setLayout(new MigLayout("", STRINGS[40], STRINGS[43]));

		// polarity settings
		
		chckbxEnableSigned = new JCheckBox(Labels.get(STRINGS[0]));
		chckbxEnableSigned.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				notifyChanged();
			}
		});
		panel.add(chckbxEnableSigned, STRINGS[17]);
		
		JLabel lblCount = new JLabel(Labels.get(STRINGS[3]));
		panel.add(lblCount, STRINGS[20]);
		
		spnOffset = new JSpinner();
		spnOffset.setToolTipText(Messages.format(STRINGS[6], MIN_SPIN, MAX_SPIN));
		spnOffset.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				notifyChanged();
			}
		});
		spnOffset.setModel(new SpinnerNumberModel(5, MIN_SPIN, MAX_SPIN, 1));
		panel.add(spnOffset, STRINGS[44]);
		chckbxEnableCount = new JCheckBox(Labels.get(STRINGS[38]));
		chckbxEnableCount.setEnabled(true);
		chckbxEnableCount.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				notifyChanged();
			}
		});
		panel.add(chckbxEnableCount, STRINGS[15]);
		JLabel lblActualCount = new JLabel(Labels.get(STRINGS[1]));
		panel.add(lblActualCount, STRINGS[22]);
		
		spnCount = new JSpinner();
		spnCount.setToolTipText(Messages.format(STRINGS[16], MIN_SPIN, MAX_SPIN));
		spnCount.setEnabled(true);
		spnCount.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				notifyChanged();
			}
		});
		spnCount.setModel(new SpinnerNumberModel(5, MIN_SPIN, MAX_SPIN, 1));
		panel.add(spnCount, STRINGS[28]);
		JLabel lblCurrentIntensity = new JLabel(Labels.get(STRINGS[35]));
		panel.add(lblCurrentIntensity, STRINGS[8]);
		// Local rather than a field; only the binding lambdas below reach it after construction.
		JSpinner spnIntensity = new JSpinner();
		spnIntensity.setToolTipText(Messages.format(STRINGS[37], MIN_SPIN, MAX_SPIN));
		spnIntensity.setEnabled(true);
		spnIntensity.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				notifyChanged();
			}
		});
		// Lower bound 0.001, upper bound 40, step 1; the save action casts its value to Double.
		spnIntensity.setModel(new SpinnerNumberModel(Defaults.defaultIntensity(), 0.001, MAX_SPIN, 1));
		panel.add(spnIntensity, STRINGS[23]);
		JSpinner spnThickness = new JSpinner();
		// Thickness from 0.1 to 10 in steps of 0.2.
		spnThickness.setModel(new SpinnerNumberModel(Defaults.defaultThickness(), 0.1, 10d, 0.2d));
		JLabel lblLineThickness = new JLabel(Labels.get(STRINGS[21]));
		panel.add(lblLineThickness, STRINGS[45]);
		panel.add(spnThickness, STRINGS[13]);
		spnThickness.setToolTipText(Messages.format(STRINGS[11]));
		spnThickness.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				notifyChanged();
			}
		});
		
		this.bindings.add(new Binding(() -> {
				// A positive offset checks the signed box. For example, -3 shows 3 unchecked, and
				// 0 becomes the default before splitting.
				int d=getOffsetValue();
				spnOffset.setValue(Math.abs(d));
				chckbxEnableSigned.setSelected(d > 0);
				spnCount.setValue(Math.abs(getCountValue()));
				chckbxEnableCount.setSelected(getSettingsHandler().countEnabled);
				spnIntensity.setValue(Calibration.getIntensity());
				// lineThickness is stored as a float and widened here to match the double model.
				spnThickness.setValue((double) getSettingsHandler().lineThickness);
			}, ()->{
				int mode = PreferencesDialog.getMode();
				int p = ((Integer) spnOffset.getValue()).intValue();
				// Sign rule: checked with a nonzero mode saves +p. Checked with mode 0 first sets
				// +p, then overwrites it, so p=4 ends as -4. Unchecked always saves -p.
				if (chckbxEnableSigned.isSelected()) {
					Orientation.setOffset(p);
					if (mode == 0) {
						Orientation.setOffset(-p);
					}
				} else {
					Orientation.setOffset(-p);
				}
				// Count goes to both the handler field, which getCountValue reads on load, and the
				// context.
				getSettingsHandler().count=(Integer) spnCount.getValue();
				getSettings().setCount((Integer) spnCount.getValue());
				getSettingsHandler().countEnabled=chckbxEnableCount.isSelected();
		    	getSettings().setCountEnabled(chckbxEnableCount.isSelected());
		    	Calibration.setIntensity((Double) spnIntensity.getValue());
		    	// Narrowed from double to float for the handler field.
		    	getSettingsHandler().lineThickness=(float) ((double) spnThickness.getValue());
		}));

		return panel;
	}
    
	/** stored count, or the default when none is set 
	 * @return active count value
	 * */
	private int getCountValue() 
	{ 
		// A count of 0 is treated as unset and replaced by the default.
		return getSettingsHandler().count != 0?getSettingsHandler().count : 
			Defaults.defaultCount(); 
	}
    
	/** stored signed offset, or the default when none is set 
	 * @return active offset value
	 * */
	private int getOffsetValue() 
	{ 
		// A zero offset counts as unset, so an offset of exactly 0 can never be shown.
		return Orientation.getOffset() != 0?  Orientation.getOffset(): 
			Defaults.defaultOffset(); 
	}
	
	/** reverse active value when checkbox is checked */
	private int getNegatedValue() {
		
		// Integer spinner value, always shown as a magnitude; reverse supplies the sign.
		int val = (Integer) spnSteps.getValue();
		if (chckbxReverse.isSelected()) {
			val=-val;
		}
		return val;
	}
	
	/** stored scroll steps, or the default when none are set */
	private int getStoredAmount() {
		
		// Zero counts as unset; otherwise the value is cast to int, which drops any fraction.
		return  Calibration.getScrollSteps() !=0.0? (int) Calibration.getScrollSteps() : 
			Defaults.defaultScrollSteps(); 
	}
	
	/** stored update steps, or the default when none are set */
	private int getStoredLevel() {
		
		// Zero update steps count as unset and fall back to the default.
		return getSettingsHandler().updateSteps != 0? getSettingsHandler().updateSteps : 
			Defaults.defaultUpdateSteps();
	}
}
