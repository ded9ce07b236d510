/*
 * Stand-in for the CAD exchange SDK (not served by any registry): a plain in-memory scene graph that the
 * project's code walks. Written from the project's calls; it reads no CAD file.
 */
package cadex;

/** How an element looks: a colour and textures, each may be missing. */
public class ModelData_Appearance {
	private final ModelData_Color color;
	private final ModelData_TextureSet textureSet;

	public ModelData_Appearance(ModelData_Color color, ModelData_TextureSet textureSet) {
		this.color = color;
		this.textureSet = textureSet;
	}

	/** Copies the colour into target. @return whether there is one */
	public boolean ToColor(ModelData_Color target) {
		if (color == null) {
			return false;
		}
		target.r = color.r;
		target.g = color.g;
		target.b = color.b;
		return true;
	}

	public ModelData_TextureSet TextureSet() {
		return textureSet;
	}
}
