/*
 * Builds a Swing editor window for one sheet (a Group of Record2 rows) of a Document3, where each
 * added row records how far the selected layer has moved and turned since the previous row. The
 * constructor lays out the controls, snapshots each layer's properties by name and fills the table
 * from the sheet's stored records. Each add-entry click compares the selected layer's current pose
 * with the baseline kept in referencePoint and angles, stores the difference as a record, then
 * moves the baseline forward. OK saves and registers the sheet, while OK and Cancel both reapply
 * the snapshot properties before hiding the frame.
 */
package unnamed;

import ranges.Matrix;
import ranges.Matrix4;
import ranges.Tuple;
import ranges.Vector3;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class SheetEditorFrame extends JFrame implements KeyHandler, MouseListener
{	
	private JPanel contentPanel;
	private JTextField valueField;
	JTable table;
	Document3 document;	
	private DefaultTableModel tableModel;
	Group2 selection;
	private ArrayList<Layer3> objects;
	/**
	 * Baseline position for the next row's position delta; the object combo box and each added row
	 * overwrite it.
	 */
	private ranges.Tuple referencePoint = new ranges.Tuple();
	/**
	 * Baseline Euler angles, in radians, matching referencePoint; each added row replaces the
	 * whole array.
	 */
	private double[] angles = new double[3];
	HashMap<String, Layer3> objectsByName = new HashMap<>();
	/**
	 * Property maps taken from each layer when the frame was built, keyed by layer name, and
	 * reapplied by applyTransforms; a later layer with the same name replaces an earlier entry.
	 */
	private HashMap<String, PropertyMap> stateByName = new HashMap<>();
	HashMap<String, Group> sheetsByName = new HashMap<>();
	private JTextField commentField;
	Group sheet;


	public static void main(String[] args)
	{
		EventQueue.invokeLater(new StartupTask2());
	}	
	
	public Document3 getDocument()
	{
		return document;
	}
	
	public void setDocument(Document3 document)
	{
		this.document = document;
	}

	public HashMap<String, Layer3> getObjectsByName()
	{
		return objectsByName;
	}

	public HashMap<String, Group> getSheetsByName()
	{
		return sheetsByName;
	}
	
	public ArrayList<Group> getSheets()
	{
		return document.getSheets();
	}
	
	public ArrayList<Group> getSheetList()
	{
		return document.getSheets();
	}
	
	/**
	 * A null sheet means a new one is created here; the document may be null, in which case
	 * objects stays null and the combo box starts empty.
	 */
	public SheetEditorFrame(Document3 document, Group sheet)
	{
		super();
		
		setTitle(STRINGS[15]);
		
		this.document = document;
		this.sheet = sheet;
		
		if (sheet == null)
		{
			// The new sheet's number is the current sheet count plus one, or 1 when the document
			// has no sheet list; with two sheets the title gets 3 appended and the Group gets
			// number 3.
			String name = STRINGS[6] + ((getSheetList() !=  null ? getSheetList().size() : 0) + 1);

			this.sheet = new Group(document,  (getSheetList() != null ? getSheetList().size() : 0) + 1, name);
		}
		
		setAlwaysOnTop(true);
		
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", STRINGS[0], STRINGS[51]));
		
		addWindowFocusListener(new WindowFocusHandler2(this, document));
		
		/*
		 * create panel definitions
		 */
		JPanel panel = new JPanel();
		contentPanel.add(panel, STRINGS[56]);
		panel.setLayout(new MigLayout("", STRINGS[27], STRINGS[30]));
		
		objects = null;
		
		if (document != null)
		{
			objects = document.getLayers();
		}
		
		panel.add(new JLabel(STRINGS[26]), STRINGS[8]);
		
		final JTextField field = new JTextField();
		field.setText(this.sheet.getName());
		field.setColumns(10);
		panel.add(field, STRINGS[59]);
		
		String[] itemNames = null;
		
		if (objects != null)
		{
			itemNames = new String[objects.size()];
			
			for (int i = 0; i < objects.size(); ++i)
			{
				Layer3 layer = objects.get(i);
				
				itemNames[i] = layer.getName();
				
				objectsByName.put(layer.getName(), layer);
				stateByName.put(layer.getName(), layer.getProperties());
			}
		}
		
		final JComboBox objectBox = itemNames != null && itemNames.length > 0 ? new JComboBox(itemNames) : new JComboBox();

		// Choosing a layer resets the baseline to that layer's current pose, so the next row is
		// measured from this moment; the selected name must be present in objectsByName.
		objectBox.addActionListener(event -> 
		{
			String name = (String) objectBox.getSelectedItem();
			Layer3 object = objectsByName.get(name);
			
			if (object instanceof DataObject)
			{
				angles = computeAngles(object, referencePoint);
			}
			else
			{
				// Non-DataObject layers take their position from the translation column (m03, m13,
				// m23) of getMatrix and their angles from the same matrix.
				Matrix4 matrix = object.getMatrix();
				
				referencePoint.set(matrix.m03, matrix.m13, matrix.m23);
				
				angles = AngleUtil.toAngles(new Matrix(matrix));
			}	
		});
		
		panel.add(new JLabel(STRINGS[31]), STRINGS[33]);
		panel.add(objectBox, STRINGS[45]);
		
		JButton layoutButton = new JButton(STRINGS[1]);
		
		layoutButton.addActionListener(event -> 
		{
			String name = (String) objectBox.getSelectedItem();
			Layer3 object = objectsByName.get(name);
			
			PropertyMap context = new PropertyMap();
			
			// A DataItem is moved under the model's current selection by removing it and adding it
			// back with that parent; nothing happens when no selection exists.
			if (object instanceof DataItem)
			{
				if (this.document.getModel().getSelected() == null)
				{
					return;
				}
				
				this.document.getModel().removeFeature((ActorBase2) object);
				
				this.document.getModel().addItem((DataItem) object, this.document.getModel().getSelected(), null);
				
				return;
			}

			// A DataObject is attached to the selected model element when there is one.
			if (object instanceof DataObject)
			{
				context.put(STRINGS[35], object);
				
				if (this.document.getModel().getSelected() != null)
				{
					this.document.getModel().attach((DataObject) object, this.document.getModel().getSelected());
				}
			}
		});
		
		panel.add(layoutButton, STRINGS[10]);

		JButton updateButton = new JButton(STRINGS[36]);
		
		updateButton.addActionListener(event -> 
		{
			showPropertiesDialog(objectBox);
		});
		
		panel.add(updateButton, STRINGS[19]);
		
		JLabel moveTypeLabel = new JLabel(STRINGS[4]);
		panel.add(moveTypeLabel, STRINGS[21]);
		
		String[] moveTypes = new String[] { "", "", "" };
		
		JComboBox comboBox = new JComboBox(moveTypes);
		
		panel.add(comboBox, STRINGS[16]);

		JLabel changeLabel = new JLabel(STRINGS[37]);
		panel.add(changeLabel, STRINGS[52]);
		
		valueField = new JTextField();
		panel.add(valueField, STRINGS[57]);
		valueField.setColumns(10);
		valueField.setText("");

		JComboBox timeUnitSelector = new JComboBox(TimeUnit2.values());
		
		panel.add(timeUnitSelector, STRINGS[23]);
		
		JLabel commentLabel = new JLabel(STRINGS[12]);
		panel.add(commentLabel, STRINGS[44]);
		
		commentField = new JTextField();
		panel.add(commentField, STRINGS[50]);
		commentField.setColumns(10);
		
		JButton addEntryButton = new JButton(STRINGS[40]);
		addEntryButton.addActionListener(event -> 
		{
			// add row
			int index = tableModel.getRowCount();
			
			// The pose is read fresh into local variables and compared with the fields, which
			// still hold the previous row's pose.
			String name = (String) objectBox.getSelectedItem();
			
			Layer3 object = objectsByName.get(name);
			
			double[] angles = new double[3];
			
			Tuple referencePoint = new Tuple();
			
			if (object instanceof DataObject)
			{
				angles = computeAngles(object, referencePoint);
			}
			else
			{
				Matrix4 matrix2 = object.getMatrix();
				
				referencePoint.set(matrix2.m03, matrix2.m13, matrix2.m23);
				
				angles = AngleUtil.toAngles(new Matrix(matrix2));
			}

			// Non-numeric or empty text throws NumberFormatException here, before the sheet or
			// table is touched, so no row is added.
			double value = Double.parseDouble(valueField.getText());
			
			TimeUnit2 unit = (TimeUnit2) timeUnitSelector.getSelectedItem();
			
			// The typed value is converted through the chosen TimeUnit2 and truncated to a whole
			// long.
			long elapsedTime = (long) TimeUnit2.convert(value, unit);
			
			String comment = commentField.getText();
			
			String moveType = (String) comboBox.getSelectedItem();
			
			// Rotation is the change along one axis only, chosen by the move type; it stays 0 when
			// no branch matches.
			float rotation = 0.0f;
			
			if (moveType.equalsIgnoreCase(""))
			{
				rotation = (float) ((float) angles[0] - this.angles[0]);
			}
			else if (moveType.equalsIgnoreCase(""))
			{
				rotation = (float) ((float) angles[1] - this.angles[1]);
			}
			else if (moveType.equalsIgnoreCase(""))
			{
				rotation = (float) ((float) angles[2] - this.angles[2]);
			}

			Tuple deltaPosition = new Tuple();
			
			// Position delta is current minus baseline: baseline (1, 2, 3) and current (4, 2, 0)
			// give (3, 0, -3).
			deltaPosition.set(referencePoint.x - this.referencePoint.x, referencePoint.y - this.referencePoint.y, referencePoint.z - this.referencePoint.z);

			// The row's index is the table's row count before adding, so sheet records and table
			// rows stay aligned only while both are changed together.
			Record2 record = new Record2(index, this.sheet, deltaPosition.x, deltaPosition.y, deltaPosition.z, rotation, moveType, elapsedTime, comment);
			
			this.sheet.addRecord(record);
			
			double x = record.getPosition().x;
			double y = record.getPosition().y;
			double z = record.getPosition().z;
			// The table shows degrees while the record keeps radians: 0.5 rad becomes about 28.65.
			double rotationAngle = rotation * 180.0f / Math.PI;
			
			Object[] data = new Object[8];
			
			data[0] = index;
			data[1] = x;
			data[2] = y;
			data[3] = z;
			data[4] = rotationAngle;
			data[5] = moveType;
			data[6] = BooleanFormatter.format(elapsedTime);
			data[7] = comment;
			
			tableModel.addRow(data);
			
			// The baseline advances only after the row is stored, so each row is relative to the
			// one before it.
			this.referencePoint.set(referencePoint);
			this.angles = angles;
		});
		
		panel.add(addEntryButton, STRINGS[5]);
		
		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, STRINGS[38]);
		
		String[] columnNames = new String[] {STRINGS[48], STRINGS[47], STRINGS[24], STRINGS[17], STRINGS[22], STRINGS[53], STRINGS[7], STRINGS[13] };
		tableModel = new EntryTableModel2(this, null, columnNames);
		
		// Stored records are listed in the same eight-column layout that new rows use, with
		// rotation converted from radians to degrees.
		if (this.sheet.getRecords().size() > 0)
		{
			for (Record2 record : this.sheet.getRecords())
			{
				double x = record.getPosition().x;
				double y = record.getPosition().y;
				double z = record.getPosition().z;
				double rotation = record.getRotation() * 180.0 / Math.PI;
				String rotateAxis = record.getLabel();
				long flag = record.getTime();
				
				String note = record.getNote();
				
				Object[] data = new Object[8];
				
				data[0] = record.getId();
				data[1] = x;
				data[2] = y;
				data[3] = z;
				data[4] = rotation;
				data[5] = rotateAxis;
				data[6] = BooleanFormatter.format(flag);
				data[7] = note;
				
				tableModel.addRow(data);
			}
		}
		
		table = new EntryTable3(this, tableModel);

		scrollPane.setViewportView(table);
		
		table.addMouseListener(new TableMouseListener(this));
		
		JPanel buttonPane = new JPanel();
		contentPanel.add(buttonPane, STRINGS[29]);
		
		JButton okButton = new JButton(STRINGS[54]);
		
		// The captured sheet here is the constructor parameter, not this.sheet, so a sheet created
		// by this frame is added to the document and a passed-in sheet is updated.
		okButton.addActionListener(event -> 
		{
			this.sheet.setName(field.getText());
			
			this.sheet.save();
			
			if (sheet == null)
			{
				if (getSheetList() != null)
				{
					document.addGroup(this.sheet);
				}
			}
			else
			{
				this.document.updateGroup(this.sheet);
			}
			
			applyTransforms();
			
			setVisible(false);
		});
		
		buttonPane.setLayout(new MigLayout("", STRINGS[46], STRINGS[28]));
		buttonPane.add(okButton, STRINGS[3]);
		
		JButton cancelButton = new JButton(STRINGS[49]);
		// Cancel skips the save but still restores layer properties from the snapshot.
		cancelButton.addActionListener(event -> 
		{
			applyTransforms();
	
			setVisible(false);
		});
		
		buttonPane.add(cancelButton, STRINGS[34]);
		
		// When no current settings exist, an array of five null Settings6 entries is registered.
		if (Settings6.getCurrent() == null)
		{
			Settings6[] settings = new Settings6[5];
			
			Registry.setSettings(settings);
		}
	}

	/**
	 * Angles come from the placement matrix, while the position written into referenceObject comes
	 * from the translation column of the object's transform, so the two can come from different
	 * matrices.
	 */
	private double[] computeAngles(Layer3 object, Tuple referenceObject)
	{
		DataObject dataObject = (DataObject) object;
		Matrix4 matrix = dataObject.getPlacement().getMatrix();
		
		Matrix4 matrix2 = object.getTransform();
		referenceObject.set(matrix2.m03, matrix2.m13, matrix2.m23);
		
		double[] angles = AngleUtil.toAngles(new Matrix(matrix));
		
		return angles;
	}
	
	/**
	 * Opens a separate frame showing the selected layer's position, mapped by Geometry2.toDisplay,
	 * and its three angles in degrees; the selected name must map to a layer.
	 */
	private void showPropertiesDialog(JComboBox objectBox)
	{
		String name = (String) objectBox.getSelectedItem();
		final Layer3 object = objectsByName.get(name);
		
		// The origin is reset before the pose is read, so the values shown are taken after the
		// reset.
		object.setOrigin(new ranges.Vector32());
		
		double[] angles = new double[3];
		
		Tuple referenceObject = new Tuple();
		
		if (object instanceof DataObject)
		{
			angles = computeAngles(object, referenceObject);
		}
		else
		{
			// Unlike the combo box and add-entry handlers, this branch reads getTransform rather
			// than getMatrix.
			Matrix4 matrix = object.getTransform();
			
			referenceObject.set(matrix.m03, matrix.m13, matrix.m23);
			
			angles = AngleUtil.toAngles(new Matrix(matrix));
		}

		
		Vector3 position = Geometry2.toDisplay(referenceObject.x, referenceObject.y, referenceObject.z);
		
		JFrame dialog = new JFrame(STRINGS[42]);
		dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		// transform dialog
		dialog.getContentPane().setLayout(new MigLayout("", STRINGS[58], STRINGS[32]));
		
		JPanel translationPanel = new JPanel();
		translationPanel.setLayout(new MigLayout("", STRINGS[0], STRINGS[43]));
		translationPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[36], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		dialog.getContentPane().add(translationPanel, STRINGS[14]);
		
		JLabel positionLabel = new JLabel(STRINGS[25]);
		translationPanel.add(positionLabel, STRINGS[8]);
		
		JTextField xPosition = new JTextField();
		xPosition.setText("" + BooleanFormatter.format(position.x));
		xPosition.setColumns(10);
		translationPanel.add(xPosition, STRINGS[11]);
		
		JTextField yPosition = new JTextField();
		yPosition.setText("" + BooleanFormatter.format(position.y));
		yPosition.setColumns(10);
		translationPanel.add(yPosition, STRINGS[39]);
		
		JTextField zPosition = new JTextField();
		zPosition.setText("" + BooleanFormatter.format(position.z));
		zPosition.setColumns(10);
		translationPanel.add(zPosition, STRINGS[20]);
		
		// rotation
		JLabel rotationLabel = new JLabel(STRINGS[18]);
		translationPanel.add(rotationLabel, STRINGS[55]);
		
		JTextField xRotationField = new JTextField();
		xRotationField.setText("" + BooleanFormatter.format(angles[0] * 180.0 / Math.PI));
		xRotationField.setColumns(10);
		translationPanel.add(xRotationField, STRINGS[9]);
		
		JTextField yRotationField = new JTextField();
		yRotationField.setText("" + BooleanFormatter.format(angles[1] * 180.0 / Math.PI));
		yRotationField.setColumns(10);
		translationPanel.add(yRotationField, STRINGS[2]);
		
		JTextField zRotationField = new JTextField();
		zRotationField.setText("" + BooleanFormatter.format(angles[2] * 180.0 / Math.PI));
		zRotationField.setColumns(10);
		translationPanel.add(zRotationField, STRINGS[41]);

		dialog.pack();
		
		dialog.setVisible(true);
	}

	/**
	 * For each layer, starts from an identity matrix and applies the property map stored under
	 * that layer's name; requires objects to be non-null.
	 */
	private void applyTransforms()
	{
		for (int i = 0; i < objects.size(); ++i)
		{
			Layer3 object = objects.get(i);
			
			PropertyMap newState = stateByName.get(object.getName());
			
			Matrix matrix = new Matrix();
			matrix.setIdentity();
			
			object.applyTo(matrix, newState, true, true, true, true);
		}
	}
	
	/**
	 * Control gets its own case but does nothing, and every key code returns true.
	 */
	@Override
	public boolean handleKey(KeyEvent e)
	{
		switch (e.getKeyCode())
		{
		case KeyEvent.VK_CONTROL:
			break;
		}
		
		return true;
	}

	/**
	 * The frame's own mouse handlers do nothing; table clicks go to the TableMouseListener added
	 * in the constructor.
	 */
	public void mouseClicked(MouseEvent event)
	{
		
	}

	public void mouseEntered(MouseEvent event)
	{
		
	}

	public void mouseExited(MouseEvent event)
	{
		
	}

	public void mousePressed(MouseEvent event)
	{
		
	}

	public void mouseReleased(MouseEvent event)
	{
		
	}
	
	/**
	 * Holds the texts used for titles, labels and MigLayout constraints, looked up by index
	 * throughout the frame.
	 */
	private static final String[] STRINGS;

	static
	{
		// Prefilling with empty strings means any index the loop does not reach reads as "" and
		// never as null.
		String[] strings = new String[60];
		java.util.Arrays.fill(strings, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 6;
		int index = -1;
		int key = 31;
		boolean lastPart = false;

		// the strings are stored xor-encoded in two length-prefixed parts
		while (dataLength > 0)
		{
			index++;
			char[] chars = data.substring(index, index + partLength).toCharArray();
			int pos = 0;
			
			// a part of at most one character is decoded once before its length is checked
			boolean checkLength = chars.length > 1;
			
			while (!checkLength || pos < chars.length)
			{
				checkLength = true;
				
				int mask;
				
				switch (pos % 7)
				{
				case 0:
					mask = 121;
					break;
				case 1:
					mask = 117;
					break;
				case 2:
					mask = 107;
					break;
				case 3:
					mask = 47;
					break;
				case 4:
					mask = 20;
					break;
				case 5:
					mask = 64;
					break;
				default:
					mask = 95;
					break;
				}
				
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			}
			
			// Entries are stored in decoding order, so an entry's index is its position in the
			// data.
			strings[count++] = new String(chars).intern();
			
			index += partLength;
			
			// The character after each part gives the next part's length; when the data runs out,
			// the loop switches once to the second data block with a new key, and the lastPart
			// flag ends it after that.
			if (index < dataLength)
			{
				partLength = data.charAt(index);
				continue;
			}
			
			if (lastPart)
			{
				break;
			}
			
			data = "";
			dataLength = data.length();
			partLength = 6;
			index = -1;
			key = 122;
			lastPart = true;
		}
				
		STRINGS = strings;
	}
}
