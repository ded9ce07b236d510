package unnamed;

import annotations.Nullable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Abstract base class for panels that show a condition.
 */
public abstract class AbstractFilterPanel extends JPanel implements ActionListener{

	private static final String[] labels;

	static {
		setSharedState(new int[5]);
		String[] strings = new String[2];
		int count = 0;
		// encoded blob, a run of length-prefixed segments
		String blob = "";
		int length = '\u0007';
		int key = 2;
		int[] mask = { 28, 96, 114, 97, 121, 26, 80 };
		int pos = -1;
		java.util.Arrays.fill(strings, "");
		while (blob.length() > 0) {
			pos++;
			char[] chars = blob.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
				i++;
			} while (i < chars.length);
			strings[count++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length()) break;
			length = blob.charAt(pos);
		}
		labels = strings;
	}
	
	public App getOwner() {	return owner; }
	protected static final String typeName = labels[0];
	
	protected Condition condition = null;
	protected boolean dirty = false;
	
	private boolean busy = false;
	
	public synchronized void setBusy(boolean b) {
		busy = b;
	}
	
	public boolean isBusy() { 
		return busy;
	}
	
	public void setCondition(@Nullable Condition condition) {
		if(condition != null) {
			Condition old = this.condition;
			condition = unwrapCondition(condition);
			if(old != null && old == condition) return;
		}
		this.condition = condition;
		markDirty();
	}
	
	public void markDirty() {
		dirty = true;
	}
	
	private Condition unwrapCondition(Condition condition) {
		if(condition instanceof OptionWrapper) {
			OptionWrapper cont = (OptionWrapper)condition;
			OptionWrapper v = cont.getContent();
			if(v instanceof DataObject) {
				DataObject list = (DataObject)v;
				list.setProperty((OptionKey) ListOption.LIST_ASSEMBLY, null);
				return list;
			}
		}
		return condition;
	}
	
	/**
	 * Replaces the condition if it is the given one.
	 */
	public boolean replaceCondition(Condition utilized, Condition old) {
		if(condition == utilized) {
			setCondition(old);
			return true;
		}
		return false;
	}
	
	protected static Map<Class<? extends Condition>, OptionEditor> editorRegistry = new HashMap<>();
	
	protected void registerEditor(Class<? extends Condition> optType, OptionEditor v) {
		editorRegistry.put(optType, v);
	}
	
	public AbstractFilterPanel(App view) {
		this.owner = view;
		if(Settings6.current() == null) {
			setSharedState(new int[2]);
		}
	}
	
	/**
	 * Builds a placeholder panel with a centred red message
	 */
	public static JPanel createTitlePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setOpaque(true);
		panel.setPreferredSize(new Dimension(300, 100));
		
		JPanel control = new JPanel(new GridBagLayout());
		int[] state = getSharedState();
		control.setOpaque(true);
		panel.add(control);
		control.setBorder(
				BorderFactory.createCompoundBorder( // creating the border 
		                BorderFactory.createTitledBorder(""), // creating the TitledBorder 
		                BorderFactory.createEmptyBorder(5, 5, 5, 5) // creating an empty 5px border on every side
		));
		
		JLabel label = new JLabel(Messages.get(labels[1]),JLabel.CENTER);
		label.setForeground(Color.red);
		control.add(label,Bindings.cell(0,0));
		
		if(state == null) {
			Settings6.init(new Settings6[4]);
		}
		
		return panel;
	}
	
	//update entire state of panel
	public abstract void updateView();
	
	/**
	 * Does nothing; subclasses may override it
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
	}

    public void onConditionChanged(Condition v) {
    	if(isBusy()) return;
    	if(v == condition) {
    		updateView();
    	}
    }

	/**
	 * Updates the view when an unhandled event refers to this panel's condition
	 */
    public void onSelectionChanged(ChangeEvent2 e) {
    	if(isBusy()) return;
    	if(e != null && ! e.isHandled()) {
	    	if( e.getDataItem() == condition ) {
	    		updateView();
	    	}
    	}
    }

    public void onModelChanged(ModelEvent e) {
    	if(isBusy()) return;
    	if(e != null && e.getWrapper() != null) {
    		OptionWrapper extant = e.getWrapper();
    		if(extant.getTarget() == condition) {
        		updateView();
    		}
    	}
	}

	public void markDirtyAndUpdate() {
		markDirty();
		updateView();
	}

	protected App 		owner = null;
	
	private static int[]	sharedState;
	
	public static void setSharedState(int[] v) {
		sharedState=v;
	}
	
	public static int[] getSharedState() {
		return sharedState;
	}

}
