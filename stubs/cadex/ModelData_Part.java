/*
 * Stand-in for the CAD exchange SDK (not served by any registry): a plain in-memory scene graph that the
 * project's code walks. Written from the project's calls; it reads no CAD file.
 */
package cadex;

/** A leaf of the scene graph (its geometry is not modelled here). */
public class ModelData_Part extends ModelData_SceneGraphElement {
	/** Visits a part. */
	public interface Visitor {
		void Visit(ModelData_Part part);
	}

	public ModelData_Part(String name) {
		super(name);
	}

	public static int GetTypeId() {
		return 3;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	@Override
	public void Accept(ModelData_Model.VoidElementVisitor visitor) {
		visitor.Apply(this);
	}

	public void Accept(Visitor visitor) {
		visitor.Visit(this);
	}
}
