package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import net.miginfocom.swing.MigLayout;

/**
 * The preferences' summary tab: the context's two options and the summary
 * option. When the tab is hidden after the option changed, {@link HiddenConfirmListener}
 * asks whether to apply the configuration again.
 */
public class SummaryPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	final JSlider initialOption = new JSlider(0, 10, 0);
	final JSlider currentOption = new JSlider(0, 10, 0);

	public SummaryPanel(AppContext2 context) {
		super(new MigLayout("", "[][grow]", ""));
		add(new JLabel(String.valueOf(context.isFirstOption())), "wrap");
		add(new JLabel(String.valueOf(context.isSecondOption())), "wrap");
		add(currentOption, "span, growx");
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				initialOption.setValue(currentOption.getValue());
			}
		});
		addComponentListener(new HiddenConfirmListener(this));
	}
}
