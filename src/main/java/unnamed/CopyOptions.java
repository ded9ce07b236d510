package unnamed;

/**
 * The options of the scan/copy tool that {@link OptionsDialog} edits.
 */
public class CopyOptions {
    /** Dropped folders are searched in their subfolders too. */
    private boolean recursive = true;
    /** Files already in the output folder are replaced (otherwise their copy is skipped). */
    private boolean overwrite = false;
    /** Each copy's size is compared with its source. */
    private boolean verify = true;
    /** The scan-rename window counts scans with intensities but no colours as coloured (intensities mapped onto colours). */
    public boolean mapColors = false;

    public boolean isRecursive() {
        return recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }
}
