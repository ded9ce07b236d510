package unnamed;

import java.io.File;

/** What the user did in a file chooser: the file chosen, or null when the chooser was cancelled. */
public class ChooserResult {
    private final File file;

    public ChooserResult(File file) {
        this.file = file;
    }

    /** Whether the user chose a file. */
    public boolean isApproved() {
        return file != null;
    }

    public File getFile() {
        return file;
    }
}
