package unnamed;

/**
 * Drop listener of the export options of {@link ExportWindow}: a folder dropped there is taken as a dropped path.
 */
class OptionsDropListener extends PathDropListener {

	OptionsDropListener(ExportWindow window) {
		super(window);
	}
}
