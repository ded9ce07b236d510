package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/** Adds the items of items files that the items export wrote to the controller's registry. */
class ImportItemsAction extends ImportFileAction {
	private static final long serialVersionUID = 1L;

	ImportItemsAction(MainWindow2 owner, String name, MainWindow2 window) {
		super(owner, name, window);
	}

	@Override
	void read(DataInputStream in) throws IOException {
		BooleanFormatter.readMark(in, BooleanFormatter.ITEMS_MARK);
		while (true) {
			try {
				owner.controller.getItemRegistry().getItems().add(Settings8.read(in));
			} catch (EOFException end) {
				break;
			}
		}
	}
}
