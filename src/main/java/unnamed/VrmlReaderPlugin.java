package unnamed;

/** The reader plug-in of the CAD format that {@link cadex.VRML_Reader} reads. */
public class VrmlReaderPlugin extends CadReaderPlugin {

	public VrmlReaderPlugin() {
		super(cadex.VRML_Reader.class);
	}
}
