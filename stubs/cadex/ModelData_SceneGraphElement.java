/*
 * Stand-in for the CAD exchange SDK (not served by any registry): a plain in-memory scene graph that the
 * project's code walks. Written from the project's calls; it reads no CAD file.
 */
package cadex;

/** A named element of the scene graph, with its properties and appearance (each may be missing). */
public abstract class ModelData_SceneGraphElement {
	private final Base_UTF16String name;
	private ModelData_PropertyTable properties;
	private ModelData_Appearance appearance;

	protected ModelData_SceneGraphElement(String name) {
		this.name = new Base_UTF16String(name);
	}

	public Base_UTF16String Name() {
		return name;
	}

	public ModelData_PropertyTable Properties() {
		return properties;
	}

	public void SetProperties(ModelData_PropertyTable properties) {
		this.properties = properties;
	}

	public ModelData_Appearance Appearance() {
		return appearance;
	}

	public void SetAppearance(ModelData_Appearance appearance) {
		this.appearance = appearance;
	}

	/** The id of the element's kind. */
	public abstract int TypeId();

	/** Walks this element and the elements under it. */
	public abstract void Accept(ModelData_Model.VoidElementVisitor visitor);
}
