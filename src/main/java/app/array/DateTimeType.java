package app.array;

import java.math.BigDecimal;

/**
 * A decimal number, held exactly, as a value type: copy and add (into a target) copy the value.
 */
public final class DateTimeType extends ValueSource<DateTimeType> implements Comparable<DateTimeType>
{
	private BigDecimal value;

	public DateTimeType()
	{
		this.value = BigDecimal.ZERO;
	}

	private DateTimeType(BigDecimal value)
	{
		this.value = value;
	}

	public static DateTimeType of(long value)
	{
		return new DateTimeType(BigDecimal.valueOf(value));
	}

	public static DateTimeType valueOf(long value)
	{
		return of(value);
	}

	public static DateTimeType ofValue(double value)
	{
		return new DateTimeType(BigDecimal.valueOf(value));
	}

	/*
	 * Arithmetic.
	 */

	public static DateTimeType add(DateTimeType a, DateTimeType b)
	{
		return new DateTimeType(a.value.add(b.value));
	}

	/**
	 * a minus b.
	 */
	public static DateTimeType diff(DateTimeType a, DateTimeType b)
	{
		return new DateTimeType(a.value.subtract(b.value));
	}

	/*
	 * Comparison.
	 */

	public static int compare(DateTimeType a, DateTimeType b)
	{
		return a.value.compareTo(b.value);
	}

	public static boolean areEqual(DateTimeType a, DateTimeType b)
	{
		return compare(a, b) == 0;
	}

	public static boolean equal(DateTimeType a, DateTimeType b)
	{
		return compare(a, b) == 0;
	}

	public static boolean isSame(DateTimeType a, DateTimeType b)
	{
		return compare(a, b) == 0;
	}

	public static boolean matches(DateTimeType a, DateTimeType b)
	{
		return compare(a, b) == 0;
	}

	public static boolean isAt(DateTimeType a, DateTimeType b)
	{
		return compare(a, b) == 0;
	}

	public static boolean greaterThan(DateTimeType a, DateTimeType b)
	{
		return compare(a, b) > 0;
	}

	public static boolean exceeds(DateTimeType a, DateTimeType b)
	{
		return compare(a, b) > 0;
	}

	public static boolean isBeyond(DateTimeType a, DateTimeType b)
	{
		return compare(a, b) > 0;
	}

	public static boolean greaterOrEqual(DateTimeType a, DateTimeType b)
	{
		return compare(a, b) >= 0;
	}

	public static boolean lessThan(DateTimeType a, DateTimeType b)
	{
		return compare(a, b) < 0;
	}

	public static boolean lessOrEqual(DateTimeType a, DateTimeType b)
	{
		return compare(a, b) <= 0;
	}

	public static boolean lessThanOrEqual(DateTimeType a, DateTimeType b)
	{
		return compare(a, b) <= 0;
	}

	public static boolean matchesAxis(DateTimeType a, DateTimeType b)
	{
		return compare(a, b) <= 0;
	}

	@Override
	public int compareTo(DateTimeType other)
	{
		return compare(this, other);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof DateTimeType && compare(this, (DateTimeType) obj) == 0;
	}

	@Override
	public int hashCode()
	{
		return value.stripTrailingZeros().hashCode();
	}

	/*
	 * Copies, as a value type copies.
	 */

	public DateTimeType copy()
	{
		return new DateTimeType(value);
	}

	@Override
	public Object cloneValue()
	{
		return copy();
	}

	/**
	 * Stores this value into target.
	 */
	public void add(DateTimeType target)
	{
		target.value = value;
	}

	@Override
	public String toString()
	{
		return value.toPlainString();
	}
}
