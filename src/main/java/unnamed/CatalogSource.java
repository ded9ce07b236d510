package unnamed;

/** A catalogue of page entries kept in a file: its entries by name and project, and the file's name and title. */
public interface CatalogSource {

	/** The entry {@code name} of project {@code info}; null when there is none. */
	FileService find(String name, ProductInfo info);

	/** The name of the catalogue file of the project with configuration {@code settings}. */
	String fileNameFor(Config2 settings);

	boolean isVisible();

	String getFileName();

	String getTitle();
}
