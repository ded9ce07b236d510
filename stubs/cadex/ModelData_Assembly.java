/*
 * Stand-in for the CAD exchange SDK (not served by any registry): a plain in-memory scene graph that the
 * project's code walks. Written from the project's calls; it reads no CAD file.
 */
package cadex;

import java.util.ArrayList;
import java.util.List;

/** A group of placed instances. */
public class ModelData_Assembly extends ModelData_SceneGraphElement {
	private final List<ModelData_Instance> instances = new ArrayList<>();

	public ModelData_Assembly(String name) {
		super(name);
	}

	public static int GetTypeId() {
		return 1;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	public void AddInstance(ModelData_Instance instance) {
		instances.add(instance);
	}

	@Override
	public void Accept(ModelData_Model.VoidElementVisitor visitor) {
		if (visitor.VisitEnter(this)) {
			for (ModelData_Instance instance : instances) {
				instance.Accept(visitor);
			}
		}
		visitor.VisitLeave(this);
	}
}
