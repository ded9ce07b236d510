package unnamed;

/**
 * Reads a survey list file (DATAL): one item a line, as {@code path[;reference[;transform]]}, where the path's
 * '/'-separated names before the last are the groups the item is in (made at their first use).
 */
public class ListContext extends ImportContext {
	public ListContext(Notifier2 report) {
		super(report);
	}

	@Override
	protected boolean add(String line) {
		ImportEntry entry = parse(line);
		if (entry == null) {
			return false;
		}
		String[] names = entry.getName().split("/");
		ImportNode group = getRoot();
		for (int i = 0; i < names.length - 1; i++) {
			ImportNode next = group.findChild(names[i], false);
			if (next == null) {
				next = new ImportEntry();
				next.setName(names[i]);
				group.addChild(next);
			}
			group = next;
		}
		entry.setName(names[names.length - 1]);
		group.addChild(entry);
		return true;
	}
}
