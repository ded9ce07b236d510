/*
 * A Swing panel that shows a bold title, a wrapping message and a main button, plus a second
 * action button with its own icons. A static table of strings, built once when the class loads,
 * supplies the layout constraints, font name, icon paths, default items and initial texts that the
 * constructor and configureForMode read by index. The main button's behaviour comes from the
 * PanelManager, while callers attach their own listeners to the action button through
 * addActionListener. Each change to the title or message ends in refresh, which repaints locally
 * and then asks the controller to refresh all panels. A list of item strings rides along with the
 * panel and can be edited through the item methods.
 */
package unnamed;

import annotations.Nullable;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

// Same controls as MessagePanel, but with an Action Button added next to the 
// Main Button.
public class ActionMessagePanel extends JPanel implements UiElement { 
    private static final long serialVersionUID = -6785104035489165107L;
    /**
     * Receives createListener, refreshPanels and panelChanged calls, so every refresh and change
     * notice goes through it.
     */
    private PanelManager controller;

    private int index = -1;

    private JLabel titleLabel;
    private JTextArea messageArea;
    private JButton actionButton;
    private JButton mainButton;
    private JPanel innerPanel;
    /**
     * Self reference that configureForMode returns as the panel to display.
     */
    private ActionMessagePanel panel;
    /**
     * Holds the two default entries added by the constructor, then whatever callers add or remove;
     * duplicates are kept.
     */
    private List<String> items = new ArrayList<String>();
    private static final MessageType type;
    private static final String[] strings;

    // decodes the packed string table; each part's length is stored in the
    // character that follows the previous part
    static {
        // Slots are filled in order by count across both loops, so the second table's entries
        // follow the first table's.
        String[] decoded = new String[19];
        int count = 0;

        String packed = "";
        int packedLength = packed.length();
        int partLength = 35;
        // Starting at -1 lets the pos++ at the top of each pass skip the length character; for
        // example, a first part of 35 characters occupies indexes 0 to 34, index 35 holds the next
        // length and the next part starts at 36.
        int pos = -1;
        java.util.Arrays.fill(decoded, "");
        while (packedLength > 0) {
            pos++;
            String part = packed.substring(pos, pos + partLength);
            decoded[count++] = decode(part, 72);
            pos += partLength;
            if (pos >= packedLength) break;
            // The character's numeric value becomes the next part's length.
            partLength = packed.charAt(pos);
        }

        packed = "";
        packedLength = packed.length();
        partLength = 12;
        pos = -1;
        // Same scheme as the first loop but with a starting length of 12 and key 123.
        while (packedLength > 0) {
            pos++;
            String part = packed.substring(pos, pos + partLength);
            decoded[count++] = decode(part, 123);
            pos += partLength;
            if (pos >= packedLength) break;
            partLength = packed.charAt(pos);
        }

        strings = decoded;
        type = MessageType.MESSAGEWITHACTION;
    }

    // XORs each character with the key and a seven-step mask
    private static String decode(String part, int key) {
        // XOR is its own inverse, so the same key and masks turn an encoded character back into
        // the plain one.
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            int mask;
            // The mask cycles every seven characters, so index 8 uses the same mask as index 1;
            // with key 72 at index 0 each character is XORed with 72 ^ 13 = 69.
            switch (i % 7) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 88;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 89;
                    break;
                case 4:
                    mask = 32;
                    break;
                case 5:
                    mask = 24;
                    break;
                default:
                    mask = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public ActionMessagePanel(PanelManager c) {
        setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        controller = c;

        panel = this;

        // default items
        items.add(strings[6]);
        items.add(strings[13]);

        // The table supplies MigLayout's column and row constraints here and the cell constraints
        // in the add calls below.
        setLayout(new MigLayout("", strings[15], strings[10]));

        innerPanel = new JPanel();
        innerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        innerPanel.setOpaque(false);
        this.add(innerPanel, strings[3]);
        innerPanel.setLayout(new MigLayout(strings[7], strings[2], strings[12]));

        titleLabel = new JLabel(strings[17]);
        titleLabel.setFont(new Font(strings[9], Font.BOLD, 11));
        innerPanel.add(titleLabel, strings[11]);

        mainButton = new JButton("");
        this.add(mainButton, strings[5]);
        // The controller builds the main button's listener for this panel, so clicks are routed to
        // it.
        mainButton.addActionListener(c.createListener(this));

        messageArea = new JTextArea();
        // A new component has size zero before it is laid out, so only the 150-pixel minimum width
        // matters at this point.
        messageArea.setMinimumSize(new Dimension(150, (int) panel.getSize().getHeight()));
        messageArea.setWrapStyleWord(true);
        messageArea.setLineWrap(true);
        messageArea.setText(strings[18]);
        messageArea.setOpaque(false);
        this.add(messageArea, strings[4]);

        actionButton = new JButton("");
        
        // Gives the action button a listener that does nothing; real handlers come through
        // addActionListener.
        ActionListener listener = (event) -> {};
        actionButton.addActionListener(listener);
        actionButton.setIcon(new ImageIcon(ActionMessagePanel.class.getResource(strings[14])));
        actionButton.setSelectedIcon(new ImageIcon(ActionMessagePanel.class.getResource(strings[8])));
        this.add(actionButton, strings[1]);

        if(Settings6.getFlag() == null) {
            // Installs a five-element array whose entries are null.
            FilterListPanel.setStrings(new String[5]);
        } 
    }

    // stores the index of this panel
    @Override
    public void setIndex(int i) {
        index = i;
    }

    // returns the index of this panel, or -1 when none is set
    @Override
    public int getIndex() {
        // Any negative value passed to setIndex comes back as -1; for example, setIndex(-5) yields
        // -1.
        if (index < 0) return -1;
        return index;
    }

    @Override
    public MessageType getType() {
        return type;
    }

    // sets the message text and refreshes the panel
    @Override
    public void setMessage(String message) {
        messageArea.setText(message);
        refresh();
    }

    // sets the title, truncated to 25 characters and upper-cased
    @Override
    public void setTitle(String title) {
        // Truncation happens before upper-casing, so getTitle returns the shortened upper-case
        // text, not the string that was passed in.
        title = TextTruncator.truncate(title, 25);
        titleLabel.setText(title.toUpperCase());
        refresh();
    }

    // getter method for titleLabel String
    @Override
    public String getTitle() {
        return titleLabel.getText();
    }

    public void addActionListener(ActionListener listener) {
        ActionListener l = (e) -> {
            // Inside the lambda, this is the panel, so the listener sees the panel rather than the
            // button as the event source.
            e.setSource(this);
            listener.actionPerformed(e);
        };
        actionButton.addActionListener(l);
    }

    // how to display the panel according to displaymode
    @Override
    public JPanel configureForMode(DisplayMode mode) {
        // Read once per call; whether it is null decides if HOVER goes on into the LIST branch.
        String[] flag = FilterListPanel.getStrings();
        switch(mode) {
            case HOVER:
                getMainButton().setText("");
                getMainButton().setIcon(null);
                if (flag == null) break;
                // with the flag set, HOVER continues with the LIST setup
            case LIST:
                getMainButton().setText("");
                getMainButton().setIcon(IconLoader.load(strings[0], strings[16], 16));
                break;
            default:
        }
        panel.getPreferredSize();
        // Unlike a separate root container, the panel itself is returned for display.
        return panel;
    }

    // redraws the message area and asks the controller to refresh
    @Override
    public void refresh() {
        // The message area is laid out and repainted first so its new text is in place before the
        // controller refreshes every panel and this panel repaints.
        messageArea.revalidate();
        messageArea.repaint();
        
        controller.refreshPanels();
        repaint();
    }

    @Override
    public AbstractButton getMainButton() {
        return mainButton;
    }

    public AbstractButton getActionButton() {
        return actionButton;
    }

    public void setActionTooltip(String text) {
        actionButton.setToolTipText(text);
    }

    public void setActionText(String text) {
        actionButton.setText(text);
    }

    public void setActionButton(String text, Icon icon) {
        actionButton.setText(text);
        actionButton.setIcon(icon);
    }

    // items attached to this panel
    @Override
    public List<String> getItems() { 
        // Returns the live list, so changes made by the caller change this panel's items.
        return items;
    }

    @Override
    public void addItem(String item) {
        items.add(item);
    }

    @Override
    public void addItems(String[] itemlist) {
        String[] flag = FilterListPanel.getStrings();
        int start = 0;
        // with the flag set, the first entry is taken without a bounds check
        if (flag != null) items.add(itemlist[start++]);
        // Copies the remaining entries in order.
        for (int i = start; i < itemlist.length; i++) items.add(itemlist[i]);
    }

    @Override
    public void removeItem(String item) {
        // Removes only the first equal entry; an absent item leaves the list unchanged.
        items.remove(item);
    }

    @Override
    public void removeItems(String[] itemlist) {
        String[] flag = FilterListPanel.getStrings();
        int start = 0;
        // with the flag set, the first entry is taken without a bounds check
        if (flag != null) items.remove(itemlist[start++]);
        // Each entry removes one matching occurrence, so duplicates need one entry per copy.
        for (int i = start; i < itemlist.length; i++) items.remove(itemlist[i]);
    }

    // keeps the preferred size in step with the layout
    @Override
    public void doLayout() {
        super.doLayout();
        this.setPreferredSize(this.getPreferredSize());
    }

    @Override
    public void setDetails(String propertyList, String data) {}

    // notifies the controller about this panel
    @Override
    public void notifyController() {
        // Passes itself so the controller knows which panel changed.
        controller.panelChanged(this);
    }

    @Override
    @Nullable
    public ItemStore getAttachment() {
        // This panel carries no attachment, so callers always get null.
        return null;
    }
}
