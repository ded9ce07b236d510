/*
 * Stand-in for the CAD exchange SDK (not served by any registry): a plain in-memory scene graph that the
 * project's code walks. Written from the project's calls; it reads no CAD file.
 */
package cadex;

/** A text of the scene graph. */
public class Base_UTF16String {
	private final String text;

	public Base_UTF16String(String text) {
		this.text = text == null ? "" : text;
	}

	public boolean IsEmpty() {
		return text.isEmpty();
	}

	@Override
	public String toString() {
		return text;
	}
}
