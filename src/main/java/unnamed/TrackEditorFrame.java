package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import ranges.Vector3;

public class TrackEditorFrame extends JFrame implements KeyHandler, MouseListener
{
	
    public static void main(String[] args) {
        EventQueue.invokeLater(new AppStarter2());
    }
	HashMap<String, Integer> indexByName;
    private JPanel contentPanel;
    private JTextField inputField;
	Group track;
	private Document3 project;
	public Document3 getProject() {
		return project;
	}
	public void setProject(Document3 project) {
		this.project = project;
	}
	
	DefaultTableModel tableModel;
	JTable table;
	public ArrayList<Group> getTracks(){
		return project.getTracks();
	}
	public TrackEditorFrame(Document3 project, Group track) 
	{
		setAlwaysOnTop(true);
		this.project = project;
		this.track = track;
		indexByName = new HashMap<String, Integer>();
        String defaultActionName = "";
		String defaultActionDescription = "";
		
		Settings6[] settings = EntryListFrame.getSettings();
		if(this.track == null) {
			this.track = new Group(this.project, (getTracks() != null ? getTracks().size() : 0) + 1, 
					strings[86] + (getTracks() != null ? getTracks().size(): 0) + 1);
		}
		this.setTitle((track == null ? strings[27]: strings[39]) + strings[10]);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(500, 700));
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", 
				strings[51], 
				strings[35]));
		
		this.addWindowFocusListener(new WindowFocusHandler2(this, project));
		ActionListener closeHandler = null;
		if(this.project != null) 
		{
			this.project.refresh();
		}
		
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new MigLayout("", strings[19], strings[12]));
		
		
		{
			JPanel actionPanel = new JPanel();
			actionPanel.setLayout(new MigLayout("", strings[19], strings[42]));
			
			{
				TitledBorder trackPanelBounds = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[50], TitledBorder.CENTER, TitledBorder.TOP, null, null);
				inputPanel.setBorder(trackPanelBounds);
			}
			{
				TitledBorder actionPanelBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[2], TitledBorder.CENTER, TitledBorder.TOP, null, null);
				actionPanel.setBorder(actionPanelBorder);
			}
			contentPanel.add(inputPanel, strings[1]);
			{
				contentPanel.add(actionPanel, strings[89]);
			}
			{
				JLabel trackNameLabel = new JLabel(strings[11]);
				inputPanel.add(trackNameLabel, strings[43]);
			}
			JTextField trackNameInput = new JTextField();
			trackNameInput.setText(this.track.getName());
			inputPanel.add(trackNameInput, strings[38]);
			trackNameInput.setColumns(10);
			{
				{
					JLabel positionLabel = new JLabel(strings[34]);
					actionPanel.add(positionLabel, strings[43]);
				}
				JTextField xInput = new JTextField();
				xInput.setText("");
				actionPanel.add(xInput, strings[25]);
				xInput.setColumns(10);
				
				JTextField yInput = new JTextField();
				yInput.setText("");
				actionPanel.add(yInput, strings[45]);
				yInput.setColumns(10);
				
				JTextField zInput = new JTextField();
				zInput.setText("");
				actionPanel.add(zInput, strings[57]);
				zInput.setColumns(10);
				{
					JLabel horizontalRotationLabel = new JLabel(strings[3]);
					actionPanel.add(horizontalRotationLabel, strings[18]);
				}
				JTextField rotation = new JTextField();
				rotation.setText("");
				actionPanel.add(rotation, strings[85]);
				rotation.setColumns(10);
				
				JComboBox actionSelectorComboBox = new JComboBox<String>(new String[] {defaultActionName,defaultActionName,defaultActionName});
				actionPanel.add(actionSelectorComboBox, strings[80]);
				{
					JLabel timeLabel = new JLabel(strings[28]);
					actionPanel.add(timeLabel, strings[88]);
				}
				JTextField timeInput = new JTextField();
				timeInput.setText("");
				actionPanel.add(timeInput, strings[75]);
				timeInput.setColumns(10);
				
				JComboBox timeUnitSelectComboBox = new JComboBox(TimeUnit2.values());
				timeUnitSelectComboBox.setSelectedItem(TimeUnit2.SECONDS);
				actionPanel.add(timeUnitSelectComboBox, strings[66]);
				{
					JLabel transitionTimeLabel = new JLabel(strings[26]);
					actionPanel.add(transitionTimeLabel, strings[77]);
				}
				JTextField transitionTime = new JTextField();
				transitionTime.setText("");
				actionPanel.add(transitionTime, strings[40]);
				transitionTime.setColumns(10);
				{
					JButton addButton = new JButton(strings[81]);
					addButton.addActionListener(e ->
					{
						int newIndex = (tableModel.getRowCount() + 1);
						
						double x = Double.parseDouble(xInput.getText());
						double y = Double.parseDouble(yInput.getText());
						double z = Double.parseDouble(zInput.getText());
						Vector3 location = Geometry2.fromDisplay(x, y, z);
						
						double r = Double.parseDouble(rotation.getText());
						float rotRad = (float)(r * Math.PI / 180); 
						
						String action = 
								(String)actionSelectorComboBox.getSelectedItem();
									
						Double time = Double.parseDouble(timeInput.getText());
						TimeUnit2 tu = 
								(TimeUnit2)timeUnitSelectComboBox.getSelectedItem();
						
						long nanosTime = (long) TimeUnit2.convert(time, tu);
						String description = 
								transitionTime.getText();
						
						Record2 newEntry = new Record2
						(
								newIndex,
								this.track,
			(float)location.x, (float)location.y, (float)location.z,
			rotRad, 
				action,
			nanosTime,
				description
						);
						
						this.track.addEntry(newEntry);
						
						Object[] row = new Object[]
						{
							newIndex,
							x,
							y,
							z,
							r,
							action,
							BooleanFormatter.format(nanosTime),
							description,
						};
						
						tableModel.addRow(row);
						
						xInput.setText("");
						yInput.setText("");
						zInput.setText("");
						rotation.setText("");
						actionSelectorComboBox.setSelectedItem("");
						timeInput.setText("");
						timeUnitSelectComboBox.setSelectedItem(TimeUnit2.SECONDS);
						transitionTime.setText("");
					});
					actionPanel.add(addButton, strings[5]);
				}
				
				{
					JSeparator divider = new JSeparator();
					actionPanel.add(divider, strings[21]);
				}
				
				
				{
					JSeparator divider = new JSeparator();
					actionPanel.add(divider, strings[56]);
				}
			}
			{
				JPanel entryTablePanel = new JPanel();
				JScrollPane tableScrollPane = new JScrollPane();
				entryTablePanel.setLayout(new MigLayout("", strings[19], strings[42]));
				
				entryTablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[79], TitledBorder.CENTER, TitledBorder.TOP, null, null));
				entryTablePanel.add(tableScrollPane, strings[69]);
				contentPanel.add(entryTablePanel, strings[31]);
				
				Object[] columns = new Object[] 
				{
					strings[22],
					strings[70],
					strings[78],
					strings[62],
					strings[52],
					strings[63],
					strings[67],
					strings[72],
				};
				
				if(settings == null) 
				{
					Settings6.setSettings(new Settings6[1]);
				}
				for(int i = 0; i < columns.length; i++) 
				{
					indexByName.put(columns[i].toString(), i);
				}
				
				tableModel = new EntryTableModel2(this, null, columns);
				
				if(this.track.getEntries().size() > 0) 
				{
					for(Record2 entry : this.track.getEntries()) 
					{
						Vector3 point = 
								Geometry2.toDisplay(entry.getPosition().x, entry.getPosition().y, entry.getPosition().z);
						String description = entry.getAction();
						double rotation = entry.getRotation();
						Object formattedTime = 
								BooleanFormatter.format(entry.getTime());
						Object[] row = new Object[]
								{
									entry.getIndex(),
						point.x, point.y, point.z,
								(rotation * 180 / Math.PI),
							description,
								formattedTime,
							entry.getDescription()
								};
								
						tableModel.addRow(row);
					}
				}
						
				table = new EntryTable3(this, tableModel);
				tableScrollPane.setViewportView(table);
				
				table.addMouseListener(new RowActionListener(this));
				{
					JPanel trackActionPanel = new JPanel();
					contentPanel.add(trackActionPanel, strings[71]);
					final JButton captureButton = 
							new JButton(track == null ? strings[13] : strings[9]);
					captureButton.addActionListener(new ActionListener() 
					{
						@Override
						public void actionPerformed(ActionEvent arg0) 
						{
							Settings6[] settings = EntryListFrame.getSettings();
							if(TrackEditorFrame.this.track.getEntries().size() == 0) 
							{
								if(JOptionPane.showConfirmDialog
										(
											TrackEditorFrame.this,
										strings[82] + (track == null? 
												strings[15] : strings[54]) + 
												strings[74], 
												(track == null ? strings[65] : strings[84]) + strings[76], 
												JOptionPane.YES_NO_OPTION
												)
										== JOptionPane.NO_OPTION)
								{
									return;
								}
							}
							TrackEditorFrame.this.track.setName(trackNameInput.getText());
							TrackEditorFrame.this.track.commit();
							
							if(track == null) 
							{
								if(getTracks() != null) 
								{
									project.addTrack(TrackEditorFrame.this.track);
									if(settings == null) 
									{
										TrackEditorFrame.this.project.updateTrack(TrackEditorFrame.this.track);
									}
								}
							}
							else 
							{
								TrackEditorFrame.this.project.updateTrack(TrackEditorFrame.this.track);
							}
						
							TrackEditorFrame.this.setVisible(false);
						}
					});
					
					trackActionPanel.setLayout
					(new MigLayout("", strings[20], strings[17]));
					{
						trackActionPanel.add
						(
								captureButton, 
								strings[47]
							);
					}
					
					{
						JButton discardButton = 
								new JButton(strings[58]);
						discardButton.addActionListener(new ActionListener() 
						{
							@Override
							public void actionPerformed(ActionEvent arg0) 
							{
								TrackEditorFrame.this.setVisible(false);
							}
						});
						
						trackActionPanel.add
						(
								discardButton, 
								strings[4]
							);
					}
					
					{
						Messages title = null;
						String shortHelpText = strings[36];
						String longHelpText = shortHelpText;
						String tooltipText = shortHelpText;
						String shortActionText = shortHelpText;
						String actionSummary = strings[59];
						int type = 32;
						ActionListener action = new TrackEditorFrameNoOpAction(this, "");
						boolean isSelected = false;
						Messages manual = new Messages(null, getSummary());
						JButton helpButton = ButtonFactory.create
						(
							title,
							shortHelpText, 
							longHelpText, 
							tooltipText, 
							shortActionText, 
							actionSummary, 
							null, 
							action, 
							manual, 
							type
						);
						helpButton.setSelected(isSelected);
						
						trackActionPanel.add(helpButton, strings[68]);
					}
				}
			}
		}
	}
	@Override
	public void mouseClicked(MouseEvent arg0)
	{
	}
	@Override
	public void mouseEntered(MouseEvent arg0)
	{
	}
	@Override
	public void mouseExited(MouseEvent arg0)
	{
	}
	@Override
	public void mousePressed(MouseEvent arg0)
	{
	}
	@Override
	public void mouseReleased(MouseEvent arg0)
	{
	}
	@Override
	public boolean handleKey(KeyEvent e)
	{
		int key = e.getKeyCode();
		switch(key) 
		{
		case KeyEvent.VK_CONTROL:{break;}
		}
		
		return true;
	}
	
	private static final String[] strings;
	static
	{
		String[] decoded = new String[91];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		// two encoded blocks of length-prefixed segments, each XOR-ed with its own salt and a 7-step mask
		String encoded = "";
		int encodedLength = "".length();
		char segmentLength = '5';
		int salt = 123;
		boolean lastBlock = false;
		int position = -1;
		while (encodedLength > 0)
		{
			position++;
			char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 46;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 12;
					break;
				case 4:
					mask = 17;
					break;
				case 5:
					mask = 62;
					break;
				default:
					mask = 21;
					break;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < encodedLength)
			{
				segmentLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock)
			{
				break;
			}
			encoded = "";
			encodedLength = "".length();
			segmentLength = '\u000e';
			salt = 117;
			lastBlock = true;
			position = -1;
		}
		strings = decoded;
	}
	public String getSummary()
	{
		String section = strings[61];
		
		String summary = strings[48] + strings[60];

		if(section != null) 
		{
			summary += strings[32] + section + strings[14];
		}
		summary += strings[33];
		summary += strings[73];
		summary += strings[6];
		summary += strings[87];
		summary += strings[0];
		summary += strings[46];
		summary += strings[24];
		summary += strings[7];
		summary += strings[83];
		summary += strings[41];
		summary += strings[8];
		summary += strings[23];
		summary += strings[7];
		summary += strings[44];
		summary += strings[53];
		summary += strings[90];
		summary += strings[49];
		summary += strings[55];
		summary += strings[30];
		summary += strings[37];
		summary += strings[16];
		summary += strings[7];
		summary += strings[64];
		summary += strings[29];
		
		return summary;
	}
}
