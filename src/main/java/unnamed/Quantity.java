package unnamed;

import java.util.Locale;

/**
 * A value with its unit.
 *
 * @param <U> the unit type
 */
public class Quantity<U extends UnitType> extends Number {

	private static final long serialVersionUID = 1L;

	/** What a quantity measures. */
	public enum Type {
		LENGTH,
		SURFACE,
		VOLUME,
		ANGLE,
		TIME
	}

	private final U unit;
	private final double value;

	public Quantity(U unit, double value) {
		this.unit = unit;
		this.value = value;
	}

	/**
	 * The number that a value stands for in {@code unit}: a quantity converted to it (when a unit is given), a number
	 * as it is, a boolean as 1 or 0, a text parsed.
	 *
	 * @throws NumberFormatException when the value is a text that is no number
	 */
	public static Number toNumber(Object value, UnitType unit) {
		if (value instanceof Quantity<?> quantity && unit != null) {
			return quantity.convertTo(unit);
		}
		if (value instanceof Number number) {
			return number;
		}
		if (value instanceof Boolean flag) {
			return flag ? 1 : 0;
		}
		return Numbers.parse(String.valueOf(value));
	}

	/** What this quantity measures: the type of its unit. */
	public Type getType() {
		return unit.getType();
	}

	/**
	 * This quantity in {@code target} units.
	 *
	 * @throws IllegalArgumentException when {@code target} measures something else
	 */
	public <V extends UnitType> Quantity<V> convertTo(V target) {
		if (target.getType() != unit.getType()) {
			throw new IllegalArgumentException(unit.getType() + " -> " + target.getType());
		}
		return new Quantity<>(target, value * unit.getFactor() / target.getFactor());
	}

	/**
	 * The value with at most {@code precision} decimals in {@code locale}, followed by
	 * the unit's symbol.
	 */
	public String format(int precision, Locale locale) {
		return NumberFormatter.format(value, precision, 0, locale) + " " + unit.getSymbol();
	}

	/** The value with at most {@code precision} decimals in the default locale, followed by the unit's symbol. */
	public String format(int precision) {
		return format(precision, Locale.getDefault());
	}

	/** Same as {@link #convertTo(UnitType)}. */
	public <V extends UnitType> Quantity<V> convert(V target) {
		return convertTo(target);
	}

	@Override
	public int intValue() {
		return (int) value;
	}

	@Override
	public long longValue() {
		return (long) value;
	}

	@Override
	public float floatValue() {
		return (float) value;
	}

	@Override
	public double doubleValue() {
		return value;
	}

	public U getUnit() {
		return unit;
	}

	/** This quantity as a plain number: {@link #format()} gives it without the unit. */
	public Quantity<U> getNumber() {
		return this;
	}

	/** The value with at most three decimals in the translator's locale. */
	public String format() {
		return NumberFormatter.format(value, 3, 0, Translator.getLocale());
	}
}
