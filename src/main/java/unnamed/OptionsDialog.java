/*
 * Edits one CopyOptions instance, owned by the dialog and handed out by both getters, through four
 * check boxes: loadSettings copies the options into the boxes and saveSettings copies the boxes
 * back. Only OK calls saveSettings, so the options object changes only then. Cancel or closing the
 * window just hides the dialog, which leaves the options as they were and any unsaved box states
 * until the next load.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * The modal settings dialog of the scan/copy tool. Each time it is shown it loads the current options;
 * OK keeps the edited ones, Cancel or closing drops them.
 */
public class OptionsDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Created once and never replaced, so a caller holding the result of getOptions sees every
     * later OK edit on the same object.
     */
    private final CopyOptions options = new CopyOptions();

    private final JCheckBox recursiveBox = new JCheckBox();
    private final JCheckBox overwriteBox = new JCheckBox();
    private final JCheckBox verifyBox = new JCheckBox();
    private final JCheckBox mapColorsBox = new JCheckBox();

    public OptionsDialog(JFrame owner) {
        // True makes the dialog modal, so setVisible(true) blocks its caller until OK, Cancel or
        // closing hides it again.
        super(owner, true);
        // Hiding rather than disposing keeps the dialog and its boxes for the next time it is
        // shown.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

        JPanel boxes = new JPanel(new GridLayout(0, 1));
        boxes.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        boxes.add(recursiveBox);
        boxes.add(overwriteBox);
        boxes.add(verifyBox);
        boxes.add(mapColorsBox);

        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        okButton.addActionListener(e -> {
            // Saving comes before hiding, so a caller blocked in setVisible(true) reads the new
            // options as soon as it resumes.
            saveSettings();
            setVisible(false);
        });
        JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(boxes, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter pressed in the dialog triggers OK, so it also saves.
        getRootPane().setDefaultButton(okButton);
        addComponentListener(new ShownRefreshListener(this));
        pack();
        setLocationRelativeTo(owner);
    }

    /** The options in force. */
    public CopyOptions getOptions() {
        return options;
    }

    /** Same as {@link #getOptions()}. */
    public CopyOptions getSettings() {
        return options;
    }

    /** Puts the options in force into the check boxes. */
    public void loadSettings() {
        recursiveBox.setSelected(options.isRecursive());
        overwriteBox.setSelected(options.isOverwrite());
        verifyBox.setSelected(options.isVerify());
        mapColorsBox.setSelected(options.mapColors);
    }

    private void saveSettings() {
        options.setRecursive(recursiveBox.isSelected());
        options.setOverwrite(overwriteBox.isSelected());
        options.setVerify(verifyBox.isSelected());
        options.mapColors = mapColorsBox.isSelected();
    }
}
