package unnamed;

import java.awt.Color;

import cadex.ModelData_Appearance;
import cadex.ModelData_Part;
import cadex.ModelData_Transformation;

/**
 * Writes a CAD part as a data item through the export that walks it: named after the part, placed by the
 * instances above it, in the colour of its appearance.
 */
public class PartVisitor implements ModelData_Part.Visitor {
	private final ModelData_Transformation transform;
	private final ExportSettings settings;
	private final ModelData_Appearance appearance;

	public PartVisitor(ModelData_Transformation transform, ExportSettings settings, ModelData_Appearance appearance) {
		this.transform = transform;
		this.settings = settings;
		this.appearance = appearance;
	}

	@Override
	public void Visit(ModelData_Part part) {
		DataItem item = new DataItem(part.Name().toString());
		item.getPlacement().getMatrix().set(transform.Matrix());
		Color color = appearance == null ? null : SceneExporter.elementColor(part);
		settings.getExporter().writeItem(item, color, settings.getPartIndex());
	}
}
