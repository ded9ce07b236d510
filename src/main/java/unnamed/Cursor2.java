package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A cursor on the store of a catalog's folder: its entries, each a bag of bones, by group and key. The catalogs of
 * one folder share one cursor.
 */
public class Cursor2 {
	private static final Map<Path, Cursor2> cursors = new HashMap<>();
	private final Catalog catalog;
	private final Map<String, DataBag> bags = new LinkedHashMap<>();

	private Cursor2(Catalog catalog) {
		this.catalog = catalog;
	}

	/** The cursor of the catalog's folder. */
	static synchronized Cursor2 of(Catalog catalog) {
		return cursors.computeIfAbsent(catalog.getDirectory(), folder -> new Cursor2(catalog));
	}

	public Catalog getCatalog() {
		return catalog;
	}

	/** Opens the entry of the group and key, made empty when the store has none; the version and settings are
	 * not kept. */
	public synchronized Attachment open(String group, String key, long version, PropertyMap settings) {
		DataBag bag = bags.computeIfAbsent(group + "/" + key, name -> new DataBag());
		return new Attachment(this, bag);
	}

	/** The bones of all entries, in the order the entries were made. */
	public synchronized List<Bone> getBones() {
		List<Bone> bones = new ArrayList<>();
		bags.values().forEach(bones::addAll);
		return bones;
	}

	void released(Attachment attachment) {
		for (Bone bone : attachment.getBag()) {
			bone.setCatalog(catalog);
		}
		TreeRegistry.getInstance().fireChanged(this);
	}
}
