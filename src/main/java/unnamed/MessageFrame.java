/*
 * Builds a fixed-size window holding a read-only, see-through text pane, a text area and a button
 * handed a CloseListener for this frame, with the content type, layout positions and button label
 * taken from a static string table. The class initializer fills that table before any constructor
 * runs, and setMessage later wraps caller text between two table entries and shows it in the pane.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class MessageFrame extends JFrame 
{
	private JPanel contentPanel;
	private JTextPane textPane;

		/**
		 * Launch the application.
		 */
		public static void main(String[] args) 
		{
			// Runs MessageLauncher on the Swing event dispatch thread instead of the main thread.
			EventQueue.invokeLater(new MessageLauncher());
		}
		
		/**
		 * Create the frame.
		 */
		public MessageFrame()
		{		
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			setBounds(100, 100, 450, 300);
			contentPanel = new JPanel();
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			contentPanel.setLayout(new BorderLayout(0, 0));
			setContentPane(contentPanel);
			
			textPane = new JTextPane();
			// The content type decides how the pane interprets the string that setMessage later
			// passes to setText.
			textPane.setContentType(strings[1]);
			textPane.setEditable(false);
			textPane.setOpaque(false);
			contentPanel.add(textPane, strings[6]);
			
			JTextArea textArea = new JTextArea();
			
			contentPanel.add(textArea, strings[4]);
			
			JButton btnOk = new JButton(strings[5]);
			
			btnOk.addActionListener(new CloseListener(this));
			
			contentPanel.add(btnOk, strings[3]);
		}
		
		/**
		 * Shows the given text, wrapped in the frame's prefix and suffix.
		 * 
		 * @param text the text to show
		 */
		public void setMessage(String text)
		{
			textPane.setMaximumSize(new Dimension(100, 50));  
		
			// The result is prefix, then text, then suffix; a null text is appended as the four
			// characters null.
			textPane.setText(new StringBuilder(strings[2]).append(text).append(strings[0]).toString());  
		}
	
	private static final String[] strings;

	// Decodes the string table from two encoded inputs of length-prefixed parts
	static
	{
		String[] array = new String[7];
		java.util.Arrays.fill(array, "");
		
		int index = 0;
		
		String input = "";
		
		int length = input.length();
		
		int partLength = 14;
		
		int key = 11;
		
		boolean lastInput = false;
		
		int position = 0;
		
		// Each pass cuts partLength characters and XORs each one with key ^ mask, where mask
		// repeats every seven positions, so index 8 uses the same mask as index 1. The interned
		// result goes into the next slot.
		while(length > 0)
		{
			char[] chars = input.substring(position, position + partLength).toCharArray();
			
			for(int stringIndex = 0; stringIndex < chars.length; stringIndex++)
			{
				int mask = stringIndex % 7 == 0 ? 'V' : stringIndex % 7 == 1 ? 'L' : stringIndex % 7 == 2 ? 'Q' : stringIndex % 7 == 3 ? 'W' : stringIndex % 7 == 4 ? '0' : stringIndex % 7 == 5 ? 'X' : 'Z';
				
				chars[stringIndex] = (char) (chars[stringIndex] ^ (key ^ mask));
			}
			
			array[index++] = new String(chars).intern();
			
			position += partLength;
			
			if(position < length)
			{
				// The character right after a part gives the next part's length and is then
				// skipped.
				partLength = input.charAt(position);
				
				position++;
			}
			else if(lastInput)
			{
				break;
			}
			else
			{
				// Once the first input is used up, this switches to the second input with its own
				// starting length and key, and lastInput ends the loop after that input.
				input = "";
				
				length = input.length();
				
				partLength = 10;
				
				key = 65;
				
				position = 0;
				
				lastInput = true;
			}
		}
		
		strings = array;
	}

}
