/*
 * Builds a Swing panel from nested MigLayout panels: toggle buttons and a check box in a data
 * area, key, value, filter, help-text and path controls in a bordered control panel, a geomarker
 * panel, a five-column table and a footer of labels. Every layout constraint and label text is
 * taken by index from the static strings array, which the static initializer fills before any
 * constructor can run. main only schedules AppStarter on the event dispatch thread. The
 * constructor reads DeviceIds.current() midway and, as its last step, registers a five-slot
 * Settings6 array when that value is 0.
 */
package unnamed;

import ranges.Position;
import ranges.Vector32;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class PP extends JPanel {
	
	private static final long serialVersionUID = 1L;
	private JTextField filterField;
	private JTextField pathField;
	private JTextField keyField;
	/**
	 * Set to this panel as the constructor's first step.
	 */
	PP self;
	/**
	 * Set to 400 by the static initializer.
	 */
	private static int limit;
	
	

	public static void main(String[] args) {
		// invokeLater queues AppStarter on the event dispatch thread, so whatever it builds is
		// created on the thread Swing expects.
		EventQueue.invokeLater(new AppStarter());
	}

	
	private JTextField valueField;
	private JTable table;
	
	
	public PP() {
		
		self = this;
		
		// Every slot is already set (at least to "") by the static initializer, so indexing here
		// never yields null.
		String[] strings = PP.strings;
		
		// MigLayout takes layout, column and row constraints in that order, which is how every
		// panel below is configured.
		setLayout(new MigLayout(strings[1], strings[58], strings[4]));

		
		JPanel dataPanel = new JPanel();
		add(dataPanel, strings[10]);
		dataPanel.setLayout(new MigLayout(strings[25], strings[69], strings[35]));

		
		JPanel lockedPanel = new JPanel();
		dataPanel.add(lockedPanel, strings[6]);
		JToggleButton b = new JToggleButton("");
		lockedPanel.add(b);
		


		JPanel exchangePanel = new JPanel();
		dataPanel.add(exchangePanel, strings[43]);
		exchangePanel.setLayout(new MigLayout("", strings[66], strings[47]));
		
		

		// The same variable is reused for three separate buttons, so after the third assignment it
		// refers only to the last one.
		JToggleButton exchangeButton = new JToggleButton("");
		exchangePanel.add(exchangeButton, strings[45]);

		exchangeButton = new JToggleButton("");
		exchangePanel.add(exchangeButton, strings[81]);

		exchangeButton = new JToggleButton("");
		exchangePanel.add(exchangeButton, strings[40]);
		
		JButton btnPum = new JButton("");
		exchangePanel.add(btnPum, strings[68]);
	
		// Read here but only compared at the end of the constructor.
		int keke = DeviceIds.current();
		
		JCheckBox ch = new JCheckBox(strings[54]);
		dataPanel.add(ch, strings[37]);

		
		

		JPanel controlPanel = new JPanel();
		controlPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(controlPanel, strings[9]);
		controlPanel.setLayout(new MigLayout("", strings[78], strings[17]));
		
		JPanel keyPanel = new JPanel();
		controlPanel.add(keyPanel, strings[56]);
		keyPanel.setLayout(new MigLayout(strings[25], strings[71], strings[7]));
		
		JLabel lblord = new JLabel(strings[80]);
		keyPanel.add(lblord, strings[62]);
		
		keyField = new JTextField();
		keyField.setColumns(10);
		keyPanel.add(keyField, strings[67]);
		
		

		JPanel valuePanel = new JPanel();
		controlPanel.add(valuePanel, strings[70]);
		valuePanel.setLayout(new MigLayout(strings[25], strings[18], strings[36]));
		
		JLabel lblPog = new JLabel(strings[74]);
		valuePanel.add(lblPog, strings[55]);
		
		valueField = new JTextField();
		valueField.setColumns(10);
		valuePanel.add(valueField, strings[46]);
		
		
		JPanel findPanel = new JPanel();
		controlPanel.add(findPanel, strings[77]);
		findPanel.setLayout(new MigLayout(strings[25], strings[18], strings[63]));
		
		JPanel filterValuesPanel = new JPanel();
		findPanel.add(filterValuesPanel, strings[38]);
		filterValuesPanel.setLayout(new MigLayout(strings[25], strings[48], strings[52]));

		JLabel lblBlya = new JLabel(strings[72]);
		filterValuesPanel.add(lblBlya, strings[23]);
	
		// Drawn as a bare icon with no border, margin, focus ring or fill, and its two icons swap
		// with its selection state.
		final JToggleButton toggleKeyValue = new JToggleButton("");
		filterValuesPanel.add(toggleKeyValue, strings[29]);
		toggleKeyValue.setHorizontalTextPosition(SwingConstants.LEFT);
		toggleKeyValue.setHorizontalAlignment(SwingConstants.RIGHT);
		toggleKeyValue.setMargin(new Insets(0, 0, 0, 0));
		toggleKeyValue.setBorderPainted(false);
		toggleKeyValue.setFocusPainted(false);
		toggleKeyValue.setContentAreaFilled(false);
		toggleKeyValue.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		toggleKeyValue.setIcon(IconLoader.load(strings[0], strings[50], 16));
		toggleKeyValue.setSelectedIcon(IconLoader.load(strings[3], strings[64], 16));
		
		filterField = new JTextField();
		findPanel.add(filterField, strings[82]);
		filterField.setColumns(10);
		
		JPanel pathFilterPanel = new JPanel();
		controlPanel.add(pathFilterPanel, strings[73]);
		pathFilterPanel.setLayout(new MigLayout(strings[25], strings[18], strings[49]));
		
		JPanel helpPanel = new JPanel();
		pathFilterPanel.add(helpPanel, strings[38]);
		helpPanel.setLayout(new MigLayout(strings[25], strings[19], strings[51]));
		
		JLabel lblhelp = new JLabel(strings[24]);
		lblhelp.setHorizontalAlignment(SwingConstants.LEFT);
		helpPanel.add(lblhelp, strings[60]);
		
		// Styled like toggleKeyValue: icon only, with a separate icon for the selected state.
		final JToggleButton helpToggle = new JToggleButton("");
		helpPanel.add(helpToggle, strings[31]);
		helpToggle.setMargin(new Insets(0, 0, 0, 0));
		helpToggle.setHorizontalTextPosition(SwingConstants.LEFT);
		helpToggle.setHorizontalAlignment(SwingConstants.RIGHT);
		helpToggle.setFocusPainted(false);
		helpToggle.setContentAreaFilled(false);
		helpToggle.setBorderPainted(false);
		helpToggle.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		helpToggle.setIcon(IconLoader.load(strings[3], strings[26], 16));
		helpToggle.setSelectedIcon(IconLoader.load(strings[3], strings[61], 16));
		
		
		JTextArea textArea = new JTextArea();
		textArea.setText(strings[12]);
		textArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		pathFilterPanel.add(textArea, strings[82]);
		
		
		JPanel interpreterPanel = new JPanel();
		controlPanel.add(interpreterPanel, strings[34]);
		interpreterPanel.setLayout(new MigLayout(strings[25], strings[18], strings[41]));
		
		JLabel lblPuti = new JLabel(strings[59]);
		interpreterPanel.add(lblPuti, strings[15]);
		
		pathField = new JTextField();
		pathField.setColumns(10);
		interpreterPanel.add(pathField, strings[76]);
		
		JButton btnDa = new JButton(strings[20]);
		interpreterPanel.add(btnDa, strings[32]);
		
		

		JPanel geomarkerHolder = new JPanel();
		add(geomarkerHolder, strings[11]);
		geomarkerHolder.setLayout(new MigLayout("", strings[18], strings[36]));
		
		JLabel lblGeomarker = new JLabel(strings[75]);
		geomarkerHolder.add(lblGeomarker, strings[27]);
		
		GeoMarkerPanel geomarker = new GeoMarkerPanel(Messages.current, false, ColumnType.POSITION3, ActionState.ENABLED, null);
		geomarkerHolder.add(geomarker, strings[82]);
		
		// The Vector32 is cast to Position, so the panel starts out showing the coordinates
		// (500480.123, 600879.345, 7000.678).
		geomarker.setPosition((Position) new Vector32(500480.123, 600879.345, 7000.678));
		
		
		
		JPanel tablePanel = new JPanel();
		add(tablePanel, strings[22]);
		tablePanel.setLayout(new MigLayout("", strings[78], strings[78]));
		
		JScrollPane scrollPane = new JScrollPane();
		tablePanel.add(scrollPane, strings[38]);
		
		table = new JTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(SystemColor.controlLtHighlight);
		table.setBorder(null);
		table.setCellSelectionEnabled(true);
		// Four rows by five columns; only the first row's last cell starts as "", every other cell
		// as null, and the model also receives this panel.
		table.setModel(new RowTableModel(this,
				new Object[][] {
					{null, null, null, null, ""},
					{null, null, null, null, null},
					{null, null, null, null, null},
					{null, null, null, null, null},
				},
				new String[] {
					strings[28], strings[53], strings[79], strings[33], strings[65]
				}
			));
		// Preferred, minimum and maximum are all 25, so column 0 stays exactly 25 pixels wide.
		table.getColumnModel().getColumn(0).setPreferredWidth(25);
		table.getColumnModel().getColumn(0).setMinWidth(25);
		table.getColumnModel().getColumn(0).setMaxWidth(25);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setMinWidth(60);
		// Column 4 cannot be resized by the user, and the layout keeps it between 25 and 40
		// pixels.
		table.getColumnModel().getColumn(4).setResizable(false);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setMinWidth(25);
		table.getColumnModel().getColumn(4).setMaxWidth(40);
		scrollPane.setViewportView(table);
		
		
		JPanel footerPanel = new JPanel();
		add(footerPanel, strings[30]);
		footerPanel.setLayout(new MigLayout("", strings[2], strings[42]));
		
		JLabel statusLabel = new JLabel(strings[8]);
		footerPanel.add(statusLabel, strings[27]);
		
		JLabel lblTotal = new JLabel(strings[39]);
		footerPanel.add(lblTotal, strings[14]);
		
		JLabel lblSelected = new JLabel(strings[57]);
		footerPanel.add(lblSelected, strings[16]);
		
		JLabel lblPrevpage = new JLabel(strings[5]);
		footerPanel.add(lblPrevpage, strings[13]);
		
		JLabel lblNextPage = new JLabel(strings[21]);
		footerPanel.add(lblNextPage, strings[44]);

		// The value read from DeviceIds.current() is compared with 0, and only then is a new
		// five-element Settings6 array registered.
		int bl = 0;
		if(keke == bl)
		{
			Settings6.register(new Settings6[5]);
		}
	}

	
	/**
	 * Filled once by the static initializer and shared by every instance.
	 */
	private static final String[] strings;
	
	static {
		
		// 83 slots cover index 82, the highest one the constructor uses; filling them with ""
		// means any slot the decode loop does not reach holds an empty string, not null.
		String[] ss = new String[83];
		java.util.Arrays.fill(ss, "");
		int i = 0;
		String s = "";
		// The outer loop runs only while length is positive.
		int length = "".length();
		// Length of the first chunk; each later chunk's length is the character stored just after
		// the previous chunk.
		char chunkLength = '\u0011';
		// pos points at a length character, so the increment before each substring moves onto the
		// chunk's first character.
		int pos = -1;
		
		decode: while(length > 0)
		{
			// The first chunk of each pass uses key 27; the chunks after it use key 66.
			int key = 27;
			pos++;
			String chunk = s.substring(pos, pos + chunkLength);
			int part = -1;
			
			while(true)
			{
				char[] ca = chunk.toCharArray();
				int j = 0;
				// every character is xored with the chunk key and a seven-step mask
				do
				{
					int k2;
					switch(j % 7)
					{
						case 0: k2 = 0x7e; break;
						case 1: k2 = 75; break;
						case 2: k2 = 79; break;
						case 3: k2 = 28; break;
						case 4: k2 = 82; break;
						case 5: k2 = 15; break;
						default: k2 = 0x7c; break;
					}
					// The character is xored with key ^ mask; for example at j = 0 with key 27 the
					// mask is 0x7e and the combined value is 0x1B ^ 0x7E = 0x65, while with key 66
					// at j = 1 it is 0x42 ^ 75 = 9.
					ca[j] = (char) (ca[j] ^ (key ^ k2));
					j++;
				}
				while(j < ca.length);
				// Interning lets equal decoded strings share one instance.
				String s2 = new String(ca).intern();
				
				// part is -1 for a pass's first chunk and 0 for the rest.
				switch(part)
				{
					case 0:
						ss[i++] = s2;
						// Skips past the chunk to the next length character; if input remains,
						// that length is read and the loop goes on with key 66, otherwise the
						// whole decode ends.
						if((pos += chunkLength) < length)
						{
							chunkLength = s.charAt(pos);
							break;
						}
						break decode;
					default:
						ss[i++] = s2;
						if((pos += chunkLength) < length)
						{
							// The default branch instead restarts the outer loop, so the next
							// chunk is again treated as a first chunk with key 27.
							chunkLength = s.charAt(pos);
							continue decode;
						}
						// With no input left, the source, length, chunk length and position are
						// reset for a new pass.
						s = "";
						length = "".length();
						chunkLength = '\b';
						pos = -1;
						break;
				}
				
				key = 66;
				pos++;
				chunk = s.substring(pos, pos + chunkLength);
				part = 0;
			}
		}
		
		// Assigned only after the decode loop has finished, so constructors always see the
		// complete table.
		strings = ss;
		limit = 400;
	}
	
}
