package unnamed;

import java.io.File;

/**
 * Checks on the files that a run writes.
 */
public class OutputFiles {

    private OutputFiles() {
    }

    /**
     * Whether {@code file} can be written: it is no folder, it is writable if it exists, and
     * its folder exists writable or can be created.
     */
    public static boolean isValid(File file) {
        if (file == null || file.isDirectory()) {
            return false;
        }
        if (file.exists()) {
            return file.canWrite();
        }
        File parent = file.getAbsoluteFile().getParentFile();
        return parent != null && DataDirectories.isUsable(parent.toPath());
    }
}
