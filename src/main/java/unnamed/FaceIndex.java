package unnamed;

import java.util.ArrayList;

/** The vertex indices of one face of a mesh, in order round it. */
public class FaceIndex extends ArrayList<Integer> {
	private static final long serialVersionUID = 1L;
}
