/*
 * Stand-in for the CAD exchange SDK (not served by any registry): a plain in-memory scene graph that the
 * project's code walks. Written from the project's calls; it reads no CAD file.
 */
package cadex;

import java.util.ArrayList;
import java.util.List;

/** A scene graph: its root elements. */
public class ModelData_Model {
	/** Walks a scene graph; every step does nothing unless a subclass says otherwise. */
	public static class VoidElementVisitor {
		public void Apply(ModelData_Part part) {
		}

		/** @return whether the assembly's instances are walked */
		public boolean VisitEnter(ModelData_Assembly assembly) {
			return true;
		}

		public void VisitLeave(ModelData_Assembly assembly) {
		}

		/** @return whether the instance's element is walked */
		public boolean VisitEnter(ModelData_Instance instance) {
			return true;
		}

		public void VisitLeave(ModelData_Instance instance) {
		}
	}

	private final List<ModelData_SceneGraphElement> roots = new ArrayList<>();

	public void AddRoot(ModelData_SceneGraphElement root) {
		roots.add(root);
	}

	public void Accept(VoidElementVisitor visitor) {
		for (ModelData_SceneGraphElement root : roots) {
			root.Accept(visitor);
		}
	}
}
