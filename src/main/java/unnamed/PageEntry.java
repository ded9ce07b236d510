package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * An entry of a page catalogue: a project's pages, where they lie, and their rank in the list of
 * recent projects. Its id is its name followed by its project's key.
 */
public class PageEntry implements FileService {
	private String name;
	private ProductInfo productInfo;
	private Object productId;
	private String key;
	private Path path;
	private String folder = "";
	private String subpath = "";
	private Path location;
	private String code = "";
	private String label = "";
	private String description = "";
	private int rank;
	private boolean readOnly;
	private String kind = "";
	private String value = "";

	public PageEntry(String name, ProductInfo info) {
		this.name = name;
		this.productInfo = info;
	}

	/**
	 * Reads the entries of a catalogue file as {@link PageCatalog#export} writes it: each element
	 * under the root is an entry, with its code and label as its first two attributes and its
	 * catalogue file name, description, location, rank, kind and value as its child elements in
	 * that order.
	 *
	 * @param info the project of the entries; null when unknown
	 */
	public static List<PageEntry> parse(File file, ProductInfo info)
			throws SAXException, IOException, ParserConfigurationException {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		List<PageEntry> entries = new ArrayList<>();
		for (Node node = doc.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				entries.add(read((Element) node, info));
			}
		}
		return entries;
	}

	private static PageEntry read(Element element, ProductInfo info) {
		List<String> texts = new ArrayList<>();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				texts.add(child.getTextContent().trim());
			}
		}
		while (texts.size() < 6) {
			texts.add("");
		}
		PageEntry entry = new PageEntry(texts.get(0), info);
		entry.code = element.getAttributes().getLength() > 0 ? element.getAttributes().item(0).getNodeValue() : "";
		entry.label = element.getAttributes().getLength() > 1 ? element.getAttributes().item(1).getNodeValue() : "";
		entry.description = texts.get(1);
		entry.location = texts.get(2).isEmpty() ? null : Paths.get(texts.get(2));
		entry.rank = (int) Strings2.parseNumber(texts.get(3).isEmpty() ? "0" : texts.get(3));
		entry.kind = texts.get(4);
		entry.value = texts.get(5);
		return entry;
	}

	/** The catalogue key: the name followed by the project's key. */
	public String getId() {
		return productInfo == null ? name : name + productInfo.getKey(true);
	}

	public String getName() {
		return name;
	}

	public Integer getSortKey() {
		return rank;
	}

	public void setProductInfo(ProductInfo info) {
		this.productInfo = info;
	}

	public void setProductId(Object productId) {
		this.productId = productId;
	}

	public Object getProductId() {
		return productId;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	/** The project's folder. */
	public Path getPath() {
		return path;
	}

	/** Sets where the pages lie. */
	public void setLocation(Path location) {
		this.location = location;
	}

	/** Sets where the pages lie, as the folder's text. */
	public void setDirectory(String directory) {
		this.location = Paths.get(directory);
	}

	/** Whether the pages are those of the project's own folder, which are only read (not a new folder). */
	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setSubpath(String subpath) {
		this.subpath = subpath;
	}

	/** Works out the location of the pages: the path, its folder and sub-path. */
	public void build() {
		if (path != null) {
			location = path.resolve(folder).resolve(subpath).normalize();
		}
	}

	/** The entry once built. */
	public PageEntry getResult() {
		return this;
	}

	public String getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	/** Where the pages lie; the path until the entry is built. */
	public Path getLocation() {
		return location != null ? location : path;
	}

	@Override
	public Path getDirectory() {
		return getLocation();
	}

	public int getRank() {
		return rank;
	}

	public String getKind() {
		return kind;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name;
	}
}
