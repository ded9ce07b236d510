package unnamed;

import java.awt.Color;
import java.util.Map;
import java.util.regex.Pattern;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TransparencyAttributes;

import ranges.Vec3;

/**
 * Builds the scene's appearances from their keys: a key names the vertex state, the style (when a cached attribute
 * is kept for it), the mesh, the range, the colour, the selection mode and whether points show as disks.
 */
public class AppearanceBuilder {
	private static final String SEPARATOR = "|";

	public static String buildKey(VertexState state, String styleName, String meshName, String range, Color color,
			SelectionMode selectionMode, boolean showAsDisk, Map<String, TransparencyAttributes> transparencies,
			Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines,
			Map<String, PointAttributes> points, Map<String, Material> materials) {
		String style = styleName != null && (transparencies.containsKey(styleName) || polygons.containsKey(styleName)
				|| lines.containsKey(styleName) || points.containsKey(styleName) || materials.containsKey(styleName))
						? styleName
						: "";
		return String.join(SEPARATOR, state.name(), style, meshName == null ? "" : meshName,
				range == null ? "" : range, color == null ? "" : Integer.toString(color.getRGB()),
				selectionMode == null ? "" : selectionMode.name(), Boolean.toString(showAsDisk));
	}

	/**
	 * The appearance of key: its style's cached attributes where kept, else the given line attributes and points of
	 * pointRadius (edgeRadius for a selected vertex); lit in its colour, or the selected colour for a selected
	 * vertex and the hover colour when hovered.
	 */
	public static Appearance build(String key, Map<String, TransparencyAttributes> transparencies,
			Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines,
			Map<String, PointAttributes> points, Map<String, Material> materials, LineAttributes lineAttributes,
			RenderingAttributes renderingAttributes, float pointRadius, float lineRadius, float edgeRadius,
			float shininess) {
		String[] parts = key.split(Pattern.quote(SEPARATOR), -1);
		VertexState state = VertexState.valueOf(parts[0]);
		String style = parts[1];
		Vec3 color = parts[4].isEmpty() ? new Vec3(Color.yellow) : new Vec3(new Color(Integer.parseInt(parts[4])));
		if (state == VertexState.SELECTED_VERTEX)
			color = StyleRegistry.selectedVector;
		else if (state == VertexState.HOVERED)
			color = StyleRegistry.hoverVector;
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(color, ColoringAttributes.NICEST));
		Material material = materials.get(style);
		if (material == null) {
			material = new Material();
			material.setDiffuseColor(color);
			material.setShininess(shininess);
		}
		appearance.setMaterial(material);
		LineAttributes line = lines.get(style);
		if (line == null) {
			line = (LineAttributes) lineAttributes.cloneNodeComponent(true);
			line.setLineWidth(lineRadius);
		}
		appearance.setLineAttributes(line);
		PointAttributes point = points.get(style);
		if (point == null)
			point = new PointAttributes(state == VertexState.SELECTED_VERTEX ? edgeRadius : pointRadius,
					Boolean.parseBoolean(parts[6]));
		appearance.setPointAttributes(point);
		if (polygons.containsKey(style))
			appearance.setPolygonAttributes(polygons.get(style));
		if (transparencies.containsKey(style))
			appearance.setTransparencyAttributes(transparencies.get(style));
		appearance.setRenderingAttributes(renderingAttributes);
		return appearance;
	}
}
