/*
 * Builds a split button: a primary button showing the most recently chosen item, plus a narrow
 * arrow button that opens a popup with one entry per item. The constructors store the items and
 * the size, then buildUi runs. It creates a wrapper action per item, builds the popup from those
 * actions, installs the first item as the primary button and adds the arrow after it. Choosing a
 * popup entry runs its wrapper, which swaps in that item's component as the primary button and,
 * when fireActions is set, also invokes the item's own action. A static demo shows the bar inside
 * a toolbar.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

public class ActionBar extends JPanel implements ActionListener {
    protected JButton primaryButton;                            //Button that shows the latest action.
    protected JButton arrowButton;                              //Small arrow button.
    /**
     * Index i here pairs with index i in actions, and buildPopup relies on that pairing.
     */
    protected List<ButtonFactory> items;                    //items shown as the button and as popup entries.
    protected List<Action> actions;                             //actions created for the items.
    protected PopupBuilder popup;                           //popup listing all items.
    protected boolean fireActions;                              //fire actions when selected in dropDown popup.
    /**
     * Static, so a change affects every bar built afterwards; the primary button gets the bar's
     * maximum width minus this value.
     */
    public static int buttonWidth=16;                          //how wide is arrow button

    /**
     * Replaces the popup built in buildUi; the arrow button shows whichever popup is set when it
     * is clicked.
     */
    public void setPopup(PopupBuilder inMenu){
        popup = inMenu;
    }

    public JButton getPrimaryButton(){
        return primaryButton;
    }

    public JButton getArrowButton(){
        return arrowButton;
    }

    public ActionBar(List<ButtonFactory> inItems) {
        this(inItems,true);
    }

    public ActionBar(List<ButtonFactory> inItems, boolean inFireActions) {
        // Default maximum size 51 by 35; after the 16 px arrow, the primary button gets 35 px of
        // width.
        this(inItems, inFireActions, new Dimension(51, 35));
    }

    public ActionBar(List<ButtonFactory> inItems, Dimension inDimension) {
        this(inItems, true, inDimension);
    }

    public ActionBar(List<ButtonFactory> inItems, boolean inFireActions, Dimension inDimension) {
        super();

        fireActions = inFireActions;
        items = inItems;
        // Must be set before buildUi, because both the arrow and primary button sizes are derived
        // from getMaximumSize.
        setMaximumSize(inDimension);
        buildUi();
    }

    /**
     * createActions must run before buildPopup, since each menu entry is built from
     * actions.get(i); the layout is set before any child is added.
     */
    protected void buildUi() {
        createActions(items);
        buildPopup(items);

        setLayout(new LayoutBuilder(strings[1], strings[2], strings[6]).build());

        // Needs a non-empty list, because get(0) throws on an empty one.
        updatePrimary(items.get(0));

        arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
        arrowButton.addActionListener(this);
        // The arrow is buttonWidth wide and as tall as the bar, for example 16 by 35 with the
        // default size.
        Dimension d = new Dimension(buttonWidth, getMaximumSize().height);
        arrowButton.setMaximumSize(d);

        // Index 1 places the arrow after the primary button, which updatePrimary inserts at index
        // 0.
        add(arrowButton, 1);
        setAlignmentY(0.5f);
    }

    private void buildPopup(List<ButtonFactory> inButtonItems) {
        List menuItems = new ArrayList<>();
        for(int i = 0; i < inButtonItems.size(); i++)
        {
            menuItems.add(inButtonItems.get(i).createMenuItem(actions.get(i)));
        }

        popup = new PopupBuilder(this, menuItems, new Point());
    }

    private void createActions(List<ButtonFactory> inItems) {
        items = inItems;
        actions = new ArrayList<>();
        for(ButtonFactory item: items) {
            // Each wrapper captures its own item, so selecting an entry promotes exactly that item
            // to the primary button.
            Action action = ButtonFactory.actionOf(() -> {
                updatePrimary(item);
                if(fireActions) {
                    // The item's action receives an event whose source is this bar and whose
                    // command string is null.
                    item.getAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
                }
            });
            actions.add(action);
        }
    }

    private void updatePrimary(ButtonFactory inButtonItem) {
        int mode = SystemStatus.mode();
        // Removing the old button first keeps a single primary component at index 0 when items are
        // swapped.
        if (primaryButton != null) {
            remove(primaryButton);
        }

        if(inButtonItem == null) {
            Log.logger.error(strings[10]);
            primaryButton = new JButton();
            if (mode == 0) {
                JButton tmp = (JButton) inButtonItem.getComponent();
                primaryButton = tmp;
                primaryButton.setText("");
            }
        } else {
            // The item's own component becomes the primary button, with its text cleared.
            JButton tmp = (JButton) inButtonItem.getComponent();
            primaryButton = tmp;
            primaryButton.setText("");
        }

        add(primaryButton, 0);

        // Worked example: a maximum of 51 by 35 minus the 16 px arrow gives 35 by 35, used as both
        // maximum and minimum so the button keeps that size.
        Dimension d = getMaximumSize();
        d.width -= buttonWidth;
        primaryButton.setMaximumSize(d);
        primaryButton.setMinimumSize(d);
        primaryButton.setEnabled(true);

        // Revalidation and a UI refresh make the swapped-in button appear after the component
        // change.
        invalidate();
        updateUI();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The popup is first shown at the bar's origin, then moved on a later event-queue pass to
        // just below the bar, once it is on screen.
        JPopupMenu menu = popup.show(this, 0,0);
        SwingUtilities.invokeLater(() -> {
            Point popupLocation = getPopupLocation();
            menu.setLocation((int) popupLocation.getX(), (int) popupLocation.getY());
        });

    }

    /**
     * Screen point of the bar's lower-left corner, for example a bar at (100, 200) with height 35
     * gives (100, 235).
     */
    public Point getPopupLocation() {
        Point location = getLocationOnScreen();
        location = new Point((int) location.getX(),
                                (int) location.getY() + getHeight());
        return location;
    }

    /**
     * Demo frame with a toolbar holding a plain button and a bar of two identical items.
     */
    public static void showDemo() {
        JFrame frame = new JFrame(strings[12]);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        frame.getContentPane().setLayout(new BorderLayout());

        //test panel for alignment of button
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());

        JToolBar toolBar = new JToolBar(strings[7]);

        List<ButtonFactory> buttonItems = new ArrayList<>();

        int sliz=32;
        Messages msg = new Messages(strings[4]);
        buttonItems.add(new ButtonFactory(msg, Messages.DEFAULT, strings[14], sliz, ActionState.ENABLED, true, JButton.class));
        buttonItems.add(new ButtonFactory(msg, Messages.DEFAULT, strings[14], sliz, ActionState.ENABLED, true, JButton.class));
        // Size 48 by 32 is the 32 px item size plus the 16 px arrow, leaving the primary button 32
        // by 32.
        ActionBar dropDownButton = new ActionBar(buttonItems, true, new Dimension(sliz+buttonWidth,sliz));


        JButton button = new JButton(strings[5]);
        toolBar.add(button);
        toolBar.add(dropDownButton);

        LayoutBuilder layout = new LayoutBuilder(strings[3],"", strings[13]);
        layout.setFill(true);
        toolBar.setLayout(layout.build());

        topPanel.add(new JLabel(strings[8]), strings[0]);

        frame.getContentPane().add(toolBar, strings[9]);
        frame.getContentPane().add(topPanel, strings[11]);

        frame.setSize(200, 100);
        frame.show();
    }

    public static void main(String[] args) {
        ActionBar.showDemo();
    }
    private static final String[] strings;

    // Decodes the string table: chunks are read from the data and XORed with a key and a 7-value mask.
    static {
        String[] decoded = new String[15];
        int[] mask = {118, 115, 101, 75, 1, 5, 9};
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 6;
        int pos = -1;
        int key = 85;
        boolean secondPart = false;
        java.util.Arrays.fill(decoded, "");
        while (dataLength > 0) {
            pos++;
            // Each chunk's length is read from the character just after the previous chunk; pos is
            // incremented at the top of the loop to step past that length character.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // When the first data string is used up, the loop switches once to a second data
            // string with its own key and starting chunk length; using up the second one ends the
            // loop.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 2;
            pos = -1;
            key = 100;
            secondPart = true;
        }
        strings = decoded;
    }
}
