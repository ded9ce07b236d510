package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Imports elements into the tag model of a catalog: from record files ({@link ElementRecord}), one by one or a
 * folder at once. An element whose id the model holds already is skipped. The imported ids of each type become a
 * group of the import session's folder.
 */
public class ImportController {
	private final Catalog catalog;
	private final TagModel tagModel;
	private final List<String> elements = new ArrayList<>();
	private final List<String> tags = new ArrayList<>();
	private final List<String> links = new ArrayList<>();
	private ImportSummary result;

	public ImportController(App2 app, Catalog catalog) {
		this.catalog = catalog;
		this.tagModel = catalog.getConfig().getTagModel();
	}

	/** The summary of the last folder import; null before the first. */
	public ImportSummary getResult() {
		return result;
	}

	/** The names of the elements imported so far. */
	public List<String> getElements() {
		return elements;
	}

	/** The types of the elements imported so far, each once. */
	public List<String> getTags() {
		return tags;
	}

	/** The files that the folder imports read. */
	public List<String> getLinks() {
		return links;
	}

	/**
	 * Adds the element to the tag model, its id under its type in {@code grouped}.
	 *
	 * @return false when the model holds an element of that id already (nothing is added)
	 */
	public synchronized boolean addRecord(ElementRecord record, Catalog target, Map<ElementType, List<Long>> grouped) {
		for (PropertyMap existing : tagModel.getArchive().getRecords()) {
			if (Long.valueOf(record.getId()).equals(existing.get("id"))) {
				return false;
			}
		}
		PropertyMap element = new PropertyMap();
		element.put("name", record.getName());
		element.put("type", record.getType().name());
		element.put("id", record.getId());
		tagModel.getArchive().getRecords().add(element);
		grouped.computeIfAbsent(record.getType(), type -> new ArrayList<>()).add(record.getId());
		elements.add(record.getName());
		if (!tags.contains(record.getType().name())) {
			tags.add(record.getType().name());
		}
		return true;
	}

	/** Files the ids as a group named after the type in the session's folder, and shows the model; none for no ids. */
	public void applyGroup(ElementType type, ImportSession session, List<Long> ids) {
		if (ids == null || ids.isEmpty()) {
			return;
		}
		DataObject group = new DataObject(type.name());
		group.setProperty("ids", new ArrayList<>(ids), false);
		session.getFolder().addChild(group);
		SwingUtilities.invokeLater(tagModel::fireChanged);
	}

	/**
	 * Imports the record files of the folder in name order, telling {@code progress} the part done after each; with
	 * {@code save}, the elements added are written into one record file named after the folder in the catalog's
	 * folder. Then the summary is made anew.
	 */
	public void importDirectory(File directory, ImportSession session, boolean save, Consumer<Float> progress) {
		File[] files = directory.listFiles(File::isFile);
		if (files == null) {
			files = new File[0];
		}
		Arrays.sort(files);
		Map<ElementType, List<Long>> grouped = new EnumMap<>(ElementType.class);
		List<ElementRecord> added = new ArrayList<>();
		for (int i = 0; i < files.length; i++) {
			for (ElementRecord record : ElementRecord.readAll(files[i].toPath())) {
				if (record != null && addRecord(record, catalog, grouped)) {
					added.add(record);
				}
			}
			links.add(files[i].getPath());
			progress.accept((i + 1) / (float) files.length);
		}
		for (ElementType type : ElementType.values()) {
			applyGroup(type, session, grouped.get(type));
		}
		if (save && !added.isEmpty()) {
			try {
				catalog.prepare();
				ElementRecord.writeAll(catalog.getDirectory().resolve(directory.getName() + ".records"), added);
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
		result = new ImportSummary();
	}
}
