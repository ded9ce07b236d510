/*
 * Builds a panel that holds a SiteView under a bar of four buttons, and turns the buttons' action
 * commands into steps: reset the view, center on the owner's selection, step a scale, and fit to
 * window. Keys, labels and command texts come from a static table that is filled when the class
 * loads. A static guard array, set non-null by the class initializer, makes actionPerformed stop
 * after the chosen command's own step. It also makes applyComponent return after handing its
 * dispatch to a background thread. A null guard lets commands fall through to the later steps.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JPanel;

import ranges.GeoPoint;

public class SitePanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Item passed to the constructor, used by applyComponent, showHandCursor and requestRefresh;
	 * getOwner and actionPerformed read the view's owner instead.
	 */
	private Item owner;
	private JPanel rootPanel;
	protected final SiteView view;
	
	private int iconSize = 32;
	
	private int minScale = 200;
	private int maxScale = 400;
	private int scale = minScale;
	/**
	 * With the defaults the step is (400-200)/2 = 100, so repeated scale commands give 300, 400,
	 * 300, 200, 300 and so on.
	 */
	private int scaleStep = (maxScale - minScale) / 2;
	private int scaleDelta = scaleStep;
	
	@NonNull
	public SiteView getView()
	{
		return view;
	}
	
	public void setViewEnabled(boolean enabled)
	{
		view.setViewEnabled(enabled);
	}
	
	public void setViewLocked(boolean enabled)
	{
		view.setViewLocked(enabled);
	}
	
	public void drawScaled(GeoPoint bp, final Config2 cfg, float scale, float need)
	{
		if (view == null) return;
		
		// Both values are multiplied by this factor before delegating: a factor of 2 with scale
		// 1.5 passes 3.0.
		final float k = view.getMetrics().getScaleFactor();
		
		view.drawScaled(bp, cfg, k * scale, k * need);
	}
	
	public void attachOwner(Item item)
	{
		view.setOwner(item);
	}
	
	public Item getOwner()
	{
		return view.getOwner();
	}
	
	public Page getDocument()
	{
		return view.getDocument();
	}
	
	public double getZoom()
	{
		return view.getZoom();
	}
	
	public void attachDocument(Page level)
	{
		view.setDocument(level);
	}

	
	public void applyComponent(Page level)
	{
		final int[] guardArray = getGuard();
		if (view != null && owner != null) {
			final Object result = owner.getEventBus().query(EventType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, level);
			
			// Listeners receive the view and the level under keys taken from the string table.
			final PropertyMap data = new PropertyMap();
			data.put(strings[28], view);
			data.put(strings[26], level);
			
			// The comparison is by reference, so only the canonical Boolean.FALSE instance, as
			// produced by autoboxing or Boolean.valueOf, selects the background path.
			if (result == Boolean.FALSE) {
				final ExecutorService service = Executors.newSingleThreadExecutor();
				service.submit(() -> owner.getEventBus().dispatch(EventType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, data));
				// shutdown lets the one submitted task finish and accepts no more, so the thread
				// ends after that dispatch.
				service.shutdown();
				// With a guard the method returns without waiting; with a null guard the same data
				// is also dispatched synchronously below.
				if (guardArray != null) {
					return;
				}
			}
			owner.getEventBus().dispatch(EventType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, data);
		}
	}
	
	/**
	 * Any exception during setup is logged and caught, which can leave the panel only partly
	 * built.
	 */
	public SitePanel(App manager, Page level, Item item)
	{
        view = new SiteView(manager, MapMode.AUTOMATIC, "");
        try {
	        // Registers a second SiteView instance, separate from the displayed view that is
	        // registered further down.
	        manager.register((SiteComponent) new SiteView(manager, MapMode.AUTOMATIC, ""));
	        view.getController().reset();
	        view.load(level, null, null);
	        
	        // A null item falls back to default texts from the table for both name and city.
	        String name = (item != null)? item.getName() : strings[37];
	        String city = (item != null)? item.getCity() : strings[1];
	        
	        view.setTitle(strings[9] + name);
			view.setSubtitle(strings[13] + city);
			
			view.setInfoVisible(true);
			
			manager.register(view);

			owner = item;
        
	        rootPanel = this;
			
			Font font = new Font(strings[24], Font.PLAIN, 3);
			
	        setLayout(new BorderLayout());
	        
	        final JPanel topPanel = new JPanel();
	        topPanel.setLayout(new BorderLayout(0, 0));     
			
			final JPanel leftButtonPanel = new JPanel();
			leftButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
			topPanel.add(leftButtonPanel, strings[6]);
			
			final JPanel rightButtonPanel = new JPanel();
			rightButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
			topPanel.add(rightButtonPanel, strings[4]);
			
	        // Each button gets two actions looked up from the manager by table keys, plus this
	        // panel as a listener, so its command reaches actionPerformed.
	        List<ActionListener> listensers = ButtonFactory.listOf(
	        	manager.getActions().lookup((Object) strings[25], strings[3]),
	        	manager.getActions().lookup((Object) strings[15], strings[11])
	        );
			
			final JButton button1 = ButtonFactory.createButton(Messages.DEFAULT, listensers, "",
			 strings[0], null,
			  new Messages(strings[16]), iconSize
			);
			button1.addMouseListener(new PanelHoverListener(this));
			button1.addActionListener(this);
			leftButtonPanel.add(button1);
			
			listensers = ButtonFactory.listOf(
				manager.getActions().lookup((Object) strings[38], strings[17]),
				manager.getActions().lookup((Object) strings[29], strings[20])
			);
			
			final JButton button2 = ButtonFactory.createButton(Messages.DEFAULT,
			 listensers, "",
			  strings[33], null,
			   new Messages(strings[32]), iconSize
			);
			button2.addMouseListener(new PopupHoverListener(this));
			button2.addActionListener(this);
			leftButtonPanel.add(button2);
			
			listensers = ButtonFactory.listOf(
				manager.getActions().lookup((Object) strings[30], strings[23]),
				manager.getActions().lookup((Object) strings[39], strings[2])
			);
			
			final JButton button3 = ButtonFactory.createButton(Messages.DEFAULT,
			 listensers, "", 
			  strings[7], null,
			   new Messages(strings[27]), iconSize
			);
			button3.addMouseListener(new TooltipHoverListener(this));
			button3.addActionListener(this);
			rightButtonPanel.add(button3);
			
			listensers = ButtonFactory.listOf(
				manager.getActions().lookup((Object) strings[22], strings[12]),
				manager.getActions().lookup((Object) strings[34], strings[10])
			);
			
			final JButton button4 = ButtonFactory.createButton(Messages.DEFAULT,
			 listensers, "",
			  strings[18], null,
			   new Messages(strings[35]), iconSize
			);
			button4.addMouseListener(new MenuHoverListener(this));
			button4.addActionListener(this);
			rightButtonPanel.add(button4);
			
			this.add(topPanel, strings[14]);
			this.add(view, strings[36]);
        }
        catch (Exception ex) {
        	Log.logger.error(strings[31]);
			Log.logger.debug(Log.stackTrace(ex));
		}
        
        // A fresh one-element array replaces the guard when no current Settings6 exists; otherwise
        // the guard set at class load stays.
        if (Settings6.current() == null) {
        	setGuard(new int[1]);
        }
	}
	
	/**
	 * Does nothing without an owner item; otherwise it puts a hand cursor on the item's canvas.
	 */
	final void showHandCursor()
	{
		if (owner == null) return;
		Item item = (Item) owner;
		item.getCanvas().setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	
	final void requestRefresh()
	{
		if (owner == null) return;
		Item item = (Item) owner;
		// Asks the owner item to report a VALUE change; does nothing when there is no owner.
		item.notifyChanged(Flags.VALUE);
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		SiteView map = view;
		Item owner = map.getOwner();
		final int[] guardArray = getGuard();
		
		final String command = event.getActionCommand();
		
		// Each command runs its own step; while the guard is unset it continues with the following steps
		final int first;
		// Any command other than the four table entries is ignored.
		if (command.equals(strings[21])) first = 0;
		else if (command.equals(strings[19])) first = 1;
		else if (command.equals(strings[8])) first = 2;
		else if (command.equals(strings[5])) first = 3;
		else return;
		
		// With a null guard the reset also stores a one-element Settings6 array and continues into
		// centering.
		if (first <= 0) {
			map.resetView();
			if (guardArray != null) return;
			Settings6.store(new Settings6[1]);
		}
		if (first <= 1) {
			// No owner, no selected shape, or a centerOn that returns false ends the handler here,
			// even without a guard.
			if (owner == null) return;
			Selection selection = owner.getCanvas().getSelection();
			if (selection == null || selection.getShape() == null
			|| !map.centerOn(selection.getShape().getX(),
					  selection.getShape().getY(),
					map.getZoom()
			)) return;
			revalidate();
			map.refresh();
			if (guardArray != null) return;
		}
		if (first <= 2) {
			if (owner == null) return;
			// The direction flips at the limits: at 400 the step turns to -100, and at 200 or
			// below it turns back to +100.
			if (scale >= maxScale) scaleDelta = -scaleStep;
			if ((scale < maxScale || guardArray == null) && scale <= minScale) scaleDelta = scaleStep;
			
			scale += scaleDelta;
			owner.setScale(scale, scale);
			
			revalidate();
			if (guardArray != null) return;
		}
		// Reached directly for the fourth command, or by falling through when the guard is null.
		Log.logger.debug(command);
		if (owner != null) {
			owner.setFitToWindow(true);
		}
		revalidate();
	}
	
	/**
	 * Shared by every panel; the code here only checks whether it is null and never reads its
	 * contents.
	 */
	private static int[] guard;

	public static void setGuard(final int[] array)
	{
		guard = array;
	}
	
	public static int[] getGuard()
	{
		return guard;
	}

	static private final String[] strings;
	
	static
	{
		final String[] table = new String[40];
		java.util.Arrays.fill(table, "");
		int count = 0;
		
		// Installs a three-element guard at class load, so a guard exists before any panel is
		// built.
		final int[] array = new int[3];
		SitePanel.setGuard(array);	
		
		// Two blocks of length-prefixed entries, each XOR-encoded with its own key
		String string = "";
		int n = string.length();
		int step = 14;
		int index = -1;
		int key = 118;
		boolean lastBlock = false;
		// The first entry of each block has the preset length (14, then 12). Each later entry is
		// preceded by one character whose code is its length; it is read at index and skipped by
		// the increment at the top of the loop.
		while (n > 0) {
			index++;
			final char[] data = string.substring(index, index + step).toCharArray();
			int pos = 0;
			do {
				// Each character is XORed with the block key and with a mask that cycles through
				// seven values by position.
				data[pos] ^= key ^ (
					pos % 7 == 0? 58:
					pos % 7 == 1? 47:
					pos % 7 == 2? 77:
					pos % 7 == 3? 38:
					pos % 7 == 4? 9:
					pos % 7 == 5? 49: 105
				);
				pos++;
			} while (pos < data.length);
			// Entries are stored in decoding order across both blocks, which fixes the indexes
			// used in the rest of the class.
			table[count++] = new String(data).intern();
			
			index += step;
			if (index < n) {
				step = string.charAt(index);
				continue;
			}
			// When the first block runs out the loop moves on to the second block, with its own
			// key and first length; after the second block it stops.
			if (lastBlock) {
				break;
			}
			string = "";
			n = string.length();
			step = 12;
			index = -1;
			key = 40;
			lastBlock = true;
		}
	    strings = table;
	}
}
