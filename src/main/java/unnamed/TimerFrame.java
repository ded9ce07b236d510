/*
 * Builds an always-on-top settings window with a six-button toolbar, a value slider, a unit
 * slider, a status label and two buttons that only hide the window. Slider changes go to the
 * optional ValueListener2 as valueChanged or unitChanged calls. They also rewrite the status label
 * from table entries, the current value and getUnitSuffix. Toolbar labels and tooltips are derived
 * through the MainWindow2 passed in, and all other texts and layout constraints come from a static
 * string table filled when the class is initialized.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class TimerFrame extends JFrame 
{
	
	/**
	 * May be null; every call through it below is guarded by a null check.
	 */
	ValueListener2 listener = null;
	/**
	 * Must be non-null, because createToolBar, called from the constructor, uses it without a
	 * check to derive button labels and tooltips.
	 */
	MainWindow2 stringSource = null;
	private final JPanel contentPanel = new JPanel();
	private final JPanel toolBarPanel = new JPanel();
	
	JButton modeOffButton = null;
	JButton modeOnButton = null;
	private JButton modeButtonThree = null;
	JButton backwardButton = null;
	JButton forwardButton = null;
	private JButton spareButton = null;
	private JButton spareButtonTwo = null;
	private JButton modeButtonSix = null;
	
		/**
		 * Launch the application.
		 */
		public static void main(String[] args) 
		{
			EventQueue.invokeLater(new TimerLauncher());
		}
		
		/**
		 * Instance initializers like these run before the constructor body, and the static table
		 * is already filled by then.
		 */
		final String promptText = strings[38];
		final String actionText = strings[8];
	
		/**
		 * Create the frame.
		 */
		public TimerFrame(ValueListener2 listener, MainWindow2 stringSource, String title) 
		{
			this.listener = listener;
			this.stringSource = stringSource;
			
			setAlwaysOnTop(true);
	
			setTitle(title);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setBounds(100, 100, 450, 300);
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			
			setContentPane(contentPanel);
			contentPanel.setLayout(new MigLayout("", strings[14], strings[2]));
		
			{
				JPanel panel = new JPanel();
				contentPanel.add(panel, strings[30]);  
				panel.setLayout(new MigLayout("", strings[24], strings[35]));
				
			}
			{
				
				JToolBar bar = createToolBar();
			
				toolBarPanel.add(bar);
				contentPanel.add(toolBarPanel, strings[37]);
			}
			
			// values() returns declaration order, so slider position i holds the name of units[i],
			// and the unit handler can map a position straight back to its constant.
			final TimeUnit2[] units = TimeUnit2.values(); 
			String[] unitNames = new String[units.length];
			for(int i = 0; i < units.length; i++)
			{
				unitNames[i] = units[i].name();
			}
				
			{
				valueSelector = new ScaleSlider(strings[40], 1, 60, 1);
				// The handler reads unitSelector and statusLabel, which are only assigned further
				// down this constructor, so it must not fire before they exist. At unit position 0
				// the value is shown divided by 1000, so 250 shows as 0.25.
				valueSelector.addActionListener(e -> 
				{
					int value = valueSelector.getValue();
		
					if(this.listener != null)
					{
						this.listener.valueChanged(value);
					}
					
					String text = new StringBuilder(strings[43]).append(unitSelector.getValue() == 0 ? value / 1000.0 :  value).append(" ").append(getUnitSuffix()).append(" ").append(strings[12]).toString();
					
					statusLabel.setText(text);
				});
	
				contentPanel.add(valueSelector, strings[29]);
	
			}
			{
				// Starts at the SECONDS position, and the listener is told at once so its unit
				// matches what the slider shows.
				unitSelector = new ScaleSlider(strings[11], unitNames, TimeUnit2.SECONDS.ordinal());
				if(this.listener != null)
				{
					this.listener.unitChanged(TimeUnit2.SECONDS);
				}
				unitSelector.addActionListener(e -> 
				{
					int selected = unitSelector.getValue();
					TimeUnit2 unit = units[selected];
					
					// Resetting to 1 first keeps the value within whatever new maximum follows;
					// for example, 45 under MINUTES would exceed the 24 set for HOURS.
					valueSelector.setValue(1);
					
					// These are separate checks, not a chain, so a unit matching none of them
					// keeps the previous maximum.
					if(unit == TimeUnit2.MILLISECONDS)
					{
						valueSelector.setMaximum(1000);
					}
					if(unit == TimeUnit2.SECONDS || unit == TimeUnit2.MINUTES)
					{
						valueSelector.setMaximum(60);
					}
					if(unit == TimeUnit2.HOURS)
					{
						valueSelector.setMaximum(24);
					}
					if(unit == TimeUnit2.DAY)
					{
						valueSelector.setMaximum(31);
					}
		
					if(this.listener != null)
					{
						this.listener.unitChanged(unit);
					}
					
					// Recomputed after the reset, so the label shows the value 1 with the new
					// unit's suffix.
					String text = new StringBuilder(strings[43]).append(unitSelector.getValue() == 0 ? valueSelector.getValue() / 1000.0 :  valueSelector.getValue()).append(" ").append(getUnitSuffix()).append(" ").append(strings[12]).toString();
					
					statusLabel.setText(text);
				});
	
				contentPanel.add(unitSelector, strings[22]);
			}
		
			{
				String labelText = strings[31];
				statusLabel = new JLabel(labelText);
			
				contentPanel.add(statusLabel, strings[19]);
			}
	
			{
				JPanel buttonPane = new JPanel();
				buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
				// getContentPane() returns contentPanel here, so this row joins the same MigLayout
				// as the sliders.
				getContentPane().add(buttonPane, strings[23]);
				{
					JButton okButton = new JButton(strings[26]);
				
					okButton.setActionCommand(strings[17]);
					okButton.addActionListener(e -> 
					{
						// OK and Cancel both just hide the frame and undo nothing, since slider
						// changes have already reached the listener. Only closing the window
						// disposes it.
						setVisible(false);  
					});
	
					buttonPane.add(okButton);
					// Makes Enter trigger OK while the window has focus.
					getRootPane().setDefaultButton(okButton);
				}
				{
					JButton cancelButton = new JButton(strings[5]);
			
					cancelButton.setActionCommand(strings[3]);
					cancelButton.addActionListener(e -> 
					{
						setVisible(false);
					});
					buttonPane.add(cancelButton);
				}
			}
		}
	
		/**
		 * Creates six toolbar buttons in one pattern. The label comes from
		 * stringSource.lastSegment and the tooltip from stringSource.joinSegments on table
		 * entries, a Messages is built from a third entry, and an action is bound to this frame
		 * with an empty name. ButtonFactory gets the label four times, no extended text and size
		 * 32.
		 */
		private JToolBar createToolBar()
		{
			JToolBar bar = new JToolBar(JToolBar.HORIZONTAL);
			
			// Keeps the bar fixed so it cannot be dragged out of the window.
			bar.setFloatable(false);
			
			int size = 32;
					
			{
				String label = stringSource.lastSegment(strings[44]);
				String tooltip = stringSource.joinSegments(strings[36]);
				
				String extended = null;
				Messages messages = new Messages(strings[48]);
				
				SelectModeOffAction action = new SelectModeOffAction(this, "");
				
				modeOffButton = ButtonFactory.createButton(null, label, label, label, label, tooltip, extended, action, messages, size);
	
				modeOffButton.setSelected(false);
	
				bar.add(modeOffButton);
			}
			
			{
				String label = stringSource.lastSegment(strings[45]);
				String tooltip = stringSource.joinSegments(strings[4]);
				
				String extended = null;
				Messages messages = new Messages(strings[34]);
				
				SelectModeOnAction action = new SelectModeOnAction(this, "");
				
				modeOnButton = ButtonFactory.createButton(null, label, label, label, label, tooltip, extended, action, messages, size);
	
				modeOnButton.setSelected(false);
	
				bar.add(modeOnButton);
			}
				
			{
	
				String label = stringSource.lastSegment(strings[15]);
				String tooltip = stringSource.joinSegments(strings[18]);
				
				String extended = null;
				Messages messages = new Messages(strings[42]);
				
				ResetTimeAction action = new ResetTimeAction(this, "");
			
				modeButtonThree = ButtonFactory.createButton(null, label, label, label, label, tooltip, extended, action, messages, size);
		
				modeButtonThree.setSelected(false);
			
				bar.add(modeButtonThree);  
			}
			
			{
				String label = stringSource.lastSegment(strings[21]);
				String tooltip = stringSource.joinSegments(strings[7]);
				
				String extended = null;
				Messages messages = new Messages(strings[32]);
				
				SelectDirectionBackwardAction action = new SelectDirectionBackwardAction(this, "");
				
				backwardButton = ButtonFactory.createButton(null, label, label, label, label, tooltip, extended, action, messages, size);
	
				backwardButton.setSelected(false);
	
				bar.add(backwardButton);
			}
			
			{
				String label = stringSource.lastSegment(strings[16]);
				String tooltip = stringSource.joinSegments(strings[41]);
				
				String extended = null;
				Messages messages = new Messages(strings[20]);
				
				SelectDirectionForwardAction action = new SelectDirectionForwardAction(this, "");
				
				forwardButton = ButtonFactory.createButton(null, label, label, label, label, tooltip, extended, action, messages, size);
	
				// Only the forward button starts selected; the other five start unselected.
				forwardButton.setSelected(true);
	
				bar.add(forwardButton);
			}
			
			{
				String label = stringSource.lastSegment(strings[25]);
				String tooltip = stringSource.joinSegments(strings[10]);
				
				String extended = null;
				Messages messages = new Messages(strings[6]);
				
				ShiftDateAction action = new ShiftDateAction(this, "");
				
				modeButtonSix = ButtonFactory.createButton(null, label, label, label, label, tooltip, extended, action, messages, size);
	
				modeButtonSix.setSelected(false);
	
				bar.add(modeButtonSix);
			}
			
			return(bar);
		}
		
		private ScaleSlider unitSelector;
		private ScaleSlider valueSelector;
	
		private JLabel statusLabel;
	
		/**
		 * Picks the text by unit slider position 0 to 4: one entry when the value is exactly 1 and
		 * another otherwise, and any other position returns the empty string. The positions are
		 * hard-coded, so they must follow the enum order behind the unit slider.
		 */
		public String getUnitSuffix()
		{
			String text = "";
			
			if(unitSelector.getValue() == 0)
			{
				text = valueSelector.getValue() == 1 ? strings[13] : strings[39];
			}
			if(unitSelector.getValue() == 1)
			{
				text = valueSelector.getValue() == 1 ? strings[9] : strings[27];
			}
			if(unitSelector.getValue() == 2)
			{
				text = valueSelector.getValue() == 1 ? strings[46] : strings[33];
			}
			if(unitSelector.getValue() == 3)
			{
				text = valueSelector.getValue() == 1 ? strings[47] : strings[28];
			}
			if(unitSelector.getValue() == 4)
			{
				text = valueSelector.getValue() == 1 ? strings[0] : strings[1];
			}
			
			return(text);
		}
	
	/**
	 * Assigned once by the static initializer below, with 49 slots.
	 */
	private static final String[] strings;

	// Decodes the string table from two encoded inputs of length-prefixed parts
	static
	{
		String[] array = new String[49];
		java.util.Arrays.fill(array, "");
		
		int index = 0;
		
		String input = "";
		
		int length = input.length();
		
		int partLength = 4;
		
		int key = 40;
		
		boolean lastInput = false;
		
		int position = 0;
		
		// Same scheme as above: parts of partLength characters, each character XORed with key ^
		// mask where mask cycles over seven values, and the next part's length read from the
		// character after each part.
		while(length > 0)
		{
			char[] chars = input.substring(position, position + partLength).toCharArray();
			
			for(int stringIndex = 0; stringIndex < chars.length; stringIndex++)
			{
				int mask = stringIndex % 7 == 0 ? '\\' : stringIndex % 7 == 1 ? 'W' : stringIndex % 7 == 2 ? 'Y' : stringIndex % 7 == 3 ? ' ' : stringIndex % 7 == 4 ? 'E' : stringIndex % 7 == 5 ? '7' : 'K';
				
				chars[stringIndex] = (char) (chars[stringIndex] ^ (key ^ mask));
			}
			
			array[index++] = new String(chars).intern();
			
			position += partLength;
			
			if(position < length)
			{
				partLength = input.charAt(position);
				
				position++;
			}
			else if(lastInput)
			{
				break;
			}
			else
			{
				// Switches to the second input with its own starting length and key, and lastInput
				// stops the loop when that input runs out.
				input = "";
				
				length = input.length();
				
				partLength = 5;
				
				key = 21;
				
				position = 0;
				
				lastInput = true;
			}
		}
		
		strings = array;
	}

}
