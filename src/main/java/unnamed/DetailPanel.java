/*
 * Shows the properties of one selected Bone in a Swing panel, as a grid of bordered label cells
 * inside an inner panel laid out with MigLayout. Whenever an item is set, refresh is called or a
 * matching model event arrives, rebuildContent clears the grid and works out the icon fields from
 * the item's state and the controller's step mode. It then picks a row set by the item's kind,
 * appends rows that ValidationUtils allows, and may add comparison rows for a linked
 * BoneReference. All labels, attribute keys and layout constraints are read by index from a static
 * string table filled when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

/**
 * The icon fields set by rebuildContent (mainIcon, nameIcon, valueIcon, statusIcon, flagIcon) and
 * modeText are the state the private row builders read, so those builders give correct rows only
 * when called from rebuildContent after those fields have been set.
 */
@SuppressWarnings("serial")
public class DetailPanel extends JPanel implements MapListener {

	/**
	 * Set in the static initializer from the last entry of the string table, after the whole table
	 * has been filled.
	 */
	private final static String tag;

	/**
	 * The six icons below are loaded in the constructor; if a load throws, it and every icon after
	 * it in the load order stay null.
	 */
	private ImageIcon iconDefault;
	private ImageIcon iconOk;
	private ImageIcon iconWarning;
	private ImageIcon iconError;
	private ImageIcon iconActive;
	private ImageIcon iconInactive;
	/**
	 * Held as null and used as a marker for "no icon chosen": the status rows compare their chosen
	 * icon against it before setting an icon on a cell.
	 */
	private ImageIcon iconNone = null;

	/**
	 * The grid that every row builder appends to; rebuildContent empties it and gives it a fresh
	 * layout on each rebuild.
	 */
	private JPanel contentPanel = new JPanel();
	/**
	 * The Bone being shown; while it is null, rebuildContent only resets the grid and adds no
	 * rows.
	 */
	private Bone item = null;
	/**
	 * Only its style sheet is touched here, through applyStyleRules.
	 */
	private HTMLEditorKit editorKit = new HTMLEditorKit();
	/**
	 * Supplies the step mode for each rebuild; with a null controller rebuildContent returns at
	 * once and the grid stays empty.
	 */
	private Application controller = null;
	/**
	 * These defaults are read while the icon fields above are still unassigned; rebuildContent
	 * overwrites mainIcon, valueIcon and flagIcon on each pass with an item, while nameIcon and
	 * statusIcon change only when the item reports state 1 or 0.
	 */
	private ImageIcon mainIcon = iconError;
	private ImageIcon nameIcon = iconError;
	private ImageIcon valueIcon = iconDefault;
	private ImageIcon statusIcon = iconDefault;
	private ImageIcon flagIcon = iconDefault;
	/**
	 * Text chosen from the step mode on each rebuild and shown by addMeasureRows.
	 */
	private String modeText;

	/**
	 * Table of interned strings indexed by number throughout the class; unused slots hold empty
	 * strings, not null.
	 */
	private final static String[] strings;

	static {
		// decodes the string table from two blocks of length-prefixed chunks
		final String[] decoded = new String[171];
		// Next free slot in the table; the second block's strings continue after the first
		// block's.
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Length of the first chunk of the current block; later lengths are read from the data as
		// the character just after each chunk.
		char chunkLength = '\u001e';
		int position = -1;
		// Part of the per-character XOR mask; a different value is used for the second block and
		// also serves as the marker that the second block is in progress.
		int xorBase = 48;
		// Filling first means any slot no chunk reaches reads as an empty string rather than null.
		java.util.Arrays.fill(decoded, "");
		while (dataLength > 0) {
			position++;
			// Position starts one before the chunk because the increment above skips the length
			// character; for example, with a first length L the first chunk is characters 0 to
			// L-1, the next length is at L and the next chunk starts at L+1.
			final char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				// The key cycles with period seven over the character's place inside its chunk, so
				// the characters at places 2 and 9 of a chunk use the same key.
				switch (index % 7) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 83;
					break;
				case 4:
					key = 94;
					break;
				case 5:
					key = 31;
					break;
				default:
					key = 100;
					break;
				}
				// XOR with the combined mask is its own inverse, so each character is restored in
				// place within the copied array without touching the data string.
				chars[index] = (char) (chars[index] ^ (xorBase ^ key));
				index++;
			} while (index < chars.length);
			// Interning makes every table entry the canonical instance, so identical strings share
			// one object.
			decoded[count++] = new String(chars).intern();
			// Moves past the chunk; if data remains, the character there is the next chunk's
			// length and the loop continues with the next chunk.
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// The first block is exhausted at this point; if the second block has also just been
			// read, decoding is finished.
			if (xorBase == 123) {
				break;
			}
			// Switches to the second block with its own first chunk length and XOR base,
			// restarting position one before its start.
			data = "";
			dataLength = "".length();
			chunkLength = '"';
			position = -1;
			xorBase = 123;
		}
		// The static field is assigned only after decoding completes, so code reading it always
		// sees the full table.
		strings = decoded;
		// Index 170 is the last slot of the 171-entry table.
		tag = strings[170];
	}

	// constructor
	public DetailPanel(final String title, Settings5 settings, Application controller) {
		
		// listen to changes to the model
		this.controller = controller;
		// Registers with the shared event source and, when present, the controller, so
		// onModelEvent can trigger rebuilds; both registrations pass this panel before its icons
		// and layout are set up.
		ModelEvents.getInstance().addListener(this);
		if (this.controller != null) {
			this.controller.addListener(this);
		}

		// Every icon is loaded from this one directory at size 16.
		final String iconDir = strings[16];

		// A single try covers all six loads, so the first exception stops the rest and leaves the
		// later icons null; the panel is still built and only the error message is logged.
		try {
			iconActive = IconLoader.load(iconDir, strings[94], 16);
			iconDefault = IconLoader.load(iconDir, strings[56], 16);
			iconOk = IconLoader.load(iconDir, strings[57], 16);
			iconWarning = IconLoader.load(iconDir, strings[26], 16);
			iconError = IconLoader.load(iconDir, strings[81], 16);
			iconInactive = IconLoader.load(iconDir, strings[144], 16);
		} catch (final Exception ex) {
			AppLog.logger.error(strings[68] + ex.getMessage());
		}

		// The outer panel holds only contentPanel; the rows themselves go into contentPanel, which
		// gets its own layout on each rebuild.
		setLayout(new MigLayout(strings[70]));
		add(contentPanel, strings[141]);

		item = null;

		// Resize handling is given this panel so it can react to size changes.
		addComponentListener(new ResizeListener(this));

		// Builds the first content inside a try so an exception from any row builder is logged
		// instead of escaping the constructor.
		try {
			rebuildContent();
		} catch (Exception ex) {
			AppLog.logger.error(AppLog.stackTrace(ex));
			
		}

	}

	/**
	 * Rebuilds from the current item and the controller's current step mode without changing the
	 * item.
	 */
	public void refresh() {
		rebuildContent();
	}

	/**
	 * Passing null clears the rows; the rebuild keeps only the reset grid because rebuildContent
	 * stops after resetting the layout when item is null.
	 */
	public void setItem(Bone item) {
		this.item = item;
		rebuildContent();
	}

	/**
	 * Row set for one kind of item: title, type, two optional attribute rows, then four icon rows.
	 * The whole body sits in one try, so an exception stops the remaining rows but keeps those
	 * already added and only logs the error.
	 */
	private void addBasicRows() {
		
		try {
			addTextRow(strings[53], item.getTitle());
			addTextRow(strings[30], item.getTypeName());
			// The attribute tested for null here and the one read on the next line come from
			// different table slots.
			if (item.getAttribute(strings[14]) != null) {
				addTextRow(Messages.get(strings[59]), item.getAttribute(strings[17]).toString());
			}
			if (item.getAttribute(strings[128]) != null) {
				// This row gets both extra layout pieces: the flag piece and the index piece for
				// 2.
				addRow(Messages.get(strings[0]), item.getAttribute(strings[50]).toString(), 2, true);
			}
			addPlainIconRow(Messages.get(strings[47]), mainIcon);
			addPlainIconRow(Messages.get(strings[133]), nameIcon);
			addPlainIconRow(Messages.get(strings[28]), valueIcon);
			// The status row is the only icon row here with the index and flag layout pieces; the
			// three above use the plain form.
			addIconRow(Messages.get(strings[66]), statusIcon, 2, true);
		} catch (Exception ex) {
			AppLog.logger.error(AppLog.stackTrace(ex));
		}
		
	}
	
	/**
	 * Row set for one item kind: title, type, two optional attribute rows, the main icon row and a
	 * status row with the flag layout piece. Unlike addBasicRows there is no try here, so an
	 * exception goes to whoever called rebuildContent.
	 */
	private void addSummaryRows() {
		String[] ss = strings;
		
			addTextRow(ss[53], item.getTitle());
			addTextRow(ss[30], item.getTypeName());
			if (item.getAttribute(ss[17]) != null) {
				addTextRow(Messages.get(ss[11]), item.getAttribute(ss[17]).toString());
			}
			if (item.getAttribute(ss[50]) != null) {
				addRow(Messages.get(ss[46]), item.getAttribute(ss[50]).toString(), 2, true);
			}
			addPlainIconRow(Messages.get(ss[47]), mainIcon);
			addFlaggedIconRow(Messages.get(ss[66]), statusIcon, true);
		
	}
	
	/**
	 * Same rows as addSummaryRows plus one more flagged icon row for flagIcon, labelled from slot
	 * 164.
	 */
	private void addExtendedRows() {
		String[] ss = strings;
		
			addTextRow(ss[53], item.getTitle());
			addTextRow(ss[30], item.getTypeName());
			if (item.getAttribute(ss[17]) != null) {
				addTextRow(Messages.get(ss[11]), item.getAttribute(ss[17]).toString());
			}
			if (item.getAttribute(ss[50]) != null) {
				addRow(Messages.get(ss[46]), item.getAttribute(ss[50]).toString(), 2, true);
			}
			addPlainIconRow(Messages.get(ss[47]), mainIcon);
			addFlaggedIconRow(Messages.get(ss[66]), statusIcon, true);
			addFlaggedIconRow(Messages.get(ss[164]), flagIcon, true);

		
	}
	
	
	/**
	 * Same rows as addExtendedRows except the last row's label comes from slot 131 instead of slot
	 * 164.
	 */
	private void addDetailedRows() {
		String[] ss = strings;
		
			addTextRow(ss[53], item.getTitle());
			addTextRow(ss[30], item.getTypeName());
			if (item.getAttribute(ss[17]) != null) {
				addTextRow(Messages.get(ss[11]), item.getAttribute(ss[17]).toString());
			}
			if (item.getAttribute(ss[50]) != null) {
				addRow(Messages.get(ss[46]), item.getAttribute(ss[50]).toString(), 2, true);
			}
			addPlainIconRow(Messages.get(ss[47]), mainIcon);
			addFlaggedIconRow(Messages.get(ss[66]), statusIcon, true);
			addFlaggedIconRow(Messages.get(ss[131]), flagIcon, true);
		
	}
	
	/**
	 * Row set for two item kinds; it reads different title and type label slots from the other
	 * builders and adds the mode text row. The attribute values are cast to String, so a value of
	 * another type throws ClassCastException, which is not caught here.
	 */
	private void addMeasureRows() {
		String[] ss = strings;
		addTextRow(ss[1], item.getTitle());
		addTextRow(ss[114], item.getTypeName());
		if(item.getAttribute(ss[21]) != null) {
			addTextRow(Messages.get(ss[76]), (String) item.getAttribute(ss[40]));
		}
		if(item.getAttribute(ss[145]) != null) {
			addTextRow(Messages.get(ss[2]), (String) item.getAttribute(ss[10]));
		}
		if(item.getAttribute(ss[108]) != null) {
			// The only caller of addFlagRow in the row sets; it adds the flag layout piece without
			// an index piece.
			addFlagRow(Messages.get(ss[5]), (String) item.getAttribute(ss[166]), true);
		}
		// modeText was set by rebuildContent before this builder runs.
		addTextRow(Messages.get(ss[38]), modeText);
		
		addPlainIconRow(Messages.get(ss[13]), mainIcon);
		// nameIcon is shown with the index piece for 2 but without the flag piece.
		addLeveledIconRow(Messages.get(ss[134]), nameIcon, 2);
		addIconRow(Messages.get(ss[49]), statusIcon, 2, true);
		
	}
	
	
	/**
	 * Adds one label cell and one value cell to contentPanel. The value cell's constraint string
	 * is a base string plus optional pieces: the flag piece when the boolean is true, then the
	 * index piece followed by the number when indexInParent is above 0. For example, true and 2
	 * give the base, the flag piece and the index piece ending in 2. A null value shows as a blank
	 * after the leading space, and any exception is logged, not thrown.
	 */
	private void addRow(final String label, final String value, final int indexInParent, final boolean isHealthyBidimentionally) {
		try {
			final JLabel box = new JLabel("");
			final JLabel box2 = new JLabel("");
			String s = "";
			String val = value == null ? "" : value;

			box.setText(label);
			box.setOpaque(true);
			box.setBackground(new Color(240, 240, 240));
			box.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
			box.setHorizontalAlignment(SwingConstants.RIGHT);
			// Bolds the label cell only; the value cell keeps the default font.
			makeBold(box);
			JPanel theList = this.contentPanel;
			theList.add(box, strings[110]);
			
			
			// The leading space keeps the text off the value cell's left border, which is omitted
			// to join the two cells.
			box2.setText(" " + val);
			box2.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
			box2.setOpaque(true);
			box2.setBackground(new Color(240, 240, 240));
			if(isHealthyBidimentionally)
				s += strings[100];
			if(indexInParent > 0)
				s += strings[122] + indexInParent;
			
			this.contentPanel.add(box2, strings[160] + s);
		} catch (Exception ex) {
			AppLog.logger.error(AppLog.stackTrace(ex));
		}
	}
	 
	/**
	 * Shorthand for a row with no extra layout pieces; addRow already catches exceptions itself.
	 */
	private void addTextRow(final String label, final String value) {
		try {
			addRow(label, value, 0, false);
		} catch (Exception ex) {
			AppLog.logger.error(AppLog.stackTrace(ex));
		}
	}
	
	/**
	 * Row with the optional flag layout piece but never an index piece.
	 */
	private void addFlagRow(final String label, final String value, final boolean isHealthyBidimentionally) {
		 
		addRow(label, value, 0, isHealthyBidimentionally);
		
	}
	
	/**
	 * Adds a bold label cell and an icon cell, both tinted by which loaded icon is passed: error
	 * gives light red (255,220,220), ok light green (230,255,230), warning light yellow
	 * (255,255,230), anything else light grey. The checks compare identity, not image content.
	 * Here the optional pieces are appended in the opposite order to addRow: index piece first,
	 * then flag piece. Unlike addRow, exceptions are not caught.
	 */
	private void addIconRow(final String label, final ImageIcon icon, final int indexInParent, final boolean isHealyBidemtionally) {
		final JPanel theList = this.contentPanel;
		final JLabel box = new JLabel();
		final JLabel box2 = new JLabel();
		
		String s = "";
		
		// Left cell
		box.setText(label);
		box.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
		box.setHorizontalAlignment(SwingConstants.RIGHT);
		box.setOpaque(true);
		// The grey default is replaced below only when the icon matches one of the three status
		// icons, and the tint is applied to both cells after the checks, so the label cell also
		// shows the status colour.
		Color c = new Color(240, 240, 240);
		makeBold(box);
		theList.add(box, strings[85]);
		
		// Right cell
		box2.setIcon(icon);
		box2.setOpaque(true);
		
		// color
		if(icon == iconError)
			c = new Color(255, 220, 220);
		if(icon == iconOk)
			c = new Color(230, 255, 230);
		if(icon == iconWarning)
			c = new Color(255, 255, 230);
		box.setBackground(c);
		box2.setBackground(c);
		box2.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
		
		if(indexInParent > 0)
			s += strings[65] + indexInParent;
		if(isHealyBidemtionally)
			s += strings[69];
		
		theList.add(box2, strings[127] + s);
	}
	
	/**
	 * Icon row with no extra layout pieces.
	 */
	private void addPlainIconRow(final String label, final ImageIcon icon) {
		
		addIconRow(label, icon, 0, false);
		
	}
	
	/**
	 * Icon row with the flag layout piece only.
	 */
	private void addFlaggedIconRow(final String label, final ImageIcon icon, final boolean isHealthyBidimentionally) {
		
		addIconRow(label, icon, 0, isHealthyBidimentionally);
		
	}
	
	/**
	 * Icon row with the index piece only.
	 */
	private void addLeveledIconRow(final String label, final ImageIcon icon, final int indexInParent) {
		
		addIconRow(label, icon, indexInParent, false);
		
		
	}
	/**
	 * Adds each entry to the editor kit's style sheet in array order; in Swing that sheet is
	 * shared by default among all HTMLEditorKit instances, so the rules may reach other HTML views
	 * too.
	 */
	public void applyStyleRules(final String[] selectorTypeExprMap){
		final StyleSheet s = editorKit.getStyleSheet();
		for (final String entry : selectorTypeExprMap) {
			s.addRule(entry);
		}
	}
	
	/**
	 * Appends a five-column header and then one addDetailRow row for each check ValidationUtils
	 * allows for the item, in the fixed order written here, plus two rows that two item kinds
	 * always get. The first argument is passed on to addDetailRow as its first index and the
	 * second as its second index. It returns contentPanel; addDetailRow hands back the panel it is
	 * given, so each reassignment below leaves contentPanel unchanged.
	 */
	private JPanel buildIndicatorPanel(final int panelWidth, final int recursionNesting) {
		final JLabel l1 = new JLabel();
		final JLabel l2 = new JLabel();
		final JLabel l3 = new JLabel();
		final JLabel l4 = new JLabel();
		final JLabel l5 = new JLabel();

		final Font font1 = l1.getFont();
		// Header labels are translated through Messages inside styleHeaderLabel, while the row
		// headers made by addDetailRow are translated only in some cases.
		styleHeaderLabel(l1, font1, strings[148]);
		styleHeaderLabel(l2, font1, strings[105]);
		styleHeaderLabel(l3, font1, strings[7]);
		styleHeaderLabel(l4, font1, strings[167]);
		styleHeaderLabel(l5, font1, strings[78]);

		contentPanel.add(l1, strings[43]);
		contentPanel.add(l2, strings[22]);
		contentPanel.add(l3, strings[22]);
		contentPanel.add(l4, strings[22]);
		contentPanel.add(l5, strings[132]);

		// With no item only the header row is added.
		if (item == null) return contentPanel;
		// otherwise
		final String type = item.getKind();

		String params;
		String action;

		action = strings[91];
		params = strings[116];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[96];
		params = strings[29];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[74];
		params = strings[3];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[9];
		params = strings[136];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[82];
		params = strings[73];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[71];
		params = strings[88];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[41];
		params = strings[60];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[109];
		params = strings[95];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[98];
		params = strings[23];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[135];
		params = strings[20];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[32];
		params = strings[80];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[12];
		params = strings[149];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}
		
		action = strings[24];
		params = strings[72];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[124];
		params = strings[123];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[48];
		params = strings[39];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[63];
		params = strings[33];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[83];
		params = strings[89];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		// These two rows skip the permission check and depend only on the item kind, compared
		// ignoring case.
		if (type.equalsIgnoreCase(strings[125]) || type.equalsIgnoreCase(strings[158])) {
			contentPanel = addDetailRow(strings[4], panelWidth, recursionNesting, contentPanel);
			contentPanel = addDetailRow(strings[64], panelWidth, recursionNesting, contentPanel);
		}

		// This check tests one table slot and adds the row named by another, without the action
		// and params locals.
		if (ValidationUtils.isAllowedFor(strings[137], item)) {
			contentPanel = addDetailRow(strings[99], panelWidth, recursionNesting, contentPanel);
		}

		action = strings[162];
		params = strings[130];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}
		
		action = strings[92];
		params = strings[102];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		action = strings[117];
		params = strings[111];
		if (ValidationUtils.isAllowedFor(action, item)) {
			contentPanel = addDetailRow(params, panelWidth, recursionNesting, contentPanel);
		}

		return contentPanel;
	}

	/**
	 * XOR with BOLD toggles boldness rather than forcing it: a plain base font becomes bold, and
	 * an already bold one becomes plain.
	 */
	private void styleHeaderLabel(final JLabel label, final Font font1, final String text) {
		label.setText(Messages.get(text));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setBorder(BorderFactory.createLineBorder(Color.gray));
		label.setOpaque(true);
		label.setBackground(Color.white);
		label.setFont(font1.deriveFont(font1.getStyle() ^ Font.BOLD));
	}

	/**
	 * Adds a header to contentPanel, then one status row per check ValidationUtils allows,
	 * appended to the given panel. Only four of the five styled header labels are added to the
	 * grid. The item check comes after the header, so the header appears even without an item.
	 */
	private JPanel addFlagRows(final JPanel theList) {
		final JLabel n = new JLabel();
		final JLabel l2 = new JLabel();
		final JLabel l3 = new JLabel();
		final JLabel l4 = new JLabel();
		final JLabel l5 = new JLabel();

		final Font font1 = n.getFont();
		styleHeaderLabel(n, font1, strings[25]);
		styleHeaderLabel(l2, font1, strings[147]);
		styleHeaderLabel(l3, font1, strings[104]);
		styleHeaderLabel(l4, font1, strings[6]);
		styleHeaderLabel(l5, font1, strings[51]);

		contentPanel.add(n, strings[22]);
		contentPanel.add(l2, strings[153]);
		contentPanel.add(l4, strings[22]);
		contentPanel.add(l5, strings[61]);

		if (item == null) return theList;
		// otherwise
		item.getTypeName();

		String param = strings[45];
		if (ValidationUtils.isAllowedFor(strings[54], item)) {
			addStatusRow(theList, param);
		}      

		param = strings[163];
		if (ValidationUtils.isAllowedFor(strings[129], item)) {
			addStatusRow(theList, param);
		}

		param = strings[101];
		if (ValidationUtils.isAllowedFor(strings[118], item)) {
			addStatusRow(theList, param);
		}

		param = strings[142];
		if (ValidationUtils.isAllowedFor(strings[126], item)) {
			addStatusRow(theList, param);
		}

		param = strings[119];
		if (ValidationUtils.isAllowedFor(strings[62], item)) {
			addStatusRow(theList, param);
		}

		param = strings[120];
		if (ValidationUtils.isAllowedFor(strings[107], item)) {
			addStatusRow(theList, param);
		}
		
		return theList;
	}

	/**
	 * Builds a four-cell row for one of six status names; any other name adds nothing and returns
	 * the panel unchanged. Each branch sets a bold heading, an expected value prefixed by a
	 * translated label (or blank when the expected value is empty or null), the item's current
	 * text, and a state read by key. For example, state 1 shows the ok icon in the fourth cell, 0
	 * the error icon, and any other value leaves that cell empty.
	 */
	private JPanel addStatusRow(final JPanel theList, final String refTold) {
		if (item == null) return theList;
		// Fixed indices for the state key; the text names below are built with -1 for both indices
		// instead.
		final int indx1 = 1;
		final int indx2 = -1;
		final String las = Messages.get(strings[169]);
		String proposed1;
		String proposed2;
		String proposed3;
		int stateIX;
		String value;
		if (refTold.equals(strings[142])) {
			proposed1 = strings[31];
			value = ValidationUtils.getExpectedSharedStatus();
			// The empty and null checks are joined with && so either case yields a blank cell
			// instead of the label followed by "null".
			proposed2 = !"".equals(value) && value != null ? las + value + "" : "";
			proposed3 = item.getText(Helpers.buildName(refTold, -1, -1, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(refTold, indx1, indx2));
		} else if (refTold.equals(strings[45])) {
			proposed1 = strings[138];
			value = ValidationUtils.getExpectedStatus();
			proposed2 = !"".equals(value) && value != null ? las + value + "" : "";
			proposed3 = item.getText(Helpers.buildName(refTold, -1, -1, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(refTold, indx1, indx2));
		} else if (refTold.equals(strings[119])) {
			proposed1 = strings[165];
			value = ValidationUtils.getExpectedExtraStatus();
			proposed2 = !"".equals(value) && value != null ? las + value + "" : "";
			// This branch alone passes false as the last flag when building the text name.
			proposed3 = item.getText(Helpers.buildName(refTold, -1, -1, false, false, false, false, false));
			stateIX = item.getState(Helpers.buildKey(refTold, indx1, indx2));
		} else if (refTold.equals(strings[163])) {
			proposed1 = strings[161];
			value = ValidationUtils.getExpectedSharedStatus();
			proposed2 = !"".equals(value) && value != null ? las + value + "" : "";
			proposed3 = item.getText(Helpers.buildName(refTold, -1, -1, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(refTold, indx1, indx2));
		} else if (refTold.equals(strings[120])) {
			proposed1 = strings[86];
			value = ValidationUtils.getExpectedFinalStatus();
			proposed2 = !"".equals(value) && value != null ? las + value + "" : "";
			proposed3 = item.getText(Helpers.buildName(refTold, -1, -1, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(refTold, indx1, indx2));
		} else if (refTold.equals(strings[101])) {
			proposed1 = strings[19];
			value = ValidationUtils.getExpectedSharedStatus();
			proposed2 = !"".equals(value) && value != null ? las + value + "" : "";
			proposed3 = item.getText(Helpers.buildName(refTold, -1, -1, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(refTold, indx1, indx2));
		} else {
			return theList;
		}

		// Because iconNone is null, any state other than 1 or 0 yields a null icon, which the
		// check below skips.
		final ImageIcon expectedIcon = (stateIX == 1) ? iconOk : (stateIX == 0) ? iconError : iconNone;

		final JLabel c1 = createCell(proposed1, true);
		final JLabel c2 = createCell(proposed2, false);
		final JLabel c3 = createCell(proposed3, false);
		final JLabel c4 = createCell("", false);
		if (expectedIcon != iconNone) {
			c4.setIcon(expectedIcon);
		}

		theList.add(c1, strings[22]);
		theList.add(c2, strings[58]);
		theList.add(c3, strings[22]);
		theList.add(c4, strings[61]);

		return theList;
	}

	/**
	 * Builds a five-cell row for one check name: a bold header, an expected or current value, an
	 * extra column, a further text read under a related name, and a status icon. indx1 and indx2
	 * feed both Helpers.buildName and Helpers.buildKey. A name matching no branch leaves the four
	 * texts null and the state at -1, so the cells stay blank and show no icon. It calls methods
	 * on item without a null check, so callers must ensure an item is set.
	 */
	public JPanel addDetailRow(final String propsedName, final int indx1, final int indx2, final JPanel jP) {
		String header = null;
		String result = null;
		String extraColumnsContents = null;
		String delimited3 = null;
		int stateIX = -1;
		// Translated prefix put in front of every non-empty expected value in the branches below.
		final String las = Messages.get(strings[84]);
		String value;
		ImageIcon expectedIcon;
		if (propsedName.equals(strings[44])) {
			header = strings[34];
			// The true fourth flag here marks the value name, while the extra column reads the
			// same property with that flag false.
			value = item.getText(Helpers.buildName(propsedName, indx1, indx2, true, false, false, false, true));
			// Value and suffix are joined by the separator from slot 157.
			result = value + strings[157] + ValidationUtils.getDefaultSuffix() + "";
			extraColumnsContents = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			delimited3 = item.getText(Helpers.buildName(strings[151], indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[35])) {
			header = strings[93];
			value = item.getText(Helpers.buildName(propsedName, indx1, indx2, true, false, false, false, true));
			result = value + strings[157] + ValidationUtils.getDefaultSuffix() + "";
			extraColumnsContents = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			delimited3 = item.getText(Helpers.buildName(strings[159], indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[89])) {
			// Only some branches translate their header through Messages; the rest use the table
			// string directly or leave it empty.
			header = Messages.get(strings[18]);
			value = ValidationUtils.getExpectedLimit();
			result = !"".equals(value) && value != null ? las + value + "" : "";
			// Branches that compare against an expected value put a single space, not text, in the
			// extra column.
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, false));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[33])) {
			header = Messages.get(strings[52]);
			value = ValidationUtils.getExpectedRange();
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, false));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[80])) {
			header = strings[80];
			value = ValidationUtils.describeDataRange(item.getDataRange());
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[95])) {
			header = strings[95];
			value = ValidationUtils.describeDataSet(item.getDataSet());
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[23])) {
			header = strings[23];
			value = ValidationUtils.describeDataSet(item.getDataSet());
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[39])) {
			header = strings[39];
			value = ValidationUtils.describeDataRange(item.getDataRange());
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[149])) {
			header = strings[149];
			value = ValidationUtils.describeDataSet(item.getDataSet());
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[72])) {
			header = strings[72];
			value = ValidationUtils.describeDataSet(item.getDataSet());
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[20])) {
			header = Messages.get(strings[27]);
			value = ValidationUtils.describeDataSet(item.getDataSet());
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[123])) {
			header = strings[123];
			value = ValidationUtils.describeDataSet(item.getDataSet());
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[99])) {
			header = strings[150];
			value = ValidationUtils.describeDataSource(item.getDataSource());
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[130])) {
			header = Messages.get(strings[67]);
			value = ValidationUtils.describeItem(item);
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[102])) {
			header = Messages.get(strings[143]);
			value = ValidationUtils.describeItem(item);
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[111])) {
			header = Messages.get(strings[121]);
			value = ValidationUtils.describeItem(item);
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[60])) {
			header = "";
			value = ValidationUtils.describeDataRange(item.getDataRange());
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			// The fourth cell reads a related name from another slot, while the state is still
			// keyed by the row's own name.
			delimited3 = item.getText(Helpers.buildName(strings[154], indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[136])) {
			header = "";
			value = ValidationUtils.describeDataSet(item.getDataSet());
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(strings[75], indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[73])) {
			header = "";
			value = ValidationUtils.describeDataSet(item.getDataSet());
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(strings[139], indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[116])) {
			header = "";
			value = item.getText(Helpers.buildName(propsedName, indx1, indx2, true, false, false, false, true));
			// The unit comes from the item for this property and is joined with the separator from
			// slot 55, while the next two branches use slot 157.
			result = value + strings[55] + item.getUnit(propsedName) + "";
			extraColumnsContents = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			delimited3 = item.getText(Helpers.buildName(strings[156], indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[29])) {
			header = "";
			value = item.getText(Helpers.buildName(propsedName, indx1, indx2, true, false, false, false, true));
			result = value + strings[157] + item.getUnit(propsedName) + "";
			extraColumnsContents = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			delimited3 = item.getText(Helpers.buildName(strings[36], indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[3])) {
			header = "";
			value = item.getText(Helpers.buildName(propsedName, indx1, indx2, true, false, false, false, true));
			result = value + strings[157] + item.getUnit(propsedName) + "";
			extraColumnsContents = item.getText(Helpers.buildName(propsedName, indx1, indx2, false, false, false, false, true));
			delimited3 = item.getText(Helpers.buildName(strings[106], indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		} else if (propsedName.equals(strings[88])) {
			header = Messages.get(strings[79]);
			value = ValidationUtils.describeDataSet(item.getDataSet());
			result = !"".equals(value) && value != null ? las + value + "" : "";
			extraColumnsContents = " ";
			delimited3 = item.getText(Helpers.buildName(strings[42], indx1, indx2, false, false, false, false, true));
			stateIX = item.getState(Helpers.buildKey(propsedName, indx1, indx2));
		}

		// States 1 and 0 map to ok and error; any other value, including the default -1, maps to
		// the null marker and leaves the last cell without an icon.
		expectedIcon = (stateIX == 1) ? iconOk : (stateIX == 0) ? iconError : iconNone;

		final JLabel c1 = createCell(header, true);
		final JLabel c2 = createCell(result, false);
		final JLabel c3 = createCell(extraColumnsContents, false);
		final JLabel c4 = createCell(delimited3, false);

		final JLabel c5 = createCell("", false);
		if (expectedIcon != iconNone) {
			c5.setIcon(expectedIcon);
		}

		jP.add(c1, strings[22]);
		jP.add(c2, strings[22]);
		jP.add(c3, strings[22]);
		jP.add(c4, strings[22]);
		// The last cell gets a different constraint from the four before it, which ends the row.
		jP.add(c5, strings[61]);

		return jP;
	}

	/**
	 * Every grid cell is a centred, opaque white label with a light grey border; the flag only
	 * controls bolding.
	 */
	private JLabel createCell(final String text, final boolean asterisk) {
		final JLabel tf = new JLabel();
		tf.setText(text);
		tf.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		tf.setHorizontalAlignment(SwingConstants.CENTER);
		if (asterisk) {
			makeBold(tf);
		}
		tf.setOpaque(true);
		tf.setBackground(Color.white);
		return tf;
	}
	
    /**
     * OR with BOLD keeps any italic style and makes repeat calls harmless, unlike the XOR in
     * styleHeaderLabel.
     */
    private void makeBold(final JLabel tf) {
        final Font font = tf.getFont();
        tf.setFont(font.deriveFont(font.getStyle() | Font.BOLD));
    }

	/**
	 * Rebuilds the whole grid: it clears contentPanel and installs a fresh MigLayout, derives the
	 * icon fields from the item and the controller's step mode, adds the row set for the item's
	 * kind, the validation rows and, for a matching linked reference, the comparison rows. The
	 * icon fields must be set before the row builders run because those builders read them.
	 * Exceptions from the row builders propagate to the caller, except where a builder catches its
	 * own.
	 */
	final void rebuildContent() {
		if (controller == null) {
			return;
		}
		contentPanel.removeAll();
		contentPanel.revalidate();
		contentPanel.repaint();
		// A new layout instance on each pass drops any constraints left from the previous content.
		contentPanel.setLayout(new MigLayout(strings[155], strings[87], strings[15]));
		final int mode = controller.getStepMode();
		// Set before the item check, so the mode text is current even when no rows are built.
		modeText = mode == 2 ? strings[90] : strings[97];
		if (item == null) {
			return;
		}
		final String type = item.getKind();
		// The main icon is ok or none, never error.
		mainIcon = item.isCompliant(mode) ? iconOk : iconNone;

		final int activeState = item.getActiveState();
		// Reset on each pass so the value icon shows the default unless the item is active and
		// reports a warning state of 1 (warning) or 0 (error).
		valueIcon = iconDefault;
		if (activeState == 1) {
			nameIcon = iconActive;
			if (item.getWarningState() == 1) {
				valueIcon = iconWarning;
			} else if (item.getWarningState() == 0) {
				valueIcon = iconError;
			}
		} else if (activeState == 0) {
			nameIcon = iconInactive;
		}

		final int statusState = item.getStateFor(mode);
		if (statusState == 1) {
			statusIcon = iconOk;
		} else if (statusState == 0) {
			statusIcon = iconError;
		}

		// Any flag state other than 1 ends up as the error icon.
		final int flagState = item.getFlagState(strings[152]);
		if (flagState == 1) {
			flagIcon = iconOk;
		} else if (flagState == 0) {
			flagIcon = iconError;
		} else {
			flagIcon = iconError;
		}

		// the kind of item decides which rows are shown
		if (type.equals(strings[140])) {
			addSummaryRows();
		} else if (type.equals(strings[115]) || type.equals(strings[146])) {
			addMeasureRows();
		} else if (type.equals(strings[77])) {
			addExtendedRows();
		} else if (type.equals(strings[112])) {
			addDetailedRows();
		} else if (type.equals(strings[103])) {
			addBasicRows();
		} else {
			// Unknown kinds get a single row with a blank label and a translated message.
			addTextRow("", Messages.get(strings[37]));
		}

		// The step mode is passed where buildIndicatorPanel takes its first index, and -1 as the
		// second; the returned panel is contentPanel and is not used.
		buildIndicatorPanel(mode, -1);

		// Comparison rows appear only when the sibling exists, is a BoneReference and has the type
		// name from slot 168.
		final Bone linked = ValidationUtils.findSibling(item);
		if (linked != null && linked instanceof BoneReference) {
			if (strings[168].equals(linked.getTypeName())) {
				// Shows the two revisions in one flagged row, joined by the separator from slot
				// 113, before the status rows are added.
				addFlagRow(Messages.get(strings[8]), item.getRevision() + strings[113] + linked.getRevision(), true);
				addFlagRows(contentPanel);
			}
		}
	}

	/**
	 * Six event types always trigger a rebuild; structure and matrix changes rebuild only when the
	 * event is not silent, and all other types are ignored.
	 */
	@Override
	public void onModelEvent(ModelEvent event) {
		switch (event.getType()) {
		case SRC_LOCATOR_NAME_MODIFIED:
		case NAME_MODIFIED:
		case ITEM_GROUP_MODIFIED:
		case COMMENTS_MODIFIED:
		case HYPERLINK_MODIFIED:
		case CREATE_MODE_TERMINATED:
			rebuildContent();
			break;
		case STRUCTURE_MODIFIED:
		case MATRIX_MODIFIED:
			if (!event.isSilent()) {
				rebuildContent();
			}
			break;
		default:
			break;
		}
	}
}
