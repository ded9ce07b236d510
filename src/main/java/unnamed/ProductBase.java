package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import ranges.Matrix;

/**
 * A project read from its project file, a properties file whose keys are the names of the
 * {@link ProductInfo} getters ({@code name}, {@code title}, {@code organization}, ...). Lists
 * ({@code programs}, {@code files}) are comma-separated; a project without {@code programs} has
 * no protection. Folders are taken relative to the project file's folder.
 */
public class ProductBase implements ProductInfo {
	private final Path file;
	private final Properties properties;
	private PageEntry entry;

	public ProductBase(Path file, Properties properties) {
		this.file = file.toAbsolutePath();
		this.properties = properties;
	}

	/** Reads the project file {@code file}. */
	public static ProductBase read(Path file) throws IOException {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			properties.load(reader);
		}
		return new ProductBase(file, properties);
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

	public PageEntry getEntry() {
		return entry;
	}

	@Override
	public Object getId() {
		String id = text("id");
		return id.isEmpty() ? getName() : id;
	}

	@Override
	public String getName() {
		String name = text("name");
		return name.isEmpty() ? DataDirectories.baseName(file.getFileName().toString()) : name;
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

	@Override
	public String getTitle() {
		return text("title");
	}

	@Override
	public String getSubtitle() {
		return text("subtitle");
	}

	@Override
	public String getDetail() {
		return text("detail");
	}

	@Override
	public String getSourceText() {
		String source = text("source");
		return source.isEmpty() ? file.toString() : source;
	}

	@Override
	public URL getSource() {
		try {
			return text("source").isEmpty() ? file.toUri().toURL() : new URL(text("source"));
		} catch (MalformedURLException e) {
			return null;
		}
	}

	@Override
	public ProjectSecurity getSecurity() {
		if (text("programs").isEmpty()) {
			return null;
		}
		return new ProjectSecurity(new LinkedHashSet<>(list("programs")), list("files"));
	}

	@Override
	public Path getBaseDir() {
		return file.getParent();
	}

	@Override
	public void setEntry(PageEntry entry) {
		this.entry = entry;
	}

	@Override
	public boolean isProtected() {
		return Boolean.parseBoolean(text("protected"));
	}

	@Override
	public boolean isEncrypted() {
		return Boolean.parseBoolean(text("encrypted"));
	}

	@Override
	public boolean requiresLicense() {
		return Boolean.parseBoolean(text("requiresLicense"));
	}

	@Override
	public Path getHomePath() {
		return getBaseDir().resolve(text("home"));
	}

	@Override
	public Path getInstallPath() {
		return getBaseDir().resolve(text("install"));
	}

	@Override
	public String getOrganization() {
		return text("organization");
	}

	@Override
	public String getProjectId() {
		return text("projectId");
	}

	@Override
	public String getLicenseInfo(boolean withKey) {
		String info = getOrganization() + " " + getProjectId();
		return withKey ? info + " " + text("licenseKey") : info;
	}

	@Override
	public String getProductName() {
		return text("productName");
	}

	@Override
	public String getVersion() {
		return text("version");
	}

	@Override
	public String getEdition() {
		return text("edition");
	}

	@Override
	public String getVendor() {
		return text("vendor");
	}

	@Override
	public String getBuild() {
		return text("build");
	}

	@Override
	public String getPlatform() {
		return text("platform");
	}

	@Override
	public String getLocale() {
		return text("locale");
	}

	@Override
	public String getArch() {
		return text("arch");
	}

	@Override
	public String getRelease() {
		return text("release");
	}

	@Override
	public String getSupport() {
		return text("support");
	}
}
