package unnamed;

import javax.swing.JOptionPane;

/** The kind of a message that the application shows, with its option-pane message type. */
public enum MessageType {
    ERROR(JOptionPane.ERROR_MESSAGE),
    WARNING(JOptionPane.WARNING_MESSAGE),
    QUESTION(JOptionPane.QUESTION_MESSAGE);

    private final int optionType;

    MessageType(int optionType) {
        this.optionType = optionType;
    }

    public int getOptionType() {
        return optionType;
    }
}
