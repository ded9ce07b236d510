package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;
import options.Param;

/**
 * A titled group of numeric settings, one text field each. A field whose text
 * is no number in its setting's range counts as an error and shows red.
 */
public class Section extends JPanel {
	private static final long serialVersionUID = 1L;
	private final List<Param> params;
	private final List<JTextField> fields = new ArrayList<>();

	public Section(List<Param> params, String title, Runnable onChange) {
		super(new MigLayout("", "[][grow]", ""));
		this.params = params;
		setBorder(new TitledBorder(title));
		for (Param param : params) {
			JTextField field = new JTextField(8);
			Bindings.onChange(field, e -> {
				field.setForeground(valueOf(param, field) == null ? Color.RED : UIManager.getColor("TextField.foreground"));
				if (onChange != null) {
					onChange.run();
				}
			});
			fields.add(field);
			add(new JLabel(param.getName()));
			add(field, "growx, wrap");
		}
	}

	/** The value in the field, or null when it is no number in the setting's range. */
	private static Double valueOf(Param param, JTextField field) {
		try {
			double value = Numbers.parse(field.getText());
			return param.accepts(value) ? value : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** How many fields hold no valid value. */
	public int countErrors() {
		int errors = 0;
		for (int i = 0; i < params.size(); i++) {
			if (valueOf(params.get(i), fields.get(i)) == null) {
				errors++;
			}
		}
		return errors;
	}

	/** Shows the stored values. */
	public boolean reload() {
		for (int i = 0; i < params.size(); i++) {
			fields.get(i).setText(String.valueOf(params.get(i).get()));
		}
		return true;
	}

	/** Stores the shown values; nothing when one is not valid. */
	public boolean save() {
		if (countErrors() > 0) {
			return false;
		}
		for (int i = 0; i < params.size(); i++) {
			params.get(i).set(valueOf(params.get(i), fields.get(i)));
		}
		return true;
	}
}
