package unnamed;

import javax.swing.JTextField;

/**
 * Drop target of the report field of {@link FileComparerFrame}: a dropped file becomes the report file.
 */
public class SecondFileDropHandler extends FirstFileDropHandler {

	private static final long serialVersionUID = 1L;

	public SecondFileDropHandler(FileComparerFrame owner) {
		super(owner);
	}

	@Override
	protected JTextField field() {
		return owner.secondField;
	}
}
