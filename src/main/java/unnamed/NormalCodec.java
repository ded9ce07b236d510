package unnamed;

/** Packs a unit normal into one int: each component in bits bits, from -1 to 1. */
public class NormalCodec {
	public static int encode(double x, double y, double z, int bits) {
		int max = (1 << bits) - 1;
		int code = 0;
		for (double c : new double[] { x, y, z })
			code = (code << bits) | (int) Math.round((Math.max(-1, Math.min(1, c)) + 1) / 2 * max);
		return code;
	}
}
