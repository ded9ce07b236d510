package unnamed;

/** The dialog that edits an item: the item's edit panel in the middle, the OK and cancel buttons below. */
public class ItemDialog extends ConfirmDialog {
	private final Item2 item;

	public ItemDialog(String title, MainWindow2 mainWindow, Item2 item) {
		super(title, mainWindow, (byte) (PANEL_MIDDLE_FLAG | PANEL_BOTTOM_FLAG));
		this.item = item;
		buildLayout();
	}

	@Override
	protected void onMiddlePanelReady() {
		middlePanel.add(new ItemEditPanel(this, item));
	}
}
