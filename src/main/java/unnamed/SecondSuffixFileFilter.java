/*
 * Accepts every directory, and any file whose lowercased name ends with a suffix decoded once at
 * class load by XOR-ing each character with a constant combined with a repeating seven-entry key.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class SecondSuffixFileFilter implements FileFilter
{
	private static final String suffix;
	static
	{
		// Decodes the suffix string.
		char[] chars = "".toCharArray();
		int[] keys = { 36, 77, 107, 3, 64, 92, 126 };
		int i = 0;
		while(i < chars.length)
		{
			// i % 7 cycles the key, so character 7 reuses keys[0].
			chars[i] = (char) (chars[i] ^ (104 ^ keys[i % 7]));
			i++;
		}
		suffix = new String(chars).intern();
	}
	
	@Override
	public boolean accept(File f)
	{
		if(f.isDirectory())
		{
			return true;
		}
		String name = f.getName().toLowerCase();
		if (name.endsWith(suffix))
		{
			return true;
		}
		return false;
	}
}
