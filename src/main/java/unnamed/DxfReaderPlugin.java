package unnamed;

/** The reader plug-in of the CAD format that {@link cadex.DXF_Reader} reads. */
public class DxfReaderPlugin extends CadReaderPlugin {

	public DxfReaderPlugin() {
		super(cadex.DXF_Reader.class);
	}
}
