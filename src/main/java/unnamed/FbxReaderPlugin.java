package unnamed;

/** The reader plug-in of the CAD format that {@link cadex.FBX_Reader} reads. */
public class FbxReaderPlugin extends CadReaderPlugin {

	public FbxReaderPlugin() {
		super(cadex.FBX_Reader.class);
	}
}
