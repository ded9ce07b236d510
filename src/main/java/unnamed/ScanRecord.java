package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * One row of the scan-rename table of {@link MainWindow4}: a scan of an input file, the name its output gets,
 * the scan's position and a status. The status is an {@link ItemStatus} code before a run; while the scan is
 * processed it follows the worker's progress (1-100), see {@link #getProgressListener()}.
 */
public class ScanRecord {
	private final File input;
	private final ExtensionRules fileType;
	private final String position;
	private String outputName;
	private int status = ItemStatus.READY.code();
	private String comment = "";
	private int index;
	private final PropertyChangeListener progressListener = this::progressChanged;

	/** A row of {@code input} at {@code position} (the text of the scan's position; "" when it has none). */
	public ScanRecord(File input, ExtensionRules fileType, String position, String outputName, int index) {
		this.input = input.getAbsoluteFile();
		this.fileType = fileType;
		this.position = position;
		this.outputName = outputName;
		this.index = index;
	}

	private void progressChanged(PropertyChangeEvent event) {
		if ("progress".equals(event.getPropertyName()) && event.getNewValue() instanceof Integer) {
			status = (Integer) event.getNewValue();
		}
	}

	public File getInput() {
		return input;
	}

	public String getOutputName() {
		return outputName;
	}

	public void setOutputName(String outputName) {
		this.outputName = outputName;
	}

	public String getPosition() {
		return position;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/** Follows the "progress" property of the worker that processes this row into its status. */
	public PropertyChangeListener getProgressListener() {
		return progressListener;
	}

	/** The value this row shows in the column. */
	public Object getValue(ColumnId column) {
		switch (column) {
			case FILETYPE:
				return fileType;
			case FILENAME:
				return input.getName();
			case STATUS:
				for (ItemStatus known : ItemStatus.values()) {
					if (known.code() == status) return known.name();
				}
				return status + " %";
			case COMMENT:
				return comment;
			case FILEPATH:
				return input.getParent();
			case FILEEXT:
				return FilenameUtils.getExtension(input.getName());
			case ID:
				return index;
			case OUTPUTNAME:
				return outputName;
			case POSITION:
				return position;
			default:
				return status + " %";
		}
	}
}
