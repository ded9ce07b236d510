package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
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

public class EntryListFrame extends JFrame implements KeyHandler, MouseListener {
	private JPanel propertyPanel;
		private JTextField filterField;
		private JTable table;
	
	private Document3 repository = null;
	private Group newGroup = null;
	private DefaultTableModel tableModel;
	private HashMap <String, Item3> newItems = new HashMap <String, Item3>();
	private HashMap <String, Group> newGroups = new HashMap <String, Group>();
	
	public static void main (String[] args) {
        EventQueue.invokeLater(new EntryListLauncher());
	}
	
	public Document3 getRepository() {
		return repository;
	}
	
	public void setRepository (Document3 repository) {
		this.repository = repository;
	}
	
	public HashMap<String, Item3> getItems() {
		return newItems;
	}
	
	public HashMap<String, Group> getGroups() {
		return newGroups;
	}
	
	public ArrayList<Group2> getEntries() {
		return repository.getGroupList();
	}
	
	public EntryListFrame (Document3 repository, Group group) {
				
		setTitle (strings [8]);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		propertyPanel = new JPanel();
		propertyPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		Settings6[] localSettings = EntryListFrame.getSettings();
		
		setContentPane(propertyPanel);
		propertyPanel.setLayout(new MigLayout ("",strings [20],strings [17]));
		
		addWindowFocusListener(new WindowFocusHandler2 (this, repository));
		
		JPanel filterPanel = new JPanel();
		propertyPanel.add (filterPanel, strings [4]);
		JLabel lblEntityName;
		filterPanel.setLayout(new MigLayout ("",strings [12],strings [21]));
		
		this.repository = repository;
		this.newGroup = group;
		lblEntityName = new JLabel (group.getLabel());
		filterPanel.add (lblEntityName, strings [7]);
		
		JScrollPane scrollPane = new JScrollPane();
		propertyPanel.add(scrollPane,strings [11]);
		
		
		
		propertyPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,Color.DARK_GRAY,null), "", TitledBorder.CENTER,TitledBorder.TOP, null, null));

		Object columnNames [] = { 
			strings [10], 
			strings [14], 
			strings [15], 
			strings [5], 
			strings [1], 
			strings [18], 
			strings [22], 
			strings [2]  
		};
		
		tableModel = new EntryTableModel2 (this,null,columnNames);
		table = new EntryTable3 (this, tableModel);
		
		Iterator iterator = group.getRecords().iterator();
		// without settings the first record is read before any hasNext check, when there is one
		boolean checkNext = (localSettings != null) || !iterator.hasNext();
		while (true) {
			if (checkNext && ! iterator.hasNext()) {
				break;	
			}
			checkNext = true;
			Record2 record = (Record2) iterator.next();
			int id = record.getId();
			double x = record.getPosition().x;
			double y = record.getPosition().y;
			double z = record.getPosition().z;
			double aTheta = (record.getAngle() * 180.0 / Math.PI);
			String text = record.getName();
			long when = record.getTime();
			String toolTip = record.getNote();
			
			Object newRow [] = { id, x, y, z, aTheta, text, BooleanFormatter.format(when), toolTip };
			tableModel.addRow(newRow);
		}
		
		scrollPane.setViewportView(table);

		table.addMouseListener (new TableMouseListener (this));		
		
		JPanel buttonPanel = new JPanel();
		propertyPanel.add (buttonPanel, strings [13]);
		
		JButton btnClose = new JButton (strings [6]);
		btnClose.addActionListener (new ActionListener() {
			public void actionPerformed (ActionEvent evt) {
				setVisible (false);
			}
		});
		buttonPanel.setLayout(new MigLayout ("",strings [16],strings [9]));
		buttonPanel.add(btnClose, strings [19]);
				
		JButton btnOK = new JButton (strings [0]);
		btnOK.addActionListener (new ActionListener() {
			public void actionPerformed (ActionEvent evt) {
				setVisible (false);
			}
		});
		buttonPanel.add (btnOK, strings [3]);
		
		
	}

	@Override
	public boolean handleKey (KeyEvent evt) {
		switch (evt.getKeyCode()) {
			case KeyEvent.VK_CONTROL:
				return true;
		}
		return true;
	}

	@Override
	public void mouseClicked(MouseEvent arg0) {
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
	}
	
	private static Settings6 localSettings [] = new Settings6 [5];
	public static void setSettings (Settings6 [] localSettings) {
		EntryListFrame.localSettings = localSettings;
	}
	
	public static Settings6 [] getSettings() { 
		return EntryListFrame.localSettings;
	}
	
	
private static final String strings[];
static {
	String[] decodedStrings = new String[23];
	
	int decodedIndex = 0;
	String encoded = "";
	int encodedLength = "".length();
	char chunkLength = '\u0007';
	int position = -1;
	int key = 95;
	boolean secondPart = false;
	java.util.Arrays.fill(decodedStrings, "");
	while (encodedLength > 0) {
		position++;
		char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
		int charIndex = 0;
		// each chunk is XOR-decoded with the part key and a rotating mask
		do {
			int mask;
			switch (charIndex % 7) {
			case 0:
				mask = 38;
				break;
			case 1:
				mask = 38;
				break;
			case 2:
				mask = 66;
				break;
			case 3:
				mask = 107;
				break;
			case 4:
				mask = 79;
				break;
			case 5:
				mask = 72;
				break;
			default:
				mask = 10;
				break;
			}
			chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
			charIndex++;
		} while (charIndex < chars.length);
		decodedStrings[decodedIndex++] = new String(chars).intern();
		if ((position += chunkLength) < encodedLength) {
			chunkLength = encoded.charAt(position);
			continue;
		}
		if (secondPart) {
			break;
		}
		encoded = "";
		encodedLength = "".length();
		chunkLength = '\u0002';
		position = -1;
		key = 116;
		secondPart = true;
	}
	strings = decodedStrings;
}
}
