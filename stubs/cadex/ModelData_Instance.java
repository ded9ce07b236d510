/*
 * Stand-in for the CAD exchange SDK (not served by any registry): a plain in-memory scene graph that the
 * project's code walks. Written from the project's calls; it reads no CAD file.
 */
package cadex;

/** An element placed by a transformation (none: where it stands). */
public class ModelData_Instance extends ModelData_SceneGraphElement {
	private final ModelData_SceneGraphElement reference;
	private final ModelData_Transformation transformation;

	public ModelData_Instance(ModelData_SceneGraphElement reference, ModelData_Transformation transformation, String name) {
		super(name);
		this.reference = reference;
		this.transformation = transformation;
	}

	public static int GetTypeId() {
		return 2;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	public boolean HasTransformation() {
		return transformation != null;
	}

	public ModelData_Transformation Transformation() {
		return transformation;
	}

	@Override
	public void Accept(ModelData_Model.VoidElementVisitor visitor) {
		if (visitor.VisitEnter(this)) {
			reference.Accept(visitor);
		}
		visitor.VisitLeave(this);
	}
}
