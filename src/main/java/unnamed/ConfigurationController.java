package unnamed;

/** Shows the context's icon size in the configuration card and sets the one the user picks. */
public class ConfigurationController implements CardController {
	private final ConfigurationPanel panel;
	private final AppContext2 context;

	public ConfigurationController(ConfigurationPanel panel, AppContext2 context) {
		this.panel = panel;
		this.context = context;
		panel.sizeBox.addActionListener(e -> {
			Object size = panel.sizeBox.getSelectedItem();
			if (size != null) {
				context.setDisplaySize((Integer) size);
			}
		});
	}

	@Override
	public void refresh() {
		panel.sizeBox.setSelectedItem(context.getDisplaySize());
	}
}
