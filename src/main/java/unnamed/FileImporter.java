/*
 * Imports a file into a destination folder while reporting progress, and keeps a set of registered
 * entries; addFile and addName both end in addEntry, wrapping the file's name in a
 * LicenseFileType.
 */
package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;
import ranges.Matrix;

public interface FileImporter {

	/**
	 * Rejects every filter unless an implementation overrides this.
	 */
	default boolean accepts(Filter f) {
		return false;
	}
	
	boolean importFile(File f, Folder destination, Progress cback, Matrix ir);
	boolean isReady();
	
	boolean addEntry(LicenseFileFilter ft);
	default boolean addName(String solutionType) {
		return addEntry(new LicenseFileType(solutionType));
	}
	default boolean addFile(File f) {
		return addName(f.getName());
	}
	Output merge(List<Output> translatedFiles, List<LicenseFileFilter> selectedTypes);
	ExtensionFilter buildFilter(List<ExtensionFilter> selectedTypes, List<String> selectedExtensions);
}
