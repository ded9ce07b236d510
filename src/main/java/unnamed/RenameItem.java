package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of the scan-rename table for one scan of an input file, which builds its output name from the
 * rename options (see {@link #buildName}).
 */
public class RenameItem extends ScanRecord {
	private final FileTableModel table;
	private final String baseName;
	private final String scanName;
	private final boolean colored;

	/**
	 * The row of the scan described by {@code metadata} (see {@link ScanReader}) in {@code file}, whose base
	 * name is {@code baseName}. With {@code mapColors} a scan with intensities but no colours counts as coloured,
	 * its intensities being mapped onto colours.
	 */
	public RenameItem(FileTableModel table, File file, PropertyMap metadata, String baseName, int index, boolean mapColors) {
		super(file, ExtensionRules.E57RGBBW, metadata.getAs(ScanReader.POSITION, String.class, ""), baseName, index);
		this.table = table;
		this.baseName = baseName;
		this.scanName = metadata.getAs(ScanReader.NAME, String.class, "");
		this.colored = metadata.getBoolean(ScanReader.COLOR, false)
				|| mapColors && metadata.getBoolean(ScanReader.INTENSITY, false);
	}

	/**
	 * The output name for number {@code index}: the parts chosen, joined by "_" (the original base name, the
	 * number in three digits, the scan's name, RGB or BW for a scan with or without colours), then {@code suffix}.
	 * With {@code dir} &gt; 0 the rows are numbered from the end of the table back to its start; otherwise in
	 * table order.
	 */
	public String buildName(int index, boolean keepOriginal, boolean withNumber, boolean withScanName,
			boolean withColorKind, int dir, String suffix) {
		int number = index;
		if (dir > 0) {
			int row = table.indexOf(this);
			if (row < 0) row = table.size();
			int first = index - row;
			int last = first + Math.max(table.size(), row + 1) - 1;
			number = first + last - index;
		}
		List<String> parts = new ArrayList<>();
		if (keepOriginal) parts.add(baseName);
		if (withNumber) parts.add(String.format("%03d", number));
		if (withScanName && !scanName.isEmpty()) parts.add(scanName);
		if (withColorKind) parts.add(colored ? "RGB" : "BW");
		return String.join("_", parts) + (suffix == null ? "" : suffix);
	}
}
