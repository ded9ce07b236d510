package unnamed;

import java.awt.EventQueue;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the item browser ({@link MainFrame3}) on the items of the survey files given (ATT or DATAL, read by
 * their importers): a record each in the session's archive, under the columns {@code name} and {@code position}
 * unless {@link AppConfig#settings} names others. The catalog of the data folder is the open project.
 */
public class MainFrame3Launcher {
	public static void main(String[] args) throws ValidationException {
		load(args);
		EventQueue.invokeLater(() -> new MainFrame3(new App(new SwingComponentFactory(), false), new PropertyMap(), "", new PropertyMap()).showWindow(true));
	}

	/** Files a record of each item of the files in the session's archive. */
	static void load(String[] files) throws ValidationException {
		AppConfig.settings.putIfAbsent("browser.headers", "name,position");
		App3.getInstance().setConfig(Session.getCatalog());
		for (String file : files) {
			ImportOptions options = Importers.createOptions(Paths.get(file), null);
			options.setSession(new ImportSession(new DataObject(file), Session.getCurrentConfig(), null));
			DataObject root = options.load();
			List<DataItem> items = new ArrayList<>(DataObject.childrenOf(root));
			root.forEachDescendant(node -> items.addAll(DataObject.childrenOf(node)));
			for (DataItem item : items) {
				PropertyMap record = new PropertyMap();
				record.put("name", item.getName());
				record.put("position", item.getPlacement().getPosition());
				record.put("item", item);
				Session.getInstance().getArchive().getRecords().add(record);
			}
		}
	}
}
