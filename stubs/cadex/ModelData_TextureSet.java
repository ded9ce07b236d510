/*
 * Stand-in for the CAD exchange SDK (not served by any registry): a plain in-memory scene graph that the
 * project's code walks. Written from the project's calls; it reads no CAD file.
 */
package cadex;

import java.util.ArrayList;
import java.util.List;

/** The textures of an appearance. */
public class ModelData_TextureSet {
	/** Goes through the textures of a set. */
	public static class TextureIterator {
		private final List<ModelData_Texture> textures;
		private int next;

		public TextureIterator(ModelData_TextureSet set) {
			textures = set.textures;
		}

		public boolean HasNext() {
			return next < textures.size();
		}

		public ModelData_Texture Next() {
			return textures.get(next++);
		}
	}

	private final List<ModelData_Texture> textures = new ArrayList<>();

	public void Add(ModelData_Texture texture) {
		textures.add(texture);
	}
}
