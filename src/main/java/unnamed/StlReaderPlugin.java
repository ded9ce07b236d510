package unnamed;

/** The reader plug-in of the CAD format that {@link cadex.STL_Reader} reads. */
public class StlReaderPlugin extends CadReaderPlugin {

	public StlReaderPlugin() {
		super(cadex.STL_Reader.class);
	}
}
