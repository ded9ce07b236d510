package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

// a panel with a title, a text message and a display button
public class MessagePanel extends JPanel implements UiElement  {
    private static final long serialVersionUID = 2703316629242484504L;
    private PanelManager controller;
    private JPanel root;
    private JButton mainButton;
    private JPanel buttonRow;
    private JLabel titleLabel;
    private JTextArea messageArea;
    private List<String> items = new ArrayList<String>();
    private static final MessageType type;
    private static final String[] strings;
    private int index = -1;

    // decodes the packed string table; each part's length is stored in the
    // character that follows the previous part
    static {
        String[] decoded = new String[14];
        java.util.Arrays.fill(decoded, "");
        int count = 0;

        String packed = "";
        int packedLength = packed.length();
        int partLength = 6;
        int pos = -1;
        while (packedLength > 0) {
            pos++;
            String part = packed.substring(pos, pos + partLength);
            decoded[count++] = decode(part, 56);
            pos += partLength;
            if (pos >= packedLength) break;
            partLength = packed.charAt(pos);
        }

        packed = "";
        packedLength = packed.length();
        partLength = 8;
        pos = -1;
        while (packedLength > 0) {
            pos++;
            String part = packed.substring(pos, pos + partLength);
            decoded[count++] = decode(part, 89);
            pos += partLength;
            if (pos >= packedLength) break;
            partLength = packed.charAt(pos);
        }

        strings = decoded;
        type = MessageType.MESSAGE;
    }

    // XORs each character with the key and a seven-step mask
    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 115;
                    break;
                case 4:
                    mask = 114;
                    break;
                case 5:
                    mask = 61;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public MessagePanel(PanelManager c) {
        titleLabel = new JLabel(strings[1]);

        // reference to this panel for the button listener
        final MessagePanel panel = this;
        
        controller = c;
        items.add(strings[4]);
        root = new JPanel();
        root.setLayout(new MigLayout("", strings[0], strings[10]));

        buttonRow = new JPanel();
        root.add(buttonRow, strings[7]);
        buttonRow.setLayout(new MigLayout("", strings[9], strings[2]));

        // title label inside an etched box
        Component horizontalGlue = Box.createHorizontalGlue();

        Box buttonBar = Box.createHorizontalBox();
        buttonRow.add(buttonBar, strings[8]);
        buttonBar.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        buttonBar.add(titleLabel);
        buttonBar.add(horizontalGlue);

        // main button
        mainButton = new JButton("");
        buttonRow.add(mainButton, strings[12]);
        mainButton.addActionListener(c.createListener(panel));

        // message text area
        messageArea = new JTextArea();
        messageArea.setWrapStyleWord(true);
        root.add(messageArea, strings[11]);
        messageArea.setLineWrap(true);
        messageArea.setText(strings[3]);
        messageArea.setOpaque(false);
        root.validate();
    }

    // stores the index of this panel
    @Override
    public void setIndex(int i) {
        index = i;
    }

    // returns the index of this panel, or -1 when none is set
    @Override
    public int getIndex() {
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
        messageArea.setMaximumSize(StatusBar.maxMessageSize);
        messageArea.setText(message);
        refresh();
    }

    // sets the title label text
    @Override
    public void setTitle(String title) {
        // titles longer than 40 characters are cut and get a suffix
        int maxLength = 40;

        if(title.length() > maxLength) {
            title = title.substring(0, maxLength) + strings[6];
        }

        titleLabel.setText(title);
        refresh();
    }

    // returns the title label text
    @Override
    public String getTitle() {
        return titleLabel.getText();
    }

    // how to display the panel according to displaymode
    @Override
    public JPanel configureForMode(DisplayMode mode) {
        String[] flag = FilterListPanel.getStrings();
        switch(mode) {
            case HOVER:
            	getMainButton().setText("");
                getMainButton().setIcon(null);
                if (flag == null) break;
                // with the flag set, HOVER continues with the LIST setup
            case LIST:
            	getMainButton().setText("");
                getMainButton().setIcon(IconLoader.load(strings[5], strings[13], 16));
                break;
            default:
        }
        root.setBorder(new CompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(1, 5, 0, 5)));
        root.setAlignmentX(LEFT_ALIGNMENT);
        getPreferredSize();
        return root;
    }

    // asks the controller to refresh
    @Override
    public void refresh() {
        controller.refreshPanels();
    }

    @Override
    public AbstractButton getMainButton() {
        return mainButton;
    }

    // items attached to this panel
    @Override
    public List<String> getItems() { 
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
        for (int i = start; i < itemlist.length; i++) items.add(itemlist[i]);
    }

    @Override
    public void removeItem(String item) {
        items.remove(item);
    }

    @Override
    public void removeItems(String[] itemlist) {
        String[] flag = FilterListPanel.getStrings();
        int start = 0;
        // with the flag set, the first entry is taken without a bounds check
        if (flag != null) items.remove(itemlist[start++]);
        for (int i = start; i < itemlist.length; i++) items.remove(itemlist[i]);
    }

    @Override
    public void setDetails(String propertyList, String data) {}

    // notifies the controller about this panel
    @Override
    public void notifyController() {
        controller.panelChanged(this);
    }

    @Override
    public ItemStore getAttachment() {
        return null;
    }
}
