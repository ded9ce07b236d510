package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Collectors;

import ranges.Matrix;

/**
 * The description of a product: the installed product (its name and version), or an opened
 * project ({@link ProductBase}) with what it is, where it lies, who issued it and how it is
 * protected. Its values are properties whose keys are the getters' names ({@code name},
 * {@code title}, {@code organization}, ...). Lists ({@code programs}, {@code files}) are
 * comma-separated; a project without {@code programs} has no protection. Folders are taken relative
 * to the project file's folder. Its configuration key names its page-catalogue files.
 */
public class ProductInfo implements Config2 {
	/** The name of the project file in a project's folder. */
	public static final String metadataKey = "project.properties";

	private final Path file;
	private final Properties properties;
	private PageEntry entry;

	public ProductInfo(String name, String version) {
		this(null, new Properties());
		properties.setProperty("name", name);
		properties.setProperty("version", version);
	}

	protected ProductInfo(Path file, Properties properties) {
		this.file = file == null ? null : file.toAbsolutePath();
		this.properties = properties;
	}

	private String text(String key) {
		return properties.getProperty(key, "").trim();
	}

	private List<String> list(String key) {
		return Arrays.stream(text(key).split(",")).map(String::trim).filter(s -> !s.isEmpty())
				.collect(Collectors.toList());
	}

	public Path getFile() {
		return file;
	}

	/**
	 * The project of {@code path}: the project file, or with {@code isFile} false the folder that holds it
	 * ({@link #metadataKey}). A file that can't be read gives a new project, without values, to be written there.
	 */
	public static ProductInfo load(Path path, boolean isFile) {
		Path projectFile = isFile ? path : path.resolve(metadataKey);
		try {
			return ProductBase.read(projectFile);
		} catch (IOException e) {
			Log.logger.debug("No project read from " + projectFile + ": " + e.getMessage());
			return new ProductBase(projectFile, new Properties());
		}
	}

	/** Reads the project file again; the values stay as they are when it can't be read. */
	public void refresh() {
		if (file == null) {
			return;
		}
		try {
			Properties read = ((ProductInfo) ProductBase.read(file)).properties;
			properties.clear();
			properties.putAll(read);
		} catch (IOException e) {
			Log.logger.debug("Project " + file + " not read again: " + e.getMessage());
		}
	}

	/** The first part of the project's label: its name. */
	@Override
	public String getMajor() {
		return getName();
	}

	/** The second part of the project's label: its subtitle. */
	@Override
	public String getMinor() {
		return getSubtitle();
	}

	public PageEntry getEntry() {
		return entry;
	}

	public Object getId() {
		String id = text("id");
		return id.isEmpty() ? getName() : id;
	}

	public String getName() {
		String name = text("name");
		return name.isEmpty() && file != null ? DataDirectories.baseName(file.getFileName().toString()) : name;
	}

	@Override
	public Matrix getTransform(boolean inverse) {
		Matrix matrix = new Matrix();
		matrix.setIdentity();
		return matrix;
	}

	@Override
	public String getKey(boolean normalized) {
		String key = getId().toString();
		return normalized ? Defaults.normalize(key) : key;
	}

	public String getTitle() {
		return text("title");
	}

	public String getSubtitle() {
		return text("subtitle");
	}

	public String getDetail() {
		return text("detail");
	}

	public String getSourceText() {
		String source = text("source");
		return source.isEmpty() && file != null ? file.toString() : source;
	}

	public URL getSource() {
		try {
			if (text("source").isEmpty()) {
				return file == null ? null : file.toUri().toURL();
			}
			return new URL(text("source"));
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public ProjectSecurity getSecurity() {
		if (text("programs").isEmpty()) {
			return null;
		}
		return new ProjectSecurity(new LinkedHashSet<>(list("programs")), list("files"));
	}

	/** The folder the project lies in; null for the installed product. */
	public Path getBaseDir() {
		return file == null ? null : file.getParent();
	}

	public void setEntry(PageEntry entry) {
		this.entry = entry;
	}

	public boolean isProtected() {
		return Boolean.parseBoolean(text("protected"));
	}

	public boolean isEncrypted() {
		return Boolean.parseBoolean(text("encrypted"));
	}

	public boolean requiresLicense() {
		return Boolean.parseBoolean(text("requiresLicense"));
	}

	public Path getHomePath() {
		return getBaseDir().resolve(text("home"));
	}

	public Path getInstallPath() {
		return getBaseDir().resolve(text("install"));
	}

	public String getOrganization() {
		return text("organization");
	}

	public String getProjectId() {
		return text("projectId");
	}

	public String getLicenseInfo(boolean withKey) {
		String info = getOrganization() + " " + getProjectId();
		return withKey ? info + " " + text("licenseKey") : info;
	}

	public String getProductName() {
		return text("productName");
	}

	public String getVersion() {
		return text("version");
	}

	public String getEdition() {
		return text("edition");
	}

	public String getVendor() {
		return text("vendor");
	}

	public String getBuild() {
		return text("build");
	}

	public String getPlatform() {
		return text("platform");
	}

	public String getLocale() {
		return text("locale");
	}

	public String getArch() {
		return text("arch");
	}

	public String getRelease() {
		return text("release");
	}

	public String getSupport() {
		return text("support");
	}

	public String getSourceName() {
		return text("sourceName");
	}

	public String getTargetName() {
		return text("targetName");
	}

	public String getSourceId() {
		return text("sourceId");
	}

	public String getTargetId() {
		return text("targetId");
	}

	public String getTypeText() {
		return text("type");
	}

	/** Where the product lies: its folder, else its source. */
	public Object getLocation() {
		Path dir = getBaseDir();
		return dir != null ? dir : getSourceText();
	}

	public String getCategory() {
		return text("category");
	}

	public String getLevel() {
		return text("level");
	}

	/** All values, by key, in key order. */
	public Map<String, String> getProperties() {
		Map<String, String> values = new TreeMap<>();
		for (String key : properties.stringPropertyNames()) {
			values.put(key, properties.getProperty(key));
		}
		return values;
	}

	/** The name and version; with {@code detailed}, also the edition and build. */
	public String describe(boolean detailed) {
		String text = getName() + " " + getVersion();
		return detailed ? text + " " + getEdition() + " " + getBuild() : text;
	}
}
