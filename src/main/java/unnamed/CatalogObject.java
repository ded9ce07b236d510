package unnamed;

/** An object of a data catalog. */
public interface CatalogObject {
	/** The catalog the object belongs to; null when it belongs to none. */
	Catalog getCatalog();
}
