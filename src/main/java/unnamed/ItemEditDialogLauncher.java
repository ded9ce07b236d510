package unnamed;

import java.awt.EventQueue;
import java.nio.file.Paths;

/**
 * Opens the document dialog of an item ({@link ItemEditDialog}) in a folder group of the data tree: the item of the
 * file given, else a new item. Prints the code the dialog ended with; the program ends when the dialog closes.
 */
public class ItemEditDialogLauncher {
	public static void main(String[] args) {
		EventQueue.invokeLater(() -> {
			DataObject folder = new DataObject(Category.Subscriptions.toString());
			DataObject item = new DataObject(args.length > 0 ? Paths.get(args[0]).getFileName().toString() : "");
			if (args.length > 0) {
				item.setProperty(PropertyKeys.FILE_PATH, args[0]);
			}
			folder.addChild(item);
			Outcome outcome = new ItemEditDialog(null, AppContext.getInstance(), item).showDialog();
			System.out.println(outcome.getCode());
			System.exit(0);
		});
	}
}
