package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** Where the files of a source are kept. */
public enum StorageKind {
	LOCAL, CLOUD,
	/** A group of files of the import formats. */
	GROUP;

	/** The import format of files of {@code type}; null when none has it. */
	public Source detect(LicenseFileType type) {
		for (ImportFormat format : ImportFormat.values()) {
			if (format.getFileType().equals(type)) {
				return format;
			}
		}
		return null;
	}

	/** One filter each import format, after one of them all when {@code withAll}; folders need no filter. */
	public List<ExtensionFilter> getExtensionFilters(boolean withAll, boolean withFolders) {
		List<ExtensionFilter> filters = new ArrayList<>();
		List<String> all = new ArrayList<>();
		for (ImportFormat format : ImportFormat.values()) {
			String pattern = "*" + format.getFileType().getSuffix();
			all.add(pattern);
			filters.add(new ExtensionFilter(format.name(), pattern));
		}
		if (withAll) {
			filters.add(0, new ExtensionFilter("*", all));
		}
		return filters;
	}
}
