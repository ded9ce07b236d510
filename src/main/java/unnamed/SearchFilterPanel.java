/*
 * Builds a search bar from a text field, a toggle that shows a hidden row of filter check boxes,
 * and a clear button. The constructor parses each parameter string into a PropertyMap describing
 * one filter, and then lays out one check box per map. When commitText runs with real text,
 * updateFilterState joins the selected filters into an OR chain of criteria and sends it to every
 * registered StateListener through stateChanged. reset sends stateCleared and restores the
 * placeholder styling. The Escape binding exists only between a commit and the next reset.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

/**
 * A simple search filter
 */
public class SearchFilterPanel extends JPanel {

	/**
	 * Refreshed after a commit, its frame's cursor is reset in reset, and resetView is called on
	 * Escape; every use checks it for null first.
	 */
	App host;
	
	/**
	 * Registers a state listener; a listener that is already registered is not added again.
	 */
	public void addStateListener(StateListener listener) {
		// Compares by identity, so registering the same instance twice is skipped, but two
		// distinct equal listeners are both added.
		for(StateListener extant : listenerList.getListeners(StateListener.class)) {
			if(extant == listener)	return;
		}
		listenerList.add(StateListener.class, listener);
	}
	
	public void removeStateListener(StateListener listener) {
		listenerList.remove(StateListener.class, listener);
	}
	
	public StateListener[] getStateListeners() {
		// EventListenerList returns a new array, so a listener added or removed during
		// notification does not change the loop that is already running.
		return listenerList.getListeners(StateListener.class);	
	}
	
	/** Filters the table with the bar's criteria. */
	public void setTable(EntryTable table) {
		// Goes through addStateListener, so calling this again with the same table does not notify
		// it twice.
		addStateListener(table);
	}

	public SearchFilterPanel(App app, String[] params) {
		this(app, params, null);
	}
	
	/*
	 * Each parameter describes one filter; the allowed values decide
	 * which filter check boxes start out selected.
	 */
	public SearchFilterPanel(App app, String[] params, String[] allowedValues) {
		this.host = app;
		// Must run before initLayout, because initFilterBoxes creates one check box per parsed
		// map.
		filters = parseFilters(params);
		selectedValues = allowedValues;
		initLayout();
		if( ! isActive())	Settings6.init(new Settings6[5]);
	}
	
	/**
	 * Each parameter yields exactly one map, even if no token in it is usable. Tokens that do not
	 * split into exactly two parts are dropped silently, unknown tags are logged, and a repeated
	 * tag overwrites the earlier value.
	 */
	private static ArrayList<PropertyMap> parseFilters(String[] params) {
		ArrayList<PropertyMap> out = new ArrayList<PropertyMap>();
		for(String param : params) {
			String[] 		tokens = param.trim().split("");
			PropertyMap	props 	= new PropertyMap();
			for (String token : tokens) {
				String[] pair = token.trim().split("");
				if(pair.length == 2) {
					String tag = pair[0].trim();
					String value = pair[1].trim();
					if(tag.equals(ss[12])) {
						// The label is looked up through Messages with a prefix and the value; the
						// raw value is used instead when the check below matches.
						String head = Messages.get(ss[36]+value);
						if(head.startsWith("")) head = value;
						props.put(ss[29], head);
					} else if(tag.equals(ss[19])) {
						// Match mode and comparison are stored as parsed objects and the name as a
						// string; updateFilterState casts them back to these types.
						props.put(ss[1], Criterion.parseMatchMode(value));
					} else if(tag.equals(ss[5])) {
						props.put(ss[27], Criterion.parseComparison(value));
					} else if(tag.equals(ss[28])) {
						props.put(ss[0], value);
					} else {
						Log.logger.warn(ss[4], tag);
					}
				}
			}
			out.add(props);
		}
		return out;
	}
	
	private void initLayout() {
		setLayout(new MigLayout(ss[8], ss[22], ss[34]));
		
		JPanel mainPanel = new JPanel();
		add(mainPanel, ss[25]);
		mainPanel.setLayout(new MigLayout(ss[18], ss[26], ss[30]));
		
		// Components are added to mainPanel in this order: text field, then the expand toggle from
		// initFilterBoxes, then the clear button.
		initTextField(mainPanel);
		initFilterBoxes(mainPanel);
		initClearButton(mainPanel);
    }
	
	private static final String[]	ss;

	private static final String KEY_BOX;
	private static final String KEY_LABEL;
	private static final String KEY_NAME;
	private static final String KEY_MATCH_MODE;
	private static final String ICON_GROUP;
	private static final String KEY_COMPARISON;

	static {
		setSuppressed(false);
		String[] strings = new String[41];
		// Pre-filling keeps every slot non-null, even one that no segment reaches.
		Arrays.fill(strings, "");
		int count = 0;
		// two encoded blobs, each a run of length-prefixed segments
		String[] blobs = { "", "" };
		char[] firstLengths = { '\t', '\u0012' };
		int[] blobKeys = { 123, 49 };
		int[] mask = { 8, 98, 50, 126, 121, 23, 99 };
		// Each segment is XORed character by character with the blob's key combined with mask[i %
		// 7]. The first segment's length comes from firstLengths, and each later length is the
		// character that follows the previous segment.
		for (int blobIndex = 0; blobIndex < blobs.length; blobIndex++) {
			String blob = blobs[blobIndex];
			int length = firstLengths[blobIndex];
			int pos = -1;
			while (blob.length() > 0) {
				pos++;
				// pos starts at -1, so the first increment reads from index 0; on later passes the
				// increment steps past the length character.
				char[] chars = blob.substring(pos, pos + length).toCharArray();
				int i = 0;
				do {
					chars[i] = (char) (chars[i] ^ (blobKeys[blobIndex] ^ mask[i % 7]));
					i++;
				} while (i < chars.length);
				// count is not reset between blobs, so the second blob's strings follow the first
				// blob's in ss.
				strings[count++] = new String(chars).intern();
				pos += length;
				if (pos >= blob.length()) break;
				length = blob.charAt(pos);
			}
		}
		ss = strings;
		KEY_BOX = ss[24];
		KEY_LABEL = ss[29];
		KEY_NAME = ss[0];
		KEY_MATCH_MODE = ss[1];
		ICON_GROUP = ss[32];
		KEY_COMPARISON = ss[27];
	}
	
	private void initTextField(JPanel mainPanel) {
		textField = new JTextField();
    	textField.setFont(fieldFont);
    	// commitText and escapeAction treat text equal to placeholderText as no query, so typing
    	// exactly that text does nothing.
    	textField.setText(placeholderText);  
    	textField.setForeground(textColor);
    	mainPanel.add(textField, ss[7]);
    	textField.setColumns(10);
    	textField.addFocusListener(createFocusListener());
		textField.addKeyListener(new FilterKeyListener(this));
    }
	
	private FocusAdapter createFocusListener() {
		return new FilterFocusListener(this);
	}
	
	private void initClearButton(JPanel mainPanel) {
		clearButton = new JButton();
    	clearButton.setFocusPainted(false);
    	clearButton.setIcon(IconLoader.load(ss[32],ss[23],12));
    	// Stays disabled until the first commit with real text enables it.
    	clearButton.setEnabled(false);
    	clearButton.addActionListener((e)-> {
    		reset();
        	textField.setText(placeholderText);
        	textField.setForeground(textColor);
    	});
    	mainPanel.add(clearButton, ss[33]);
	}
	
	private void initFilterBoxes(JPanel mainPanel) {
		JPanel extensionPanel = new JPanel();
    	extensionPanel.setBorder(null);
    	extensionPanel.setVisible(false);
    	// Hidden until the expand toggle is selected; the toggle's listener mirrors its state onto
    	// this panel.
    	extensionPanel.setLayout(new MigLayout("", ss[39], ss[2]));
    	add(extensionPanel, ss[14]);
    	JCheckBox[] boxes = new JCheckBox[filters.size()];
    	int index = 0;
    	for (PropertyMap p : filters) {
			String 		label	= (String)p.get(ss[29]);
			String		value	= (String)p.get(ss[0]);
			boxes[index] = new JCheckBox(label);
			// The box is stored in the filter's map so that updateFilterState can read its
			// selection later.
			p.put(ss[24], boxes[index]);
			// Any toggle reruns commitText, which rebuilds the criteria from the current text.
			boxes[index].addActionListener((e)-> {
				commitText();
			});
			boxes[index].setSelected(isValueSelected(value));
			// The layout constraint for each box includes its index.
			extensionPanel.add(boxes[index], ss[13] + index + ss[3]);
			index++;
		}
    	JToggleButton expandButton = new JToggleButton();
    	expandButton.setFocusPainted(false);
    	expandButton.setIcon(IconLoader.load(ss[17],ss[10],12));
    	expandButton.setRolloverIcon(IconLoader.load(ss[32],ss[37],12));
    	expandButton.setSelectedIcon(IconLoader.load(ss[32],ss[38],12));
    	expandButton.addActionListener(e -> extensionPanel.setVisible(expandButton.isSelected()));
    	mainPanel.add(expandButton, ss[6]);
	}
	
	private boolean isValueSelected(String value) {
		// When Strings2.isEmpty reports the list empty, every box starts selected; otherwise a box
		// starts selected only if its value is in the list, compared with equals.
		if(Strings2.isEmpty(selectedValues))	return true;
		return (Arrays.asList(selectedValues).indexOf(value) != -1);
	}
	
    //Called when the search text is committed and when the state of a checkbox changes
	final void commitText() {
    	if( ! textField.getText().equals(placeholderText)) {
    		updateFilterState(textField.getText().trim());
    		// The bold blue styling, the Escape binding and the clear button are applied once, and
    		// modified blocks repeats until reset clears it.
    		if( ! modified) {
    			textField.setForeground(activeColor);
    			textField.setFont(new Font(ss[15],Font.BOLD,11));
    			modified = true;
    			registerEscapeKey();
    		  	clearButton.setEnabled(true);
    		}
    		if(host != null)	host.refresh(null);
    	}
    }

    /**
     * Clears the search text and notifies the listeners
     */
    public void reset() {
    	// Listeners are cleared before the field is restored; the default cursor is then set on
    	// both the frame and this panel.
    	clearFilterState();
    	modified = false;
    	textField.setText(placeholderText);
    	unregisterEscapeKey();
    	clearButton.setEnabled(false);
    	textField.setForeground(textColor);
     	textField.setFont(fieldFont);
    	Cursor curs = new Cursor(Cursor.DEFAULT_CURSOR);
    	if(host != null && host.getFrame() != null)
    		host.getFrame().setCursor(curs);
    	setCursor(curs);
    	if(Settings6.current() == null)	setSuppressed( ! isActive());
    }

    
    private Color textColor = Color.GRAY;
    
    String placeholderText = Messages.get(ss[21]);
    
    Color highlightColor = null;
    
    private Color activeColor = Color.BLUE;
    
    JTextField textField;
    
    private boolean modified = false;
    
    private static final Font fieldFont = new Font(ss[16],Font.PLAIN,11);
    
    private ArrayList<PropertyMap> filters = null;
    
    private JButton clearButton;
    
    private final EventListenerList listenerList = new EventListenerList();
    
    private String[] selectedValues = null;
    
    private void registerEscapeKey() {
    	
    	KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    	// WHEN_IN_FOCUSED_WINDOW makes Escape act while focus is anywhere in the window, not only
    	// in the field.
    	registerKeyboardAction(escapeAction, stroke, WHEN_IN_FOCUSED_WINDOW);
    	
    }
    
    private void unregisterEscapeKey() {
    	KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    	unregisterKeyboardAction(stroke);
    }

    /**
     * Resets only when there is a real query, but always calls resetView on the host.
     */
    ActionListener escapeAction = e -> {
    	if ( ! textField.getText().equals(placeholderText) ) {
    		reset();
    		textField.setText(placeholderText);
    	}
    	if(host != null) host.resetView();
    };
    
    //builds an OR chain of criteria from the selected check boxes and passes it to the listeners
    private void updateFilterState(String value) {
    	CriteriaGroup root = null;
    	// When the value is empty, the loop is skipped and root stays null, yet listeners still
    	// receive stateChanged carrying a null group.
    	boolean hasFilter = ! Strings2.isEmpty(value);
    	CriteriaGroup tail = null;
    	if(hasFilter)
    	for(PropertyMap p : filters) {
			String 		name 			= (String)p.get(ss[0]);
			Comparison	comparison	= (Comparison)p.get(ss[27]);
			MatchMode	matchMode	= (MatchMode)p.get(ss[1]);
			JCheckBox	box			= (JCheckBox)p.get(ss[24]);
			// Example with filters A, B and C where A and C are checked: A becomes root and tail,
			// then C is appended to A with OR and becomes the tail, giving A OR C. If no box is
			// checked, root stays null.
			if((box != null) && box.isSelected()) {
				Criterion criterion = new Criterion(name, comparison, value, matchMode);
				CriteriaGroup group = new CriteriaGroup(criterion);
				if(root==null) {
					root = group;
					tail = group;
					continue;
				}
				tail.append(group, LogicalOperator.L_OR);
				tail = group;
			}
		}
    	
    	StateEvent event = null;
    	// The event is built lazily, so none is created when there are no listeners; one instance
    	// is shared by all of them.
    	for(StateListener listener : getStateListeners()) {
    		if(event == null) {
	    		PropertyMap args = new PropertyMap();
	    		args.put(ss[9],root);
	    		event = new StateEvent(args);
    		}
    		listener.stateChanged(event);
    	}
    }

    private void clearFilterState() {
    	StateEvent event = null;
    	for(StateListener listener : getStateListeners()) {
    		if(event == null) {
    			// The clear event carries no argument map.
    			event = new StateEvent(null);
    		}
    		listener.stateCleared(event);
    	}
    }
    
    public void enableEditing() {
    	textField.setEditable(true);
    }

    public void disableEditing() {
    	textField.setEditable(false);
    }
    
    private static boolean suppressed = false;
    
    /**
     * Simply the negation of suppressed.
     */
    public static boolean isActive() {
    	if( ! isSuppressed() ) return true;
    	return false;
    }
    
    public static void setSuppressed(boolean b) {
    	suppressed = b;
    }
    
    public static boolean isSuppressed() {
    	return suppressed;
    }

    
}
