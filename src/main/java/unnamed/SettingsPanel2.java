package unnamed;

import settings.Settings;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A panel for tweaking settings
 */
public class SettingsPanel2 extends JPanel {

    private static final long serialVersionUID = -6351478280801270029L;

    private static final int padding = 6;

    private JLabel label;
    protected final Settings settings;
    protected JCheckBox optionOne;
    protected JCheckBox optionTwo;
    protected JCheckBox optionThree;
    protected JCheckBox optionFour;
    protected JComboBox<String> choice;
    @NonNull
    protected final Runnable onChange;
    private static final String[] texts;

    static {
        String[] decoded = new String[14];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String source = "";
        int sourceLength = source.length();
        char partLength = '\u0006';
        int position = -1;
        outer: while (sourceLength > 0) {
            int key = 15;
            position++;
            String part = source.substring(position, position + partLength);
            int phase = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int k = 0;
                // each character is xored with the key and a salt that rotates every 7 characters
                do {
                    int salt;
                    switch (k % 7) {
                        case 0:
                            salt = 110;
                            break;
                        case 1:
                            salt = 83;
                            break;
                        case 2:
                            salt = 94;
                            break;
                        case 3:
                            salt = 123;
                            break;
                        case 4:
                            salt = 7;
                            break;
                        case 5:
                            salt = 44;
                            break;
                        default:
                            salt = 1;
                            break;
                    }
                    chars[k] = (char) (chars[k] ^ (key ^ salt));
                    k++;
                } while (k < chars.length);
                String value = new String(chars).intern();
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        position += partLength;
                        if (position < sourceLength) {
                            partLength = source.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        position += partLength;
                        if (position < sourceLength) {
                            partLength = source.charAt(position);
                            continue outer;
                        }
                        source = "";
                        sourceLength = source.length();
                        partLength = '\u0004';
                        position = -1;
                        break;
                }
                key = 122;
                position++;
                part = source.substring(position, position + partLength);
                phase = 0;
            }
        }
        texts = decoded;
    }

    /**
     * Get the settings
     * 
     * @return the settings
     */
    @NonNull
    public Settings getSettings() {
        return settings;
    }

    /**
     * Create the panel.
     */
    SettingsPanel2(@NonNull Settings settings, @NonNull String rawLabel, @Nullable Runnable onChange) {
        super(new MigLayout(texts[6], texts[2], texts[0]));
        this.settings = Objects.requireNonNull(settings);
        this.onChange = onChange;
        layoutControls(rawLabel);
    }

    /**
     * Layout the controls
     */
    protected final void layoutControls(String rawLabel) {
        // label for this settings panel
        label = new JLabel(rawLabel);
        add(label, texts[10]);
        
        // choice box
        add(createChoiceBox());
        
        // options
        optionOne = new JCheckBox(texts[4]);
        optionOne.addActionListener(l -> notifyChanged());
        add(optionOne);
        optionTwo = new JCheckBox(texts[7]);
        optionTwo.addActionListener(l -> notifyChanged());
        add(optionTwo);
        optionThree = new JCheckBox(texts[5]);
        optionThree.addActionListener(l -> notifyChanged());
        add(optionThree);
        optionFour = new JCheckBox(texts[12]);
        optionFour.addActionListener(l -> notifyChanged());
        add(optionFour);
        loadSettings();
    }

    /**
     * Load the settings
     */
    public final boolean loadSettings() {
        // load content from settings
        choice.setSelectedIndex(settings.getChoiceIndex());
        optionOne.setSelected(settings.isOptionOne());
        optionTwo.setSelected(settings.isOptionTwo());
        optionThree.setSelected(settings.isOptionThree());
        optionFour.setSelected(settings.isOptionFour());
        return true;
    }

    /**
     * Save the settings
     */
    public final boolean saveSettings() {
        settings.setChoiceIndex(choice.getSelectedIndex(), true, true);
        settings.setOptionOne(optionOne.isSelected());
        settings.setOptionTwo(optionTwo.isSelected());
        settings.setOptionThree(optionThree.isSelected());
        settings.setOptionFour(optionFour.isSelected());
        return true;
    }

    /**
     * Called on any changes
     */
    protected void notifyChanged() {
        if (onChange != null)
            onChange.run();
    }

    /**
     * Create the choice box
     * 
     * @return the combo box
     */
    private JComboBox<String> createChoiceBox() {
        int modeCode = PreferencesDialog.getMode();

        // create box
        choice = new JComboBox<String>();
        choice.addItem(Messages.getString(texts[9]));
        choice.addItem(Messages.getString(texts[3]));
        choice.addItem(Messages.getString(texts[8]));
        choice.addItem(Messages.getString(texts[13]));
        String entryName = Messages.getString(texts[1]);
        for (int i = 4; i <= 6; i++) {
            choice.addItem(String.format(texts[11],
                    entryName, i));
        }
        choice.addActionListener(l -> notifyChanged());
        return choice;
    }

    /**
     * See if this setting panel matches the state of another
     * 
     * @param other the other
     * @return true if match
     */
    boolean matchesState(@Nullable SettingsPanel2 other) {
        if (Objects.equals(this, other))
            return true;
        if (other != null && choice.getSelectedIndex() == other.choice.getSelectedIndex() &&
                optionOne.isSelected() == other.optionOne.isSelected() &&
                optionTwo.isSelected() == other.optionTwo.isSelected() &&
                optionThree.isSelected() == other.optionThree.isSelected() &&
                optionFour.isSelected() == other.optionFour.isSelected())
            return true;
        return false;
    }

    /**
     * Set the label color
     * 
     * @param highlight true to show the label in red
     */
    public void setHighlighted(boolean highlight) {
        label.setForeground(highlight ? Color.RED : getForeground());
    }
}
