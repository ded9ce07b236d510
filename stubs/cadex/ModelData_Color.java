/*
 * Stand-in for the CAD exchange SDK (not served by any registry): a plain in-memory scene graph that the
 * project's code walks. Written from the project's calls; it reads no CAD file.
 */
package cadex;

/** An RGB colour with components from 0 to 1. */
public class ModelData_Color {
	float r;
	float g;
	float b;

	public ModelData_Color() {
	}

	public ModelData_Color(float r, float g, float b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public float R() {
		return r;
	}

	public float G() {
		return g;
	}

	public float B() {
		return b;
	}
}
