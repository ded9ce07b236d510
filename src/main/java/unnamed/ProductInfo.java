package unnamed;

/** The name and version of the installed product. */
public class ProductInfo {
	private final String name;
	private final String version;

	public ProductInfo(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}
}
