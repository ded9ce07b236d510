package unnamed;

import java.io.File;
import java.util.function.BiPredicate;

/**
 * Writes a data tree to a file, in the format named, else in the standard format in
 * standard mode, else in the format of the file's type. A failed write is reported to the
 * current data folder's report.
 */
public class DataSaver {
    public File target;
    public DataObject data;
    public String formatName;
    private boolean standardMode;

    public void setStandardMode(boolean standardMode) {
        this.standardMode = standardMode;
    }

    LicenseFileType getOutputType() {
        if (formatName != null) {
            return new LicenseFileType(formatName);
        }
        if (standardMode) {
            return ReportExporter.quantityX;
        }
        return LicenseFileType.forPath(target.toPath());
    }

    /**
     * Writes {@link #data} to {@link #target}.
     *
     * @throws ConversionException when nothing is set to write or no writer of the format is
     *             registered
     */
    public void save() throws ConversionException {
        if (target == null || data == null) {
            throw new ConversionException("Nothing to save: " + target);
        }
        LicenseFileType type = getOutputType();
        BiPredicate<File, DataObject> writer = Importers.writerFor(type);
        if (writer == null) {
            throw new ConversionException("No writer for " + type + ": " + target);
        }
        if (!DataDirectories.prepare(target) || !writer.test(target, data)) {
            String message = "Could not write " + target;
            DataDirectory folder = DataDirectories.getInstance().getCurrent();
            Progress report = folder == null ? null : folder.getProgress();
            if (report != null) {
                report.addMessage(Severity.ERROR.getLevel(), message);
            }
            Log.logger.error(message);
        }
    }
}
