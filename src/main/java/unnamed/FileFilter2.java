/*
 * Callback deciding whether a given ImageFlag is accepted.
 */
package unnamed;

public abstract interface FileFilter2 {
	public abstract boolean accept(ImageFlag pathname);
}
