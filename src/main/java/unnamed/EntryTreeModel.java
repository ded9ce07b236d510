package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The tree of a grid: the archive is the root and its records, those that meet the filter, are its leaves. A column
 * is a header ({@code name} or {@code name:width}); a record's cell is its value under the column's name.
 */
public class EntryTreeModel extends AbstractTreeTableModel {
	private final String[] names;
	private List<PropertyMap> shown;
	private CriteriaGroup filter;

	public EntryTreeModel(Archive3 archive, String[] headers) {
		super(archive);
		names = new String[headers.length];
		for (int i = 0; i < headers.length; i++) {
			names[i] = headers[i].split(":")[0].trim();
		}
		shown = archive.getRecords();
	}

	/** A tree of the archive with the named columns; the column groups above them are not shown. */
	public EntryTreeModel(Archive3 archive, List<String> columnGroups, List<String> columnNames) {
		this(archive, columnNames.toArray(new String[0]));
	}

	/** Shows the records that meet the criteria, or all of them when there are none. */
	public void setFilter(CriteriaGroup criteria) {
		filter = criteria;
		refresh();
	}

	/** Shows the archive's records as they are now. */
	public void refresh() {
		List<PropertyMap> records = ((Archive3) root).getRecords();
		if (filter == null) {
			shown = records;
		} else {
			shown = new ArrayList<>();
			for (PropertyMap record : records) {
				if (filter.matches(record)) {
					shown.add(record);
				}
			}
		}
		modelSupport.fireNewRoot();
	}

	/** The node of {@code child} under {@code parent} (the root for null); null when it isn't shown there. */
	public EntryNode findNode(Object child, Object parent) {
		Object under = parent == null ? root : parent;
		return getIndexOfChild(under, child) < 0 ? null : new EntryNode(new TreePath(new Object[] { under, child }));
	}

	@Override
	public int getColumnCount() {
		return names.length;
	}

	@Override
	public String getColumnName(int column) {
		return names[column];
	}

	@Override
	public Object getValueAt(Object node, int column) {
		return node instanceof PropertyMap record ? record.get(names[column]) : null;
	}

	@Override
	public Object getChild(Object parent, int index) {
		return shown.get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return parent == root ? shown.size() : 0;
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return parent == root ? shown.indexOf(child) : -1;
	}

	@Override
	public boolean isLeaf(Object node) {
		return node != root;
	}
}
