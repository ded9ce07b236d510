/*
 * A Swing frame that serves as a base confirmation window. The constructor stores the calling
 * window, plus the settings and preferences reached through it, and sets the title, size and
 * always-on-top state. buildLayout then builds a scrollable content panel and adds a top, middle
 * and bottom panel according to a bitmask. Empty protected hooks let subclasses fill the panels
 * and react to OK or Cancel. The class also implements ModelListener2: it relays four data events
 * to its own listener list and ignores the rest.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class ConfirmDialog extends JFrame implements KeyHandler, MouseListener, ModelListener2 {
     
	protected JPanel contentPanel;
	/**
	 * Set once by the constructor, which also fetches settings and preferences through it, so it
	 * must not be null.
	 */
	protected MainWindow2 context;

	protected Document3 settings = null;
	protected App preferences = null;

	protected JPanel topPanel = new JPanel(),
			middlePanel = new JPanel(),
			bottomPanel = new JPanel();

	/**
	 * Bit values combined in flags; passing 0x05 (top | bottom) makes buildLayout build the top
	 * and bottom panels and skip the middle one.
	 */
	protected static final byte PANEL_TOP_FLAG = 0x01,
			PANEL_MIDDLE_FLAG = 0x02,
			PANEL_BOTTOM_FLAG = 0x04;

	protected byte flags = 0x00;
	protected JButton okButton, cancelButton;
	
	/**
	 * The dialog's own ModelListener2 subscribers, to which several model callbacks are relayed;
	 * created first in the constructor.
	 */
	private final EventListenerList stateListeners;
	private JScrollPane scrollPane;
	
	/**
	 * Filled once by the static initializer with 23 entries, which serve as MigLayout constraints,
	 * button labels and description pieces.
	 */
	private static final String[] strings;
	// Decodes the encoded string table, read in two parts with different keys.
	static {
		String[] decoded = new String[23];
		int string = 0;
		String param = "";
		int len = param.length();
		char ch = 6;
		int key = 25;
		boolean lastPart = false;
		java.util.Arrays.fill(decoded, "");
		for (int i = -1; len > 0;) {
			char[] array = param.substring(++i, i + ch).toCharArray();
			for (int j = 0; j < array.length; ++j) {
				int mask;
				switch (j % 7) {
				case 0x00: mask = 6; break;
				case 0x01: mask = 101; break;
				case 0x02: mask = 121; break;
				case 0x03: mask = 35; break;
				case 0x04: mask = 56; break;
				case 0x05: mask = 93; break;
				default: mask = 127;
				}
				array[j] = (char) (array[j] ^ (key ^ mask));
			}
			decoded[string++] = new String(array).intern();
			if ((i += ch) < len) {
				ch = param.charAt(i);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			param = "";
			len = param.length();
			ch = 31;
			key = 59;
			i = -1;
		}
		strings = decoded;
	}
	
	/**
	 * Schedules AppLauncher4 on the event dispatch thread and returns at once.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new AppLauncher4());

	}

	public MainWindow2 getContext() {
		return context;
	}
	
	public Document3 getSettings() {
		return settings;
	}
	
	public App getPreferences() {
		return preferences;
	}

	/**
	 * True when any bit of flag is also set in flags; with the single-bit constants this tests one
	 * panel.
	 */
	protected boolean isFlagSet (byte flag) {
		if((flags & flag) == 0) {
			return false;
		} else {
			return true;
		}
	}

	public void addStateListener(ModelListener2 l) {
		stateListeners.add(ModelListener2.class, l);
	}

	public void removeStateListener(ModelListener2 l) {
		stateListeners.remove(ModelListener2.class, l);
	}
	
	public ModelListener2[] getStateListeners()
	{
		return stateListeners.getListeners(ModelListener2.class);
	}
	
	/**
	 * Throws NullPointerException if context or its getController() result is null. It only
	 * configures the frame; no panels exist until buildLayout runs.
	 */
	public ConfirmDialog(String title, MainWindow2 context, byte flags) {

		stateListeners = new EventListenerList();
		
		this.context = context;
		this.settings = this.context.getController();
		this.preferences = this.settings.getApp();
		this.setTitle(title);
		this.setAlwaysOnTop(true);
		this.setBounds(100, 100, 450, 300);
		this.flags = flags;
		addFocusHandler();

	}

	/**
	 * Replaces the content pane with a scroll pane around contentPanel, then adds the flagged
	 * panels in top, middle, bottom order, which is also their order inside contentPanel. validate
	 * and repaint(50) come after all additions so the new components get laid out and a repaint is
	 * requested within 50 ms.
	 */
	public void buildLayout() {

		contentPanel = new JPanel();
		scrollPane = new JScrollPane(contentPanel);
		setContentPane(scrollPane);

		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		contentPanel.setLayout(new MigLayout("", strings[4], strings[9]));

		if(isFlagSet(PANEL_TOP_FLAG)) {
			initTopPanel();
		}
		
		if(isFlagSet(PANEL_MIDDLE_FLAG)) {
			initMiddlePanel();
		}
		
		if(isFlagSet(PANEL_BOTTOM_FLAG)) {
			initBottomPanel();
		}
		
		validate();
		repaint(50);

	}

	/**
	 * The layout is set and topPanel attached before the hook runs, so an override of
	 * onTopPanelReady fills a panel that is already in place.
	 */
	protected void initTopPanel() {
		topPanel.setLayout(new MigLayout("", strings[10], strings[18]));
		contentPanel.add(topPanel, strings[15]);
		onTopPanelReady();
	}

	/**
	 * Empty hook for subclasses, like onMiddlePanelReady, onOkClicked and onCancelClicked.
	 */
	protected void onTopPanelReady() {
		
	}
	
	protected void initMiddlePanel() {
		middlePanel.setLayout(new MigLayout("", strings[4], strings[7]));
		contentPanel.add(middlePanel,strings[19]);
		onMiddlePanelReady();
	}

	protected void onMiddlePanelReady() {
		
	}
	
	/**
	 * OK and Cancel are added before the option button, which fixes their order in bottomPanel.
	 */
	protected void initBottomPanel() {
		bottomPanel.setLayout(new MigLayout("", strings[8], strings[22]));
		contentPanel.add(bottomPanel, strings[17]);
		initButtons();
		addOptionButton();
	}

	protected void initButtons() {
		createOkButton();
		createCancelButton();
	}
	
	private void createOkButton() {
		okButton = new JButton(strings[16]);
		// The hook runs before the frame is hidden; setVisible(false) only hides the frame without
		// disposing it, so it can be shown again.
		okButton.addActionListener((ActionEvent event) -> {
				onOkClicked();
				setVisible(false);	
		});
		bottomPanel.add(okButton, strings[5]);
	}

	protected void onOkClicked() {

	}
	
	protected void createCancelButton() {
		cancelButton = new JButton(strings[6]);
		// Same order as OK: hook first, then hide.
		cancelButton.addActionListener((ActionEvent event) -> {
				onCancelClicked();
				setVisible(false);
		});
		bottomPanel.add(cancelButton, strings[1]);
	}

	protected void onCancelClicked() {

	}
	
	/**
	 * All four text arguments share one table entry; the description comes from buildDescription
	 * and the action is a ConfirmDialogNoOpAction bound to this dialog.
	 */
	private void addOptionButton() {
		String smallIcon = "";
		int delay = 0x20;
		String tooltipSetting = strings[12];
		String keyStroke = strings[20];
		String precaption = tooltipSetting,
				characterHeader = tooltipSetting,
				characterDescription = tooltipSetting,
				caption = tooltipSetting;
		String actionId = null;
		Messages tabHeaderTable = new Messages(
				null, buildDescription());	

		final JButton btnOptions = ButtonFactory.createButton(null, precaption, characterHeader, characterDescription, caption, keyStroke, actionId, new ConfirmDialogNoOpAction(this, smallIcon), tabHeaderTable, delay);
		btnOptions.setSelected(false);
		bottomPanel.add(btnOptions, strings[21]);
	}
	
	/**
	 * Always starts with strings[0] and strings[2] and ends with strings[14]; the strings[3] +
	 * description + strings[13] group is inserted only when description is non-null.
	 */
	public String buildDescription() {
		String description = strings[11];
		String text = strings[0] + strings[2];
		if(description != null)
			text = text + strings[3] + description + strings[13];
		return text + strings[14]; 
	}
	
	private void addFocusHandler() {
		this.addWindowFocusListener(new FocusHandler2(this));
	}

	/**
	 * Both switch branches do nothing, so every key code yields true.
	 */
	@Override
	public boolean handleKey(KeyEvent evt) {
		int evtCode = evt.getKeyCode();
		switch (evtCode){
		case KeyEvent.VK_CONTROL: {
			break;
		}
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Mouse events are received but have no effect.
	 */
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

	/**
	 * Model callbacks that do nothing; only the data loaded, saved, refreshed and unlocked events
	 * are relayed.
	 */
	@Override
	public void onTimeChanged(ModelEvent2 evt) {
	}

	@Override
	public void onTimeReset(ModelEvent2 evt) {
	}

	@Override
	public void onItemAdded(ModelEvent2 evt) {
	}

	@Override
	public void onItemRemoved(ModelEvent2 evt) {
	}

	@Override
	public void onItemUpdated(ModelEvent2 evt) {
	}

	@Override
	public void onItemSelected(ModelEvent2 evt) {
	}

	@Override
	public void onItemMoved(ModelEvent2 evt) {
	}

	@Override
	public void onRangeChanged(ModelEvent2 evt) {
	}

	@Override
	public void onRangeReset(ModelEvent2 evt) {
	}

	@Override
	public void onScopeChanged(ModelEvent2 evt) {
	}

	@Override
	public void onSourceChanged(ModelEvent2 evt) {
	}

	@Override
	public void onStateChanged(ModelEvent2 evt) {
	}

	/**
	 * Passes the event to each registered state listener in the order of the array from
	 * EventListenerList; with none registered the loop does not run.
	 */
	@Override
	public void onDataLoaded(ModelEvent2 evt) {
		ModelListener2[] listeners = getStateListeners();
		for(int i = 0; i < listeners.length; i++) {
			listeners[i].onDataLoaded(evt);
		}
	}

	@Override
	public void onDataCleared(ModelEvent2 evt) {
	}

	@Override
	public void onDataSaved(ModelEvent2 evt) {
		ModelListener2[] listeners = getStateListeners();
		for(int i = 0; i < listeners.length; i++) {
			listeners[i].onDataSaved(evt);
		}
	}

	@Override
	public void onDataRefreshed(ModelEvent2 evt) {
    	// Same relay as onDataLoaded, guarded by a check for a non-empty listener array.
    	if(getStateListeners() != null && getStateListeners().length > 0) {
    		ModelListener2[] listeners = getStateListeners();
			for(int i = 0; i < listeners.length; i++) {
				listeners[i].onDataRefreshed(evt);
			}
    	}
	}

	@Override
	public void onDataLocked(ModelEvent2 evt) {
	}

	@Override
	public void onDataUnlocked(ModelEvent2 evt) {
    	// Relays unlock events the same way as onDataRefreshed.
    	if(getStateListeners() != null && getStateListeners().length > 0) {
    		ModelListener2[] listeners = getStateListeners();
			for(int i = 0; i < listeners.length; i++) {
				listeners[i].onDataUnlocked(evt);
			}
    	}
	}

	/**
	 * View callbacks are ignored.
	 */
	@Override
	public void onViewChanged(ModelEvent2 evt) {
	}

	@Override
	public void onViewReset(ModelEvent2 evt) {
	}

	@Override
	public void onViewSwitched(ModelEvent2 evt) {
	}

	@Override
	public void onViewClosed(ModelEvent2 evt) {
	}

	@Override
	public void onViewOpened(ModelEvent2 evt) {
	}

}
