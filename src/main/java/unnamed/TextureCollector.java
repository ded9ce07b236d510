/*
 * Visits textures for one fixed appearance. Each visited texture's file path is put into the
 * shared map under that appearance, so a later texture of the same appearance replaces the earlier
 * path.
 */
package unnamed;

import java.nio.file.Path;
import java.util.Map;

import cadex.ModelData_Appearance;
import cadex.ModelData_Texture;

/**
 * Notes the image file of an appearance's texture.
 */
public class TextureCollector implements ModelData_Texture.Visitor {
	private final ModelData_Appearance appearance;
	private final Map<ModelData_Appearance, Path> paths;

	public TextureCollector(ModelData_Appearance appearance, Map<ModelData_Appearance, Path> paths) {
		this.appearance = appearance;
		this.paths = paths;
	}

	@Override
	public void Visit(ModelData_Texture texture) {
		paths.put(appearance, Path.of(texture.FilePath()));
	}
}
