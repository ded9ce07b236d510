package unnamed;

import java.awt.Color;

import cadex.ModelData_Assembly;

/**
 * A named assembly that an export has entered, with its colour.
 */
public class AssemblyFrame {
	private final ModelData_Assembly assembly;
	public final String name;
	public final Color color;

	public AssemblyFrame(ModelData_Assembly assembly) {
		this.assembly = assembly;
		this.name = assembly.Name().toString();
		this.color = SceneExporter.elementColor(assembly);
	}

	/** Whether the export leaves this assembly. */
	public boolean matches(ModelData_Assembly other) {
		return assembly == other;
	}
}
