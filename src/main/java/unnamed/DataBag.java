package unnamed;

import java.util.ArrayList;

/** The bones stored in an attachment of a catalog. */
public class DataBag extends ArrayList<Bone> {
	private static final long serialVersionUID = 1L;
}
