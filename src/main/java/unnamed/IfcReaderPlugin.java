package unnamed;

/** The reader plug-in of the CAD format that {@link cadex.IFC_Reader} reads. */
public class IfcReaderPlugin extends CadReaderPlugin {

	public IfcReaderPlugin() {
		super(cadex.IFC_Reader.class);
	}
}
