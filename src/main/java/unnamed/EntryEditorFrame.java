package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class EntryEditorFrame extends JFrame implements KeyHandler, MouseListener {
	private JPanel contentPanel;
	private Document3 repository = null;
	private DateTimeDialog schedule;
	Group2 ledger = null;
	private LedgerEntry entry = null;
	
	public static void main (String[] args) {
		EventQueue.invokeLater (new EditorStarter());
	}

	public EntryEditorFrame (Document3 repository, Group2 ledger) {
		setTitle (strings [35]);
		
		contentPanel = new JPanel();
		
		this.repository = repository;
		this.ledger = ledger;
		if (this.ledger == null) {
			return;
		}
		JPanel panel = new JPanel();
		
		contentPanel.setLayout(new MigLayout ("",strings [26],strings [3]));
		contentPanel.add (panel, strings [20]);
		setContentPane(contentPanel);
		addWindowFocusListener(new WindowFocusHandler2 (this, repository));
		if (this.ledger.getKind() == 1) {
			entry = (LedgerEntry) this.ledger.getItem();
		}
		
		panel.setLayout(new MigLayout ("",strings [36],strings [31]));
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,Color.DARK_GRAY,null), strings [15], TitledBorder.CENTER,TitledBorder.TOP, null, null));
		JLabel lblText = new JLabel (strings [29]);
		panel.add (lblText, strings [9]);
		JTextField txtText = new JTextField();
		txtText.setText(entry != null ? entry.getName() : "");
		txtText.setColumns(10);
		panel.add (txtText, strings [16]);
		JLabel lblWhen = new JLabel (strings [22]);
		panel.add (lblWhen, strings [34]);
		JButton btnSchedule = new JButton (strings [4]);
		btnSchedule.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent evt) {
				schedule = new DateTimeDialog (2, (entry != null ? entry.getStartCalendar().getTime() : new Date()));
			}
		});
		
		panel.add (btnSchedule, strings [21]);
		JPanel panel_1 = new JPanel();
		contentPanel.add(panel_1, strings [19]);
		
		JButton btnOk = new JButton (strings [18]);
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent evt) {
				String text = txtText.getText();
				if(entry == null) {
					entry = new LedgerEntry();
				}
				entry.setText(text);
				
				if (schedule != null) {
					entry.getStartCalendar().setTime(schedule.getDate());
					entry.getEndCalendar().setTime(schedule.getDate());
				}
				ledger.save(entry);
				setVisible(false);
			}
		});
		panel_1.setLayout(new MigLayout("", strings [23], strings [13]));
		panel_1.add(btnOk, strings [27]);
		JButton btnCancel = new JButton (strings [17]);
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent evt) {
				setVisible(false);
			}
		});
		
		panel_1.add(btnCancel, strings [25]);
		JButton btnHelp = ButtonFactory.create (
				null, strings [33], strings [33], strings [33], strings [33], strings [2],
			null, new EntryEditorFrameNoOpAction (this, ""), new Messages (describe()), 32
		);
		
		btnHelp.setSelected (false);
		panel_1.add (btnHelp, strings [28]);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension (400,200));
		setLocationRelativeTo (null);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setVisible(true);
		pack();
	}
	
	public String describe() {
		String what = strings [14];
		String text = strings [10];
		text += strings [30];
		if (what != null) {
			text += strings [6]+what+strings [1];
		}
		text += strings [0];
		text += strings [12];
		text += strings [11];
		text += strings [24];
		text += strings [32];
		text += strings [8];
		text += strings [7];
		text += strings [5];
		return text;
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
	public void mouseClicked (MouseEvent arg0) {
	}
	@Override
	public void mouseEntered (MouseEvent arg0) {
	}
	@Override
	public void mouseExited (MouseEvent arg0) {
	}
	@Override
	public void mousePressed (MouseEvent arg0) {
	}
	@Override
	public void mouseReleased (MouseEvent arg0) {
	}

	private static final String[] strings;
	static {
		String[] decodedStrings = new String[37];

		int decodedIndex = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u000b';
		int position = -1;
		int key = 76;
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
					mask = 46;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 21;
					break;
				case 3:
					mask = 124;
					break;
				case 4:
					mask = 90;
					break;
				case 5:
					mask = 49;
					break;
				default:
					mask = 107;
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
			chunkLength = '\n';
			position = -1;
			key = 31;
			secondPart = true;
		}
		strings = decodedStrings;
	}
}
