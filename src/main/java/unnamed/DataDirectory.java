package unnamed;

import java.nio.file.Path;

/**
 * A data folder that a run works in, with the report of that run.
 */
public class DataDirectory {
    /** The folder the page viewers' file choosers open in: the data root. */
    public static Path path = DataDirectories.root;

    private final Path folder;
    private volatile Progress progress;

    /** Whether the name can be the path of a file. */
    public static boolean isValidName(String name) {
        try {
            Path file = java.nio.file.Paths.get(name).getFileName();
            return file != null && !file.toString().isBlank();
        } catch (java.nio.file.InvalidPathException e) {
            return false;
        }
    }

    public DataDirectory(Path folder) {
        this.folder = folder;
    }

    public Path getFolder() {
        return folder;
    }

    /** Hands the report of the run working in this folder to it. */
    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    /** The report of the run working in this folder, or null. */
    public Progress getProgress() {
        return progress;
    }

    /** A file name without its suffix, for display; the name as it is when it doesn't end with suffix. */
    public static String toDisplayName(String fileName, String suffix) {
        if (!suffix.isEmpty() && fileName.endsWith(suffix)) {
            return fileName.substring(0, fileName.length() - suffix.length());
        }
        return fileName;
    }
}
