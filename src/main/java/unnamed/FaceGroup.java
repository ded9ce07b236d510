package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named group of the faces of a mesh. */
public class FaceGroup {
	public final String name;
	public final List<FaceIndex> faces = new ArrayList<>();

	public FaceGroup(String name) {
		this.name = name;
	}

	public void add(FaceIndex face) {
		faces.add(face);
	}
}
