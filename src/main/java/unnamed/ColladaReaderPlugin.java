package unnamed;

/** The reader plug-in of the CAD format that {@link cadex.Collada_Reader} reads. */
public class ColladaReaderPlugin extends CadReaderPlugin {

	public ColladaReaderPlugin() {
		super(cadex.Collada_Reader.class);
	}
}
