/*
 * Builds a Swing panel with a header label on top, a vertically scrolling list area in the middle
 * and a control row holding a combo box and a button. Layout constraints and labels come from
 * stringTable, which the static initializer fills once. A static shared strings array, set through
 * setStrings, is read by other classes through getStrings. applyFixedSize pins the panel to a
 * given size after construction.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class FilterListPanel extends JPanel
{
	private JButton actionButton;
	private JComboBox comboBox;
	private JPanel listPanel;
	private JPanel headerPanel;
	private JPanel controlPanel;
	private JScrollPane scrollPane;

	/**
	 * Sets the panel's preferred and maximum size to pane. It caps the scroll pane at pane's width
	 * and the list panel at the viewport's current width, so the result depends on whether layout
	 * has already run. Returns this so the call can sit inside an add.
	 */
	public Component applyFixedSize(Dimension pane)
	{
		this.setPreferredSize(pane);
		this.setMaximumSize(pane);
		// Height Integer.MAX_VALUE leaves only the width limited.
		this.scrollPane.setMaximumSize(new Dimension((int)pane.getWidth(), Integer.MAX_VALUE));
		this.listPanel.setMaximumSize(new Dimension(this.scrollPane.getViewport().getWidth(), Integer.MAX_VALUE));
		this.listPanel.getPreferredSize();
		this.getPreferredSize();
		// Revalidate before repaint so the new size limits are applied before drawing.
		this.revalidate();
		this.repaint();
		return this;
	}

	public JButton getActionButton()
	{
		return this.actionButton;
	}

	public JComboBox<String> getComboBox()
	{
		return this.comboBox;
	}

	public JPanel getListPanel()
	{
		return this.listPanel;
	}

	public JScrollPane getScrollPane()
	{
		return this.scrollPane;
	}

	/**
	 * Static, so one array is shared by all instances; other classes branch on whether it is null.
	 */
	public static void setStrings(String[] values) {
		strings = values;
	}

	public static String[] getStrings() {
		return strings;
	}

	private static String[] strings;

	/**
	 * Eleven entries, prefilled with empty strings so unfilled slots are never null.
	 */
	private static final String[] stringTable;

	// Decodes the string table: each chunk is XOR-ed with a rotating seven-value key.
	static {
		String[] table = new String[11];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Clears the shared strings each time this class initialises.
		setStrings((String[])null);
		// The first chunk is 20 chars; each later chunk's length is the char just before it.
		char chunkLength = '\u0014';
		int position = -1;
		int xorKey = 99;
		boolean lastPart = false;
		java.util.Arrays.fill(table, "");
		while (dataLength > 0) {
			position++;
			// Example: the first chunk is chars 0 to 19, the next length is read at 20, and the
			// next chunk starts at 21.
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 95;
					break;
				case 4:
					key = 114;
					break;
				case 5:
					key = 63;
					break;
				default:
					key = 19;
					break;
				}
				chars[index] = (char)(chars[index] ^ (xorKey ^ key));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// Runs two passes; lastPart stops the loop after the second source, which uses its own
			// length and xorKey.
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u0010';
			position = -1;
			xorKey = 118;
			lastPart = true;
		}
		stringTable = table;
	}

	public FilterListPanel() {
		this.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		this.setLayout(new MigLayout("", stringTable[2], stringTable[8]));
		this.headerPanel = new JPanel();
		this.headerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		this.add(this.headerPanel, stringTable[3]);
		this.scrollPane = new JScrollPane();
		// Never scrolling horizontally while always showing the vertical bar keeps the list width
		// fixed.
		this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		this.add(this.scrollPane, stringTable[10]);
		this.listPanel = new JPanel();
		this.scrollPane.setViewportView(this.listPanel);
		// listPanel is the viewport view, and Y_AXIS stacks its rows vertically.
		this.listPanel.setLayout(new BoxLayout(this.listPanel, BoxLayout.Y_AXIS));
		this.controlPanel = new JPanel();
		this.add(this.controlPanel, stringTable[1]);
		this.controlPanel.setLayout(new MigLayout("", stringTable[9], stringTable[7]));
		this.comboBox = new JComboBox();
		this.controlPanel.add(this.comboBox, stringTable[0]);
		this.actionButton = new JButton(Messages.get(stringTable[6], new Object[0]));
		this.controlPanel.add(this.actionButton, stringTable[5]);
		JLabel listOfFiltersLabel = new JLabel(stringTable[4]);
		this.headerPanel.add(listOfFiltersLabel);
	}

}
