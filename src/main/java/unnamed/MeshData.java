package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.TexCoord2f;

import ranges.GeoPoint;
import ranges.Matrix;

/** A mesh to export: vertices, optional texture coordinates, faces in groups, and the named faces. */
public class MeshData {
	public final String name;
	public GeoPoint[] vertices;
	public TexCoord2f[] texCoords;
	public List<FaceGroup> groups;
	/** The names of the faces added one by one, by face number. */
	public final List<String> faceNames = new ArrayList<>();
	private Matrix transform;

	public MeshData(String name) {
		this.name = name;
	}

	/** The transform that {@link #finish} applies to the vertices. */
	public void applyTransform(Matrix transform) {
		this.transform = transform;
	}

	/** Names the face on the layer as face number index; the number of the next face. */
	public int addFace(FaceIndex face, Config2 converter, String layer, String name, int index, List<?> profiles,
			boolean named, double tolerance, double scale, int subdivisions, boolean smooth, Object material) {
		while (faceNames.size() <= index)
			faceNames.add(null);
		faceNames.set(index, layer.isEmpty() ? name : layer + "/" + name);
		return index + 1;
	}

	/** Puts the vertices in place under the transform. */
	public void finish() {
		if (transform == null || vertices == null)
			return;
		for (GeoPoint v : vertices)
			if (v != null)
				transform.transform(v);
	}
}
