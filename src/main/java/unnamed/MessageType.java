package unnamed;

import javax.swing.JOptionPane;

/**
 * The kind of a message that the application shows, with its option-pane message type: in a dialog, or
 * as a message panel of the status bar (a message, a message with an action, a notification).
 */
public enum MessageType {
    INFO(JOptionPane.INFORMATION_MESSAGE),
    ERROR(JOptionPane.ERROR_MESSAGE),
    WARNING(JOptionPane.WARNING_MESSAGE),
    QUESTION(JOptionPane.QUESTION_MESSAGE),
    MESSAGE(JOptionPane.INFORMATION_MESSAGE),
    MESSAGEWITHACTION(JOptionPane.INFORMATION_MESSAGE),
    SUBSCRIPTIONNOTIFICATION(JOptionPane.INFORMATION_MESSAGE);

    private final int optionType;

    MessageType(int optionType) {
        this.optionType = optionType;
    }

    public int getOptionType() {
        return optionType;
    }
}
