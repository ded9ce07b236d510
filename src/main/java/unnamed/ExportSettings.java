package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.file.Path;

import cadex.ModelData_Model;

/**
 * An export of a CAD model into an archive stream held in memory: the stream, its units and name prefix, and the
 * {@link SceneExporter} that walks the model.
 */
public class ExportSettings {
	private final String fileName;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private final DataWriter output = new DataWriter(buffer);
	private final String units = LengthUnit.METRE.getSymbol();
	private String prefix;
	private boolean flatten;
	private int partIndex;
	private SceneExporter exporter;

	/** @param fileName the CAD file that the model was read from */
	public ExportSettings(String fileName) {
		this.fileName = fileName;
	}

	/** Walks model into the stream; the root node is named after the file. */
	public void export(String format, ModelData_Model model, boolean writeType, boolean writePose) {
		exporter = new SceneExporter(Path.of(fileName).getFileName().toString(), writeType, writePose,
				App.getInstance(), this);
		model.Accept(exporter);
	}

	public ByteArrayOutputStream getBuffer() {
		return buffer;
	}

	public DataWriter getOutput() {
		return output;
	}

	public String getUnits() {
		return units;
	}

	public String getPrefix() {
		return prefix;
	}

	public boolean isFlatten() {
		return flatten;
	}

	/** The number of the part being written (counted from 1). */
	public int getPartIndex() {
		return partIndex;
	}

	public void setPartIndex(int partIndex) {
		this.partIndex = partIndex;
	}

	/** The exporter walking the model, for the part visitors. */
	public SceneExporter getExporter() {
		return exporter;
	}
}
