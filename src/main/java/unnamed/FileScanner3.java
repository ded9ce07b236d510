package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;

import org.apache.commons.io.FilenameUtils;

/**
 * The folder scan of {@link MainFrame2}: finds the input files ({@link FileFilters#listFiles}) of a folder, or of
 * the default folder inside it when one is given, and keeps them by key, the file's base name in upper case.
 */
class FileScanner3 {

    private final JLabel label;
    private final String defaultDir;
    private final GaugeBar gaugeBar;
    private final PropertyMap entries = new PropertyMap();

    /**
     * @param label shows how many files the scan found
     * @param defaultDir the folder, relative to the scanned one or absolute, that is scanned instead; null for none
     */
    FileScanner3(File folder, JLabel label, String defaultDir, GaugeBar gaugeBar) {
        this.label = label;
        this.defaultDir = defaultDir;
        this.gaugeBar = gaugeBar;
    }

    /** Scans {@code folder} (or its default folder), replacing what an earlier scan found. */
    void scan(File folder) {
        File root = defaultDir == null ? folder : folder.toPath().resolve(defaultDir).toFile();
        entries.clear();
        List<File> files = FileFilters.listFiles(root);
        gaugeBar.setVisible(true);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            entries.put(FilenameUtils.getBaseName(file.getName()).toUpperCase(Locale.ROOT), new FileEntry2(file));
            gaugeBar.setProgress((i + 1) * 100 / files.size());
        }
        gaugeBar.setVisible(false);
        label.setText(root.getPath() + ": " + entries.size());
        label.setForeground(entries.isEmpty() ? Color.RED : Colors.SUCCESS);
    }

    /** What the last scan found: each file's {@link FileEntry2} under its key. */
    PropertyMap getEntries() {
        return entries;
    }
}
