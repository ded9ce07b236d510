package unnamed;

import java.awt.FlowLayout;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** The status line of a tool: a row of counts. */
public class StatusPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel values = new JLabel();

	public StatusPanel() {
		super(new FlowLayout(FlowLayout.LEFT));
		add(values);
	}

	public void clear() {
		values.setText("");
	}

	public void setValues(int[] counts) {
		values.setText(Arrays.toString(counts));
	}
}
