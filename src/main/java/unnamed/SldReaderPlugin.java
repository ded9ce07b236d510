package unnamed;

/** The reader plug-in of the CAD format that {@link cadex.SLD_Reader} reads. */
public class SldReaderPlugin extends CadReaderPlugin {

	public SldReaderPlugin() {
		super(cadex.SLD_Reader.class);
	}
}
