package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class SectionedFrame extends JFrame implements KeyHandler, MouseListener {
    protected JPanel contentPanel;
    protected App model = null;
    protected JPanel headerPanel = new JPanel();
    protected JPanel bodyPanel = new JPanel();
    protected JPanel buttonPanel = new JPanel();

    public static final byte HEADER_FLAG = 0x1;
    public static final byte BODY_FLAG = 0x2;
    public static final byte FOOTER_FLAG = 0x4;

    protected byte flags = 0;

    protected JButton okButton;
    protected JButton cancelButton;


    public static void main(String[] arguments) {
        EventQueue.invokeLater(new AppLauncher());
    }

    public App getModel() {
        return model;
    }

    public JPanel getHeaderPanel() {
        return headerPanel;
    }

    public JPanel getBodyPanel() {
        return bodyPanel;
    }

    public JPanel getButtonPanel() {
        return buttonPanel;
    }

    protected boolean hasFlag(byte toCheck) {
        if((flags & toCheck) != 0) return true;
        return false;
    }

    public SectionedFrame(String title, byte flags) {
        setTitle(title);
        setBounds(100, 100, 450, 300);
        setPreferredSize(new Dimension(700, 700));
        this.flags = flags;

        installFocusListener();
    }

    public void buildContent() {
        contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("", strings[12], strings[11]));
        if(hasFlag(HEADER_FLAG)) {
            buildHeader();
        }
        if(hasFlag(BODY_FLAG)) {
            buildBody();
        }
        if(hasFlag(FOOTER_FLAG)) {
            buildFooter();
        }
    }

    protected void buildHeader() {
        headerPanel.setLayout(new MigLayout("", strings[14], strings[18]));
        contentPanel.add(headerPanel, strings[4]);
        onHeaderBuilt();
    }

    protected void onHeaderBuilt() {

    }

    protected void buildBody() {
        bodyPanel.setLayout(new MigLayout("",
                strings[14], strings[19]));
        contentPanel.add(bodyPanel, strings[8]);
        onBodyBuilt();

    }

    protected void onBodyBuilt() {

    }

    protected void buildFooter() {
        buttonPanel.setLayout(new MigLayout("",
                strings[5], strings[0]));
        contentPanel.add(buttonPanel, strings[9]);
        buildButtons();
        addHelpButton();
    }

    protected void buildButtons() {
        createOkButton();
        createCancelButton();
    }

    private void createOkButton() {
        okButton = new JButton(strings[15]);
        okButton.addActionListener(e -> {
            onOkPressed();
            setVisible(false);
        });
        buttonPanel.add(okButton, strings[17]);
    }

    protected void onOkPressed() {

    }

    protected void createCancelButton() {
        cancelButton = new JButton(strings[6]);
        cancelButton.addActionListener(e -> {
            onCancelPressed();
            setVisible(false);
        });
        buttonPanel.add(cancelButton, strings[13]);
    }

    protected void onCancelPressed() {

    }

    private void addHelpButton() {
        Messages messages = new Messages(null, getHelpUrl());
        JButton helpButton = ButtonFactory.createButton(null, strings[21], strings[21],
                strings[21], strings[21], strings[7],
                null, new HelpLinkListener(this, ""),
                messages, 32);
        helpButton.setSelected(false);
        buttonPanel.add(helpButton, strings[3]);
    }

    public String getHelpUrl() {
        String activeComponent = strings[1];
        String baseUrl = new StringBuilder().append(strings[2]).append(strings[20]).toString();
        if (activeComponent != null) {
            baseUrl += strings[22] + activeComponent + strings[10];
        }
        baseUrl += strings[16];
        return baseUrl;
    }

    private void installFocusListener() {
        addWindowFocusListener(new FocusRequestListener(this));
    }

    @Override
    public boolean handleKey(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_CONTROL:
        }
        return true;
    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {

    }

    @Override
    public void mouseReleased(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }

    public static void setSharedStrings(String[] sharedStrings) {
        SectionedFrame.sharedStrings = sharedStrings;
    }

    public static String[] getSharedStrings() {
        return sharedStrings;
    }

    private static String[] sharedStrings;
    private static final String[] strings;

    // Decodes the string table from two encoded parts of length-prefixed chunks
    static {
        String[] decoded = new String[23];
        java.util.Arrays.fill(decoded, "");
        String[] shared = new String[2];
        int count = 0;
        setSharedStrings(shared);
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0006';
        int position = -1;
        int key = 116;
        boolean secondPart = false;
        while (encodedLength > 0) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 74;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    case 4:
                        mask = 103;
                        break;
                    case 5:
                        mask = 62;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\t';
            position = -1;
            key = 18;
            secondPart = true;
        }
        strings = decoded;
    }

}
