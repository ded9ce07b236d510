package unnamed;

/**
 * What the footer of an indexed tree's data file lists: the bytes of its nodes' data and their number.
 */
public class FooterInfo {

	public final long length;
	public final long count;

	public FooterInfo(long length, long count) {
		this.length = length;
		this.count = count;
	}
}
