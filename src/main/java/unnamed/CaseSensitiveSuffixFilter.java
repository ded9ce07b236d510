/*
 * Passes every directory and any file whose name ends with the stored suffix, compared with exact
 * case.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

@SuppressWarnings({"AnonymousInnerClassMayBeStatic", "ClassContainsTooManyMethods"})
class CaseSensitiveSuffixFilter implements FileFilter {
	@Override
	public boolean accept(File pathname) {
		return pathname.isDirectory() || pathname.getName().endsWith(suffix);
	}

	private static final String suffix;

	static {
		int[] mask = {113, 61, 21, 103, 44, 13, 35};
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			// Each char is XORed with 10 XOR the mask entry at i mod 7, so the mask pattern
			// repeats every seven chars.
			chars[i] = (char) (chars[i] ^ (10 ^ mask[i % 7]));
			i++;
		}
		suffix = new String(chars).intern();
	}
}
