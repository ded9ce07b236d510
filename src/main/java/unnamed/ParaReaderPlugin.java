package unnamed;

/** The reader plug-in of the CAD format that {@link cadex.Para_Reader} reads. */
public class ParaReaderPlugin extends CadReaderPlugin {

	public ParaReaderPlugin() {
		super(cadex.Para_Reader.class);
	}
}
