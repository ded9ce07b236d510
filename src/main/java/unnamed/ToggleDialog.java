package unnamed;

import java.awt.Window;
import java.util.function.BiConsumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * A dialog that saves a named value: Save is enabled while saving is allowed
 * and a name is typed; the value field shows the value stored under the name
 * as the name is typed.
 */
public class ToggleDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	final JButton saveButton = new JButton(Messages.get("save"));
	/** Whether saving is allowed at all. */
	boolean canSave = true;
	private final JTextField nameField = new JTextField(20);
	private final JTextField valueField = new JTextField(20);
	private final PropertyMap values;

	/** @param values the stored values by name; Save puts the typed value under the typed name */
	public ToggleDialog(Window owner, PropertyMap values, BiConsumer<String, String> onSave) {
		super(owner);
		this.values = values;
		getContentPane().setLayout(new MigLayout("", "[][grow]", ""));
		getContentPane().add(new JLabel(Messages.get("name")));
		getContentPane().add(nameField, "growx, wrap");
		getContentPane().add(new JLabel(Messages.get("value")));
		getContentPane().add(valueField, "growx, wrap");
		getContentPane().add(saveButton, "span, right");
		nameField.addKeyListener(new EnableOnReleaseListener(this));
		nameField.addKeyListener(new RefreshOnReleaseListener(this));
		valueField.addKeyListener(new RefreshOnReleaseAltListener(this));
		saveButton.setEnabled(false);
		saveButton.addActionListener(e -> {
			values.put(nameField.getText().trim(), valueField.getText());
			onSave.accept(nameField.getText().trim(), valueField.getText());
		});
		pack();
	}

	/** Whether a name is typed. */
	boolean updateSaveButton() {
		return !nameField.getText().trim().isEmpty();
	}

	/** Shows the value stored under the typed name, when there is one, and updates Save. */
	void settingsLoader() {
		Object stored = values.get(nameField.getText().trim());
		if (stored != null && !valueField.isFocusOwner()) {
			valueField.setText(stored.toString());
		}
		saveButton.setEnabled(canSave && updateSaveButton());
	}
}
