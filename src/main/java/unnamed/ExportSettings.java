package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

	/** The SDK reader classes of the CAD formats, by file extension. */
	private static final Map<String, Class<?>> readers = new ConcurrentHashMap<>();

	/** @param fileName the CAD file that the model was read from */
	public ExportSettings(String fileName) {
		this.fileName = fileName;
	}

	/** An export of {@code model}, read from {@code fileName} for an import into {@code catalog}. */
	public ExportSettings(String fileName, ImportOptions options, ModelData_Model model, Catalog catalog) {
		this(fileName);
	}

	/** Registers the SDK reader class of the CAD files with extension {@code extension}. */
	public static void addReader(String extension, Class<?> reader) {
		readers.put(extension, reader);
	}

	/** Whether the export wrote the model into the stream. */
	public boolean isSuccessful() {
		return buffer.size() > 0;
	}

	/** The stream's header text: the name of the CAD file. */
	public String getHeader() {
		return Path.of(fileName).getFileName().toString();
	}

	/** The stream's footer text: its units. */
	public String getFooter() {
		return units;
	}

	/** The export's own values: its units and name prefix. */
	public PropertyMap getExtras() {
		PropertyMap extras = new PropertyMap();
		extras.put("units", units);
		extras.put("prefix", prefix);
		return extras;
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
