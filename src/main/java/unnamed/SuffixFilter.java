/*
 * Passes every directory and any file whose lowercased name ends with the stored suffix, so the
 * file name's case does not affect a match.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

@SuppressWarnings({"AnonymousInnerClassMayBeStatic", "ClassContainsTooManyMethods"})
class SuffixFilter implements FileFilter {
	@Override
	public boolean accept(File pathname) {
		return pathname.isDirectory() || pathname.getName().toLowerCase().endsWith(suffix);
	}

	private static final String suffix;

	static {
		int[] mask = {30, 101, 42, 66, 37, 42, 95};
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			// Each char is XORed with 17 XOR the mask entry at i mod 7, so the seven-entry mask
			// repeats.
			chars[i] = (char) (chars[i] ^ (17 ^ mask[i % 7]));
			i++;
		}
		suffix = new String(chars).intern();
	}
}
