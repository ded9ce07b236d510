/*
 * Stand-in for the CAD exchange SDK (not served by any registry): a plain in-memory scene graph that the
 * project's code walks. Written from the project's calls; it reads no CAD file.
 */
package cadex;

/** A texture image file. */
public class ModelData_Texture {
	/** Visits a texture. */
	public interface Visitor {
		void Visit(ModelData_Texture texture);
	}

	private final Base_UTF16String name;
	private final String file;

	public ModelData_Texture(String name, String file) {
		this.name = new Base_UTF16String(name);
		this.file = file;
	}

	public Base_UTF16String Name() {
		return name;
	}

	/** The path of the image file. */
	public String FilePath() {
		return file;
	}

	public void Accept(Visitor visitor) {
		visitor.Visit(this);
	}
}
