package unnamed;

/** The reader plug-in of the CAD format that {@link cadex.STEP_Reader} reads. */
public class StepReaderPlugin extends CadReaderPlugin {

	public StepReaderPlugin() {
		super(cadex.STEP_Reader.class);
	}
}
