/*
 * Runs a confirm dialog that edits one camera sequence group: its name, its display-space
 * position, its sequence type and its list of keyframe items. The constructor adopts the given
 * group or creates a new one, and the build methods fill the table, the options panel and the
 * keyframe editor from it. Items created through the editor are held in a pending list and shown
 * in the table, but are attached to the group only when OK succeeds. Edits to the position fields
 * update a shared point and notify the registered sequence listeners. The OK handler writes the
 * fields back and then adds the group to the settings or updates it there.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import ranges.GeoPoint;
import ranges.Matrix4;
import ranges.Point3;
import net.miginfocom.swing.MigLayout;

public class CameraSequencePanel extends ConfirmDialog {

	JTable table;
	ItemEditPanel keyframeList = null;
	DefaultTableModel tableModel;
	Group2 sequence;
	/**
	 * Items created in this dialog but not yet attached to the sequence; onOkClicked hands them
	 * over, and cancelling simply drops them.
	 */
	private ArrayList<Item2>addedItems = new ArrayList<Item2>();
	private JTextField xValueLabel = new JTextField();
	private JTextField yValueLabel = new JTextField();
	private JTextField zValueLabel = new JTextField();
	private JTextField zField = new JTextField();
	private JTextField yField = new JTextField();
	private JTextField xField = new JTextField();
	private JTextField nameField = new JTextField();

	/**
	 * Display-space copy of the group's translation, seeded in buildPositionRow and then kept in
	 * step with the x, y and z fields by their change listeners.
	 */
	private GeoPoint position = new GeoPoint();
	private final EventListenerList listenerList = new EventListenerList();
	/**
	 * Set in buildPositionRow; getSelectedButton needs that method to have run first.
	 */
	private ButtonGroup radioGroup = null;
	private JPanel optionsPanel;
	JPanel innerPanel;
	// flow guard: non-null while the callers work normally
	private static Settings6[] tokens = new Settings6[0];

	public static Settings6[] getTokens() {
		return tokens;
	}

	public static void setTokens(Settings6[] value) {
		tokens = value;
	}

	private static final String[] STRINGS;

	// Decodes the packed string table once, when the class is loaded.
	static {
		String[] strings = new String[71];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 6;
		int seed = 118;
		boolean lastBlock = false;
		int pos = -1;
		java.util.Arrays.fill(strings, "");
		// Each pass takes one chunk starting at pos, and the character right after the chunk gives
		// the next chunk's length. When the text runs out, a second block starts with its own seed
		// and first length, and lastBlock stops the loop after that block.
		while (packedLength > 0) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 47;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 49;
					break;
				case 4:
					key = 45;
					break;
				case 5:
					key = 49;
					break;
				default:
					key = 44;
					break;
				}
				// Each character is XORed with the seed XORed with a key chosen by index modulo 7,
				// so the key pattern repeats every seven characters.
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = 21;
			seed = 102;
			lastBlock = true;
			pos = -1;
		}
		STRINGS = strings;
	}
	
	/**
	 * EventListenerList keeps duplicates, so an identity scan stops the same listener from being
	 * registered and notified twice.
	 */
	public void addSequenceListener(SelectionListener2 listener) {
		for (SelectionListener2 l : listenerList.getListeners(SelectionListener2.class)) {
			if (l == listener) {
				return;
			}
		}
		listenerList.add(SelectionListener2.class, listener);
	}

	public void removeSequenceListener(SelectionListener2 listener) {
		listenerList.remove(SelectionListener2.class, listener);
	}

	public SelectionListener2[] getSequenceListeners() {
		return listenerList.getListeners(SelectionListener2.class);
	}

	public CameraSequencePanel(String title, MainWindow2 mainWindow,
			Group2 sequence) {
		super(title, mainWindow, (byte) 6);
			this.sequence= sequence;
			// A null group means a new sequence. It is named one past the current group count, so
			// with 2 existing groups it becomes "3", and it gets identity transforms.
			if (this.sequence == null){
				Matrix4 p = new Matrix4();
				p.setIdentity();
		
				this.sequence= new Group2(this.settings,""+((this.getSequences()!=null ? this.getSequences().size(): 0)+1), "", 0L, p);
				Matrix4 r = new Matrix4();
				r.setIdentity();
				this.sequence.setTransform(r);

			}	
		this.buildLayout();
	}

	@Override
	protected void initMiddlePanel() {
		this.middlePanel = new ToolBar(this, (byte) 7);
		this.contentPanel.add(this.middlePanel, STRINGS[14]);
		this.onMiddlePanelReady();
		
	}

	@Override
	protected void onOkClicked() {
		this.okButton.setName(STRINGS[12]);
		// The prompt appears only when the group has no items and none were added. Only an
		// explicit NO aborts, so closing the prompt also goes on with the save.
		if (this.sequence.getItems().size() == 0 && addedItems.size() == 0)
			if(JOptionPane.showConfirmDialog(this, STRINGS[33], STRINGS[61], JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION){
				return;
			}
		// A field that does not parse as a float stops the save here, before the pending items are
		// attached or the settings change.
		try {
			this.applyTransform();
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
			return;
		}
		this.sequence.addItems(this.addedItems);
		// A group not yet in the settings list is added only when that list exists. A group
		// already in the list is updated in place.
		if(!this.settings.getGroupList().contains(this.sequence)){	
			if (this.getSequences() != null){
				this.settings.addGroup(this.sequence);
			}
		}
		else{
			this.settings.updateGroup(this.sequence);
		}
		this.setVisible(false);
	}

	@Override
	protected void onCancelClicked() {
		// Hides the dialog only on YES, and pending items are never attached on this path.
		if(JOptionPane.showConfirmDialog(this, STRINGS[41], STRINGS[29], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
			this.setVisible(false);
		}
	}


	private void applyTransform() {
		this.sequence.setName(this.nameField.getText());

		// The three fields hold display coordinates. fromDisplay converts them back, and only the
		// translation column of an identity matrix is set, so any rotation or scale on the group
		// is replaced.
		float x = Float.parseFloat(this.xField.getText());
		float y = Float.parseFloat(this.yField.getText());
		float z = Float.parseFloat(this.zField.getText());
		Config2 config = Session.getInstance().getConfig();
		GeoPoint geoPos = config.fromDisplay(x, y, z, true);
		Point3 pos = new Point3(geoPos);
		Matrix4 matrix = new Matrix4();
		matrix.setIdentity();
		matrix.m03 = pos.x;
		matrix.m13 = pos.y;
		matrix.m23 = pos.z;
	
		this.sequence.setTransform(matrix);
		// Existing items recompute their transform and position after the group moves, so they
		// follow the new placement.
		for(Entity e :this.sequence.getItems()){
			Item2 item = (Item2) e;
			item.updateTransform();
			item.updatePosition();
		}
		// buildPositionRow always preselects one of the two buttons, so this reads a selection
		// made at build time unless the user changed it.
		if(this.getSelectedButton().getText() == STRINGS[53]){
			this.sequence.setSequenceType(SequenceType.valueOf(STRINGS[55]));
		}
		else{
			this.sequence.setSequenceType(SequenceType.valueOf(STRINGS[5]));
		}
	}


	public void buildTable(JPanel panel, JPanel parent) {
		panel.add(parent, STRINGS[52]);
		parent.setLayout(new MigLayout("", STRINGS[3],
				STRINGS[40]));
		parent.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				Color.WHITE, null), STRINGS[17], TitledBorder.CENTER,
				TitledBorder.TOP, null, null));

		JScrollPane sp = new JScrollPane();
		parent.add(sp, STRINGS[59]);
		// Eight column titles, in the same order as the eight values addItemRow puts in each row.
		Object[] title = { STRINGS[20], STRINGS[51], STRINGS[48], STRINGS[13], STRINGS[56],
				STRINGS[9], STRINGS[2], STRINGS[36] };
		this.tableModel = new EntryTableModel2(this, null, title);
		if (this.sequence.getItems().size() > 0) {
			for (Entity e : this.sequence.getItems()) {
				// Errors are caught per item, so an item that cannot be shown is printed and
				// skipped while the other rows still load.
				try {
					Item2 item = (Item2) e;
					this.addItemRow(item);
				} catch (Throwable e1) {
					System.out.println(e1.toString());
				}
			}
		}
		this.table = new EntryTable3(this, tableModel);
		sp.setViewportView(table);
		
		this.table.addMouseListener(new TableMouseListener(this));
		

	}

	public void buildOptions(JPanel panel) {
		panel.setLayout(new MigLayout("", STRINGS[3],
				STRINGS[40]));
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				Color.WHITE, null), STRINGS[22], TitledBorder.CENTER,
				TitledBorder.TOP, null, null));
		
		this.optionsPanel = new JPanel();
		this.optionsPanel.setLayout(new MigLayout("", STRINGS[3],
				STRINGS[40]));
		panel.add(this.optionsPanel,STRINGS[31]);
		
		JCheckBox modifyButton = new JCheckBox(STRINGS[45]);
		panel.add(modifyButton,STRINGS[30]);
		
		modifyButton.addActionListener(new OptionsToggleListener(this,panel));
		
		// The position and type controls go into this separate panel, built with the controls
		// enabled. The name row goes into optionsPanel.
		innerPanel = new CameraOptionsPanel(this);
		innerPanel.setLayout(new MigLayout("", STRINGS[3],
				STRINGS[40]));
		this.buildNameRow(this.optionsPanel);
		this.buildPositionRow(innerPanel,true);
		
	}
	private void buildNameRow(JPanel panel) {
		
		panel.add(new JLabel(STRINGS[27]),STRINGS[62]);
		
		// Replaces the text field created with the object, so applyTransform later reads the one
		// shown here.
		this.nameField = new JTextField();
		this.nameField.setText(this.sequence.getName());
		panel.add(this.nameField,STRINGS[8]);
		this.nameField.setColumns(10);
		
	}
	private void buildPositionRow(JPanel panel, boolean enabled) {
		JLabel positionLabel = new JLabel(STRINGS[57]); 
		positionLabel.setEnabled(enabled);
		panel.add(positionLabel, STRINGS[62]);
		Matrix4 matrix = this.sequence.getTransform();
		GeoPoint geoPos = new GeoPoint();
		Session project = Session.getInstance();
		Config2 config = project.getConfig();
		// With no transform, the fields start from a default GeoPoint. Otherwise the matrix
		// translation is converted to display coordinates.
		if(matrix != null){
			geoPos = config.toDisplay(matrix.getM03(), matrix.getM13(), matrix.getM23(), true);
		}
		this.position = new GeoPoint(geoPos.x,geoPos.y,geoPos.z);
		
		this.xField.setEnabled(enabled);
		panel.add(this.xField, STRINGS[26]);
		this.xField.setColumns(10);
		this.xField.setText(position.x+"");
		// Each field listener parses its text into the shared position and notifies the sequence
		// listeners. Text that Float.parseFloat rejects throws before the position changes.
		ChangeListener xChangeListener = (e) -> {
			position.x = Float.parseFloat(xField.getText());
			xValueLabel.setText(BooleanFormatter.format(position.x) + "");
			notifyChanged();
		};
		Bindings.onChange(this.xField, xChangeListener);
		
		this.yField.setEnabled(enabled);
		panel.add(this.yField, STRINGS[19]);
		this.yField.setColumns(10);
		this.yField.setText(position.y+"");
		ChangeListener yChangeListener = (e) -> {
			position.y = Float.parseFloat(yField.getText());
			yValueLabel.setText(BooleanFormatter.format(position.y) + "");
			notifyChanged();
		};
		Bindings.onChange(this.yField, yChangeListener);
		
		this.zField.setEnabled(enabled);
		
		panel.add(this.zField, STRINGS[21]);
		this.zField.setColumns(10);
		this.zField.setText(position.z+"");
		ChangeListener zChangeListener = (e) -> {
			position.z = Float.parseFloat(zField.getText());
			zValueLabel.setText(BooleanFormatter.format(position.z) + "");
			notifyChanged();
		};
		Bindings.onChange(this.zField, zChangeListener);
		
		JLabel typeLabel = new JLabel(STRINGS[43]);
		typeLabel.setEnabled(enabled);
		panel.add(typeLabel, STRINGS[54]);
		JRadioButton rdbtnNewRadioButton = new JRadioButton(STRINGS[28]);
		JRadioButton rdbtnNewRadioButton_1 = new JRadioButton(STRINGS[37]);
	
		// The second button stands for Sequenceur_Camera, and any other type, including null,
		// selects the first.
		if (this.sequence.getSequenceType() == SequenceType.Sequenceur_Camera){
			rdbtnNewRadioButton_1.setSelected(true);
		}
		else{
			rdbtnNewRadioButton.setSelected(true);					
		}
		
		radioGroup = new ButtonGroup();
		radioGroup.add(rdbtnNewRadioButton);
		radioGroup.add(rdbtnNewRadioButton_1);
		rdbtnNewRadioButton.setEnabled(enabled);
		rdbtnNewRadioButton_1.setEnabled(enabled);
		panel.add(rdbtnNewRadioButton, STRINGS[44]);
		panel.add(rdbtnNewRadioButton_1, STRINGS[49]);
	
	}

	public void buildKeyframeRow(JPanel panel, JPanel parent) {
		JPanel inner = new JPanel();
		inner.setLayout(new MigLayout("", STRINGS[10], STRINGS[60]));
		panel.add(inner, STRINGS[54]);
		// The editor works on a throwaway template item. Registering it as a sequence listener
		// lets it receive position changes from notifyChanged.
		this.keyframeList = new ItemEditPanel(this, new Item2(this.sequence,this.settings));
		this.addSequenceListener((SelectionListener2) this.keyframeList);
		this.addStateListener((ModelListener2) this.keyframeList);
		EventBus.register(this.keyframeList);
		inner.add(keyframeList, STRINGS[64]);
		// Runs after keyframeList is assigned, so the add button's handler can use it.
		this.buildAddButtonRow(inner);
	}

	private void buildAddButtonRow(JPanel panel) {
		JButton addSubItemButton = new JButton(STRINGS[18]);
		addSubItemButton.addActionListener((e)->{
			Item2 item = new Item2(this.sequence,this.settings);	
			// Copies the editor's current values into a fresh item. The id is the row count plus
			// one, so with 3 rows the new item gets "4".
			this.keyframeList.applyTo(item);
			int id  = this.tableModel.getRowCount()+1;
			item.setId(""+id);
			this.addItemRow(item);
			this.addedItems.add(item);
			
		});
		panel.add(addSubItemButton, STRINGS[4]);
	}

	private void addItemRow(Item2 item) {
		String id = item.getId();
		String name = item.getName();
		String position  = item.getLocation().toText();		
		// A missing definition or media address becomes an empty cell instead of a null.
		String type  = item.getDefinition() != null ? item.getDefinition().getTypeName() : "";
		String dynamic  = item.getDefinition() != null ?BooleanFormatter.format(item.getDefinition().getDynamic()):"";
		String assetPath  = item.getAssetPath();
		String swPath  =item.getSwPath();
		String mediaUrl  = item.getMediaUrl() != null ? item.getMediaUrl()  :"";		
		Object[] row = {id,name,position,type,dynamic,assetPath,swPath,mediaUrl};
		this.tableModel.addRow(row);
	}

	@Override
	public String buildDescription() {
		String title = STRINGS[23];
		String descriptionHtml = STRINGS[0] + STRINGS[50];
		// Wraps the title in its surrounding markup only when a title is present, then appends the
		// remaining fixed fragments in order.
		if (title != null) {
			descriptionHtml += STRINGS[16] + title + STRINGS[38];
		}
		descriptionHtml += STRINGS[39];
		descriptionHtml += STRINGS[67];
		descriptionHtml += STRINGS[68];
		descriptionHtml += STRINGS[47];
		descriptionHtml += STRINGS[69];
		descriptionHtml += STRINGS[15];
		descriptionHtml += STRINGS[6];
		descriptionHtml += STRINGS[1];
		descriptionHtml += STRINGS[63];
		descriptionHtml += STRINGS[32];
		descriptionHtml += STRINGS[34];
		descriptionHtml += STRINGS[1];
		descriptionHtml += STRINGS[42];
		descriptionHtml += STRINGS[11];
		descriptionHtml += STRINGS[58];
		descriptionHtml += STRINGS[1];
		descriptionHtml += STRINGS[24];
		descriptionHtml += STRINGS[70];
		descriptionHtml += STRINGS[1];
		descriptionHtml += STRINGS[7];
		descriptionHtml += STRINGS[66];
		descriptionHtml += STRINGS[1];
		descriptionHtml += STRINGS[65];
		descriptionHtml += STRINGS[35];
		
		return descriptionHtml;
	}
	
	public ArrayList<Group2> getSequences() {
		return this.settings.getGroupList();
	}
	public JRadioButton getSelectedButton() {
		// Returns the first selected member of the group, or null when none is selected.
		for (Enumeration<AbstractButton> buttons =
		    radioGroup.getElements(); buttons.hasMoreElements();) {
		    
		    AbstractButton button = buttons.nextElement();
		    if (button.isSelected()) {
		        return (JRadioButton) button;
		    }
		}
		return null;
	}
	
	private void notifyChanged() {
		// Sends an event that carries the current position under a fixed key, in turn to each
		// registered sequence listener.
		PositionEvent event = new PositionEvent();
		event.put(STRINGS[46], position);
		for (SelectionListener2 l : this.getSequenceListeners()) {
			l.eventOccurred(event);
		}
	}
	private void notifyItemChanged() {
		// Returns without building an event when there are no state listeners.
		if (this.getStateListeners()== null || this.getStateListeners().length == 0){
			return;
		}
		PositionEvent event = new PositionEvent();
		event.put(STRINGS[25], position);
		for (SelectionListener2 l : this.getSequenceListeners()) {
			l.eventOccurred(event);
		}
	}
}
