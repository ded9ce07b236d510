package unnamed;

import java.math.BigInteger;
import java.util.function.Supplier;

/**
 * A column of integers packed {@code bitWidth} bits each, low bits first, into words of {@code wordBits}
 * bits; each value is given as {@code bias + raw * scale}. A value cut by the end of a buffer goes on in
 * the next buffer's column, which takes the bits that this one carries.
 */
public class TypedColumn extends Column {
	/** How many bits of a cut value this column carries. */
	int carryBits;
	private BigInteger carry;
	private final int bitWidth;
	private final Supplier<? extends Number> words;
	private final int wordBits;
	private final double bias;
	private final double scale;

	public TypedColumn(int bitWidth, Supplier<? extends Number> words, int capacity, int wordBits, TypedColumn previous,
			double bias, double scale) {
		super(null, capacity);
		this.bitWidth = bitWidth;
		this.words = words;
		this.wordBits = wordBits;
		this.bias = bias;
		this.scale = scale;
		carry = previous == null ? BigInteger.ZERO : previous.carry;
		carryBits = previous == null ? 0 : previous.carryBits;
	}

	@Override
	protected Number read() {
		while (carryBits < bitWidth) {
			carry = carry.or(new BigInteger(words.get().toString()).shiftLeft(carryBits));
			carryBits += wordBits;
		}
		BigInteger raw = carry.and(BigInteger.ONE.shiftLeft(bitWidth).subtract(BigInteger.ONE));
		carry = carry.shiftRight(bitWidth);
		carryBits -= bitWidth;
		return bias + raw.doubleValue() * scale;
	}
}
