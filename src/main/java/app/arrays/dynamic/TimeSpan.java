package app.arrays.dynamic;

import flags.Marker;
import app.dex.util.access.ValueBase;
import encoding.charset.TextBuilder;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.FormatException;
import app.exceptions.InvalidOperationException;
import app.exceptions.OverflowException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

@Marker
public class TimeSpan extends ValueBase<TimeSpan>
    implements Cloneable, Comparable {

    // =========================================================================
    // STATIC FIELDS
    // =========================================================================

    ///
    /// The maximum time span value.
    ///
    public static TimeSpan MaxValue = new TimeSpan(Long.MAX_VALUE);

    ///
    /// The minimum time span value.
    ///
    public static TimeSpan MinValue = new TimeSpan(Long.MIN_VALUE);

    ///
    /// The time span value of zero.
    ///
    public static TimeSpan Zero = new TimeSpan(0L);

    /**
     * Identity-based set of the shared constants that copyValueTo refuses to overwrite. Identity
     * is used rather than equals, so a separate instance with the same ticks, such as new
     * TimeSpan(0L), stays writable while Zero itself cannot be changed.
     */
    private static final Set<TimeSpan> readOnlyValues =
        Collections.newSetFromMap(new IdentityHashMap<TimeSpan, Boolean>());

    // =========================================================================
    // STATIC CONSTRUCTOR
    // =========================================================================

    static {
        // Static initializers run in textual order, so this runs after the three constants above
        // exist. Moving it above them would add nulls instead.
        readOnlyValues.addAll(Arrays.asList(MaxValue, MinValue, Zero));
    }

    // =========================================================================
    // CONSTRUCTORS
    // =========================================================================

    ///
    /// A default constructor.
    ///
    public TimeSpan() {
    }

    ///
    /// Initializes a new instance of the `TimeSpan` structure to a specified
    /// number of hours, minutes, and seconds.
    ///
    /// @param hours The number of hours.
    /// @param minutes The number of minutes.
    /// @param seconds The number of seconds.
    ///
    public TimeSpan(final int hours, final int minutes, final int seconds) {
        // Out-parameter for buildTicks. throwOnError is true, so an out-of-range combination
        // throws ArgumentOutOfRangeException.
        final long[] ticksOut = new long[] { this.ticks };

        buildTicks(
           0, hours, minutes, seconds, 0, true, ticksOut
        );

        this.ticks = ticksOut[0];
    }

    ///
    /// Initializes a new instance of the `TimeSpan` structure to a specified
    /// number of days, hours, minutes, and seconds.
    ///
    /// @param days The number of days.
    /// @param hours The number of hours.
    /// @param minutes The number of minutes.
    /// @param seconds The number of seconds.
    ///
    public TimeSpan(
              final int days,
              final int hours,
              final int minutes,
              final int seconds) {
        final long[] ticksOut = new long[] { this.ticks };

        buildTicks(
           days, hours, minutes, seconds, 0, true, ticksOut
        );

        this.ticks = ticksOut[0];
    }

    ///
    /// Initializes a new instance of the `TimeSpan` structure to a specified
    /// number of *ticks*.
    ///
    /// @param ticks A time period expressed in *ticks*.
    ///
    public TimeSpan(final long ticks) {
        this.ticks = ticks;
    }

    // =========================================================================
    // OPERATORS
    // =========================================================================

    ///
    /// Indicates whether a time span is greater than a second time span.
    ///
    /// @param l A time span.
    /// @param r A time span.
    /// @return `true` if `l` is greater than `r`; otherwise, `false`.
    ///
    public static boolean greaterThan(final TimeSpan l, final TimeSpan r) {
        // A null on either side gives false instead of throwing.
        return l != null && r != null && (l.ticks > r.ticks);
    }

    ///
    /// Indicates whether a time span is less than a second time span.
    ///
    /// @param l A time span.
    /// @param r A time span.
    /// @return `true` if `l` is less than `r`; otherwise, `false`.
    ///
    public static boolean lessThan(final TimeSpan l, final TimeSpan r) {
        return l != null && r != null && (l.ticks < r.ticks);
    }

    ///
    /// Converts the string representation of a time interval to its
    /// `TimeSpan` equivalent.
    ///
    /// @param s A string that specifies a time interval.
    /// @return A value that represents the time interval specified by `s`.
    ///
    public static TimeSpan parse(final String s) {
        if(s == null) throw new ArgumentNullException("s");

        final TimeSpan result = new TimeSpan();
        final Parser parser = new Parser(s);
        final TimeSpan[] holder = { result };
        // suppressErrors is false, so bad input throws FormatException or OverflowException.
        parser.tryParse(false, holder);
        // On success, tryParse stores a new instance in holder[0], so the value is copied back
        // into result.
        holder[0].copyValueTo(result);
        return result;
    }

    ///
    /// Constructs a time span from a *tick* value.
    ///
    /// @param ticks A time period expressed in *ticks*.
    /// @return A time period expressed in *ticks*.
    ///
    public static TimeSpan fromTicks(final long ticks) {
        return new TimeSpan(ticks);
    }

    ///
    /// Constructs a time span from a given number of milliseconds (given as a
    /// double).
    ///
    /// @param millis The time in milliseconds.
    /// @return A `TimeSpan` representing the milliseconds.
    /// @throws ArgumentRangeException If `millis` is NaN.
    ///
    public static TimeSpan fromMilliseconds(final double millis) {
        return fromScaled(millis, 10000L);
    }

    ///
    /// Constructs a time span from a given number of days (given as a double).
    ///
    /// @param value A number of days.
    /// @return A `TimeSpan` representing the days.
    /// @throws ArgumentRangeException If `value` is NaN.
    ///
    public static TimeSpan fromDays(final double value) {
        return fromScaled(value, 864000000000L);
    }

    ///
    /// Indicates whether two specified values are equal.
    ///
    /// @param l The first value to compare.
    /// @param r The second value to compare.
    /// @return `true` if `l` and `r` are equal; otherwise, `false`.
    ///
    public static boolean areEqual(final TimeSpan l, final TimeSpan r) {
        return l.ticks == r.ticks;
    }

    // =========================================================================
    // STATIC METHODS
    // =========================================================================

    ///
    /// Constructs a time span from a value given in units of `scale` ticks.
    ///
    /// @param value A value in units of `scale` ticks.
    /// @param scale The number of ticks per unit of `value`.
    /// @return A `TimeSpan` representing the scaled value.
    /// @throws ArgumentRangeException If `value` is NaN.
    /// @throws OverflowException On overflow.
    ///
    private static TimeSpan fromScaled(final double value, final long scale) {
        if(DoubleUtils.isNaN(value))
           throw new ArgumentRangeException(
              "Value cannot be NaN.", "value"
           );

        // NaN is rejected separately above so that it gets ArgumentRangeException. Infinities and
        // values beyond the long limits get OverflowException here.
        if(
           DoubleUtils.isNegativeInfinity(value) ||
           DoubleUtils.isPositiveInfinity(value) ||
           value < MinValue.getTicks() ||
           value > MaxValue.getTicks()
        )
           throw new OverflowException(
              "Outside range [MinValue,MaxValue]"
           );

        // Rounds to whole milliseconds before converting to ticks.
        final BigDecimal v = BigDecimal
           .valueOf(value * (scale / 10000L))
           .setScale(0, BigDecimal.ROUND_HALF_UP)
           .multiply(BigDecimal.valueOf(10000L));

        // longValue would silently keep only the low 64 bits of an out-of-range value, so the
        // range is checked on the BigDecimal first.
        if(
           v.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) > 0 ||
           v.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) < 0
        )
           throw new OverflowException("Resulting timespan is too big.");

        // fromMilliseconds(1.5) rounds 1.5 ms half-up to 2 ms, giving 20,000 ticks. fromDays(0.5)
        // is 0.5 × 86,400,000 ms = 43,200,000 ms, or 432,000,000,000 ticks. Halves round away from
        // zero, so -1.5 ms becomes -20,000 ticks.
        return new TimeSpan(v.longValue());
    }

    ///
    /// Builds timespan ticks from given parts.
    ///
    /// @param days The number of days.
    /// @param hours The number of hours.
    /// @param minutes The number of minutes.
    /// @param seconds The number of seconds.
    /// @param milliseconds The number of milliseconds.
    /// @param throwOnError
    ///    `true` to throw an exception on error.
    /// @param ticksOut
    ///    An array of one item to store the resulting ticks.
    /// @return `true` on success, `false` on overflow.
    ///
    static boolean buildTicks(
                     final int days,
                     final int hours,
                     final int minutes,
                     final int seconds,
                     final int milliseconds,
                     final boolean throwOnError,
                     final long[] ticksOut) {
        final long totalSeconds = hours * 3600L +
                                  minutes * 60L +
                                  seconds;
        final long totalMilliSeconds =
           totalSeconds * 1000L + milliseconds;

        long ticks = totalMilliSeconds * 10000L;
        // Cleared before the overflow checks, so a false return always leaves 0 in ticksOut.
        ticksOut[0] = 0L;

        final boolean overflow;

        // 864,000,000,000 ticks is one day (86,400 s × 10,000,000). The day term is added
        // separately, and the sum counts as overflowed when it moves against the sign of the day
        // term. Parts whose ticks cannot fit in a long count as overflowed before any multiplication
        // is used.
        if(
           Math.abs(totalMilliSeconds) > Long.MAX_VALUE / 10000L ||
           Math.abs((long)days) > Long.MAX_VALUE / 864000000000L
        ) {
            overflow = true;
        } else if(days > 0) {
            final long t = ((long)days) * 864000000000L;

            if(ticks < 0) {
                final long oldTicks = ticks;
                ticks = t + ticks;

                overflow = oldTicks > ticks;
            } else {
                ticks += t;
                overflow = ticks < 0;
            }
        } else if(days < 0) {
            final long t = ((long)days) * 864000000000L;

            if(ticks > 0) {
                final long oldTicks = ticks;
                ticks = t + ticks;

                overflow = oldTicks < ticks;
            } else {
                ticks += t;
                overflow = ticks > 0;
            }
        } else overflow = false;

        if(overflow) {
            // With throwOnError false, as the parser passes it, the caller gets false instead of
            // an exception.
            if(throwOnError)
               throw new ArgumentOutOfRangeException(
                  "The timespan is too big or too small."
               );

            return false;
        }

        ticksOut[0] = ticks;
        return true;
    }

    ///
    /// Returns a comparison of two timespans.
    ///
    /// @param left A timespan to compare.
    /// @param right A timespan to compare.
    /// @return `-1` if `left` is lesser than `right`, `1`
    ///         if `left` is greater than right or `0` when they are equal.
    ///
    public static int compareTicks(final TimeSpan left, final TimeSpan right) {
        //
        // Returning left-right would not suffice as the result would simply
        // wrap around.
        //
        final long l = left.ticks;
        final long r = right.ticks;

        if(l < r) return -1;
        if(l > r) return 1;
        return 0;
    }

    // =========================================================================
    // COMMON METHODS
    // =========================================================================

    ///
    /// Copies the value of this instance to `output`.
    ///
    /// @param output A holder for the value to clone into.
    ///
    @Override
    public void accept(final Object output) {
        // Throws ClassCastException when output is not a TimeSpan.
        copyValueTo((TimeSpan)output);
    }

    ///
    /// Copies the value of this instance to `output`.
    ///
    /// @param output A holder for the value to clone into.
    /// @throws InvalidOperationException If `output` is a read-only value.
    ///
    public void copyValueTo(final TimeSpan output) {
        // Only the three shared constants are rejected. Other instances, including those from
        // copy(), are writable.
        if(readOnlyValues.contains(output))
           throw new InvalidOperationException(
              "Cannot clone into read-only value"
           );

        output.ticks = ticks;
    }

    ///
    /// Compares this value to `other`.
    ///
    /// @param other Another value.
    /// @return A value that indicates the relative order of the objects
    ///         being compared.
    ///
    public int compareValue(final TimeSpan other) {
        // A null other sorts before any value.
        if(other == null)
           return 1;

        return compareTicks(copy(), other.copy());
    }

    // =========================================================================
    // ACCESSORS
    // =========================================================================

    ///
    /// Gets the number of ticks measured in seconds that represent the value
    /// of current `TimeSpan` structure.
    ///
    public int getSeconds() {
        // 600,000,000 ticks is one minute and 10,000,000 ticks is one second. For 1 day 2 h 3 min
        // 4 s (937,840,000,000 ticks), getDays, getHours, getMinutes and getSeconds give 1, 2, 3
        // and 4. Java's % keeps the dividend's sign, so every component is negative for negative
        // spans.
        return (int)((ticks % 600000000L) / 10000000L);
    }

    ///
    /// Gets the value of the current `TimeSpan` structure expressed in
    /// whole and fractional days.
    ///
    public double getTotalDays() {
        // 8.64E11 ticks per day. The double result carries only about 15-16 significant digits, so
        // very large tick counts lose their low-order ticks.
        return ticks / 8.64E11;
    }

    ///
    /// Gets the number of *ticks* measured in hours that represent the value
    /// of the current `TimeSpan` structure.
    ///
    public int getHours() {
        return (int)((ticks % 864000000000L) / 36000000000L);
    }

    ///
    /// Gets the number of whole days of the current `TimeSpan` structure.
    ///
    public int getDays() {
        // Division truncates toward zero. For -36 hours (-1,296,000,000,000 ticks) this gives -1
        // day, and the remaining -12 hours come from getHours.
        return (int)(ticks / 864000000000L);
    }

    ///
    /// Gets the minutes component of the current `TimeSpan` structure.
    ///
    public int getMinutes() {
        return (int)((ticks % 36000000000L) / 600000000L);
    }

    // =========================================================================
    // PUBLIC METHODS
    // =========================================================================

    @Override
    public Object clone() {
        return copy();
    }

    ///
    /// Compares this instance to a specified object and returns an integer
    /// that indicates whether this instance is earlier than, the same as, or
    /// later than the specified object.
    ///
    /// @param other An object to compare.
    /// @return An integer that indicates whether this instance is earlier
    ///         than, the same as, or later than `other`.
    ///
    @Override
    public int compareTo(final Object other) {
        return compareValue((TimeSpan)other);
    }

    @Override
    public boolean equals(final Object other) {
        // instanceof is false for null, so equals(null) is false. hashCode also uses only ticks,
        // keeping the two consistent.
        if(!(other instanceof TimeSpan))
           return false;

        return this.ticks == ((TimeSpan)other).ticks;
    }

    ///
    /// Formats this value as `[-][d.]hh:mm:ss[.fffffff]`.
    ///
    @Override
    public String toString() {
        final TextBuilder builder = new TextBuilder(14);

        // The sign is written once, and each component is printed as its absolute value, because
        // the getters return negative parts for negative spans. For example, -(1 day 2 h 3 min 4.5
        // s) prints as "-1.02:03:04.5000000".
        if(ticks < 0L) {
            builder.appendChar('-');
        }

        if(getDays() != 0) {
            builder.appendInt(Math.abs(getDays()));
            builder.appendChar('.');
        }

        builder.appendString(IntFormatter.format(Math.abs(getHours()), "D2"));
        builder.appendChar(':');
        builder.appendString(IntFormatter.format(Math.abs(getMinutes()), "D2"));
        builder.appendChar(':');
        builder.appendString(IntFormatter.format(Math.abs(getSeconds()), "D2"));

        // This is the remainder within one second. It is printed as seven digits of 100-ns ticks
        // and omitted when zero.
        final int fraction = (int)Math.abs(ticks % 10000000L);

        if(fraction != 0) {
            builder.appendChar('.');
            builder.appendString(IntFormatter.format(fraction, "D7"));
        }

        return builder.toString();
    }

    // =========================================================================
    // OVERRIDDEN METHODS
    // =========================================================================

    @Override
    public int hashCode() {
        return HashUtils.hashLong(this.ticks);
    }

    @Override
    public Object duplicate() {
        return copy();
    }

    ///
    /// Returns a new instance of this value with the inner value copied into.
    ///
    /// @return  A copy of this instance.
    ///
    public TimeSpan copy() {
        // A fresh instance is never in readOnlyValues, so copyValueTo cannot throw here.
        final TimeSpan result = new TimeSpan();
        copyValueTo(result);
        return result;
    }

    // =========================================================================
    // ACCESSORS
    // =========================================================================

    ///
    /// Gets the value of the current `TimeSpan` structure expressed in
    /// whole and fractional *seconds*.
    ///
    public double getTotalSeconds() {
        // 1E07 ticks per second.
        return ticks / 1E07;
    }

    /**
     * The whole and fractional seconds, as getTotalSeconds gives them.
     */
    public double toSeconds() {
        return getTotalSeconds();
    }

    public double seconds() {
        return getTotalSeconds();
    }

    ///
    /// Gets the number of *ticks* that represent the value of the current
    /// `TimeSpan` structure.
    ///
    public long getTicks() {
        return ticks;
    }

    // =========================================================================
    // INSTANCE FIELDS
    // =========================================================================

    private long ticks;

    // =========================================================================
    // PRIVATE STATIC CLASSES
    // =========================================================================

    /**
     * An auxiliary class to parse time span strings.
     */
    static final class Parser {
        // =====================================================================
        // PRIVATE METHODS
        // =====================================================================

        ///
        /// Returns a value indicating whether the end of the input has been
        /// reached.
        ///
        /// @return `true` when the end has been reached, `false` otherwise.
        ///
        private boolean isAtEnd() {
            return position >= length;
        }

        ///
        /// Parses an integer. Records error `1` when no digit was read and
        /// the number cannot be empty, and error `2` on overflow.
        ///
        /// @param  canBeEmpty `true` if the number can be empty.
        /// @return An `int` value.
        ///
        private int parseNumber(final boolean canBeEmpty) {
            int result = 0;

            if(isAtEnd()) {
                if(canBeEmpty)
                   return result;
            }

            long tmp = 0;

            while(
               !isAtEnd() &&
               CharUnicodeUtil.isDigitAt(input, position)
            ) {
                tmp *= 10;
                tmp += ((long)input.charAt(position)) - 48;

                // Stops at the digit that pushes the value past Integer.MAX_VALUE, leaving that
                // digit unconsumed, and records overflow (2).
                if(tmp > Integer.MAX_VALUE) {
                    setError(2);
                    break;
                }

                position++;
                result++;
            }

            // result counts the digits read, not their value.
            if(!canBeEmpty && result == 0) {
                setError(1);
            }

            return (int)tmp;
        }

        ///
        /// Records the first error that occurs.
        ///
        private void setError(final int errorCode) {
            // Only the first error is kept, so a later format error cannot replace an earlier
            // overflow.
            if(error != 0) return;
            error = errorCode;
        }

        ///
        /// Skips whitespace.
        ///
        private void skipWhitespace() {
            while(!isAtEnd() && CharUnicodeUtil.isWhiteSpaceAt(input, position)) {
                position++;
            }
        }

        ///
        /// Consumes a dot.
        ///
        /// @return `true` when consumed, `false` otherwise.
        ///
        private boolean consumeDot() {
            if(isAtEnd())
               return false;

            final boolean result = input.charAt(position) == '.';

            if(result) {
                position++;
            }

            return result;
        }

        ///
        /// Consumes a colon.
        ///
        private void consumeColon(final boolean optional) {
            if(!isAtEnd()) {
                if(input.charAt(position) == ':') {
                    position++;
                    return;
                }

                if(!optional) {
                    setError(1);
                }
            }
        }

        // =====================================================================
        // PUBLIC METHODS
        // =====================================================================

        ///
        /// Tries to parse the input.
        ///
        /// @param  suppressErrors
        ///    `true` to return `false` instead of throwing if parsing fails.
        /// @param output
        ///    A `TimeSpan` instance to hold the resulting value.
        /// @return `true` on success, `false` otherwise.
        /// @throws FormatException
        ///    If input cannot be parsed and `suppressErrors` is `false`.
        /// @throws OverflowException
        ///    If a value is out of range and `suppressErrors` is `false`.
        ///
        public final boolean tryParse(
                        final boolean suppressErrors,
                        final TimeSpan[] output) {
            // Resets the output to zero first. This means output[0] must not be one of the
            // read-only constants, or this throws InvalidOperationException before any parsing.
            TimeSpan.Zero.copyValueTo(output[0]);

            // Leading whitespace is skipped, and only '-' is recognised as a sign.
            skipWhitespace();

            final boolean isNegative;

            if(!isAtEnd()) {
                if(input.charAt(position) == '-') {
                    position++;
                    isNegative = true;
                } else {
                    isNegative = false;
                }
            } else {
                isNegative = false;
            }

            int tmp = parseNumber(false);
            int hours, days, minutes, seconds;
            seconds = minutes = 0;

            // A dot after the first number makes it days: "1.02:03" is 1 day, 2 hours, 3 minutes.
            // Without a dot but with more input, it is hours, as in "5:30". A lone number is whole
            // days, so "5" is 5 days.
            if(consumeDot()) {
                hours = parseNumber(true);
                days = tmp;
            } else if(!isAtEnd()) {
                hours = tmp;
                days = 0;
            } else {
                hours = 0;
                days = tmp;
            }

            // At end of input this records no error, which is what lets a lone day count such as
            // "5" parse.
            consumeColon(false);

            final int numberPos = position;

            minutes = parseNumber(true);

            // Seconds are read only when minutes actually consumed digits.
            if(numberPos < position) {
                consumeColon(true);
                seconds = parseNumber(true);
            }

            long fractional = 0;

            if(consumeDot()) {
                boolean success = false;
                // Fraction digits are worth 10^6 ticks down to 1 tick, which is seven digits of
                // 100-ns ticks. ".5" adds 5,000,000 ticks (0.5 s) and ".0000001" adds 1. An eighth
                // digit is left unconsumed and is then reported as a format error by the
                // end-of-input check.
                long factor = 1000000L;

                while(
                   factor > 0 && !isAtEnd() &&
                   CharUnicodeUtil.isDigitAt(input, position)
                ) {
                    success = true;
                    fractional += factor * (input.charAt(position) - 48);
                    position++;
                    factor /= 10;
                }

                if(!success) {
                    setError(1);
                }
            }

            // Trailing whitespace is allowed; anything else left over is a format error.
            skipWhitespace();

            if(!isAtEnd()) {
                setError(1);
            }

            boolean success;
            final long[] ticksOut = { 0L };

            // The first recorded error wins (see setError). Overflow (2) and out-of-range hours,
            // minutes or seconds are reported before a format error (1). Days have no upper bound
            // here; only buildTicks limits them.
            if(error == 2) {
                if(!suppressErrors) {
                    throw new OverflowException("Invalid time data.");
                }

                success = false;
            } else if(
               hours > 23 || minutes > 59 || seconds > 59
            ) {
                if(!suppressErrors) {
                    throw new OverflowException("Invalid time data.");
                }

                success = false;
            } else if(error == 1) {
                if(!suppressErrors) {
                    throw new FormatException(
                       "Invalid format for TimeSpan.Parse."
                    );
                }

                success = false;
            } else {
                success = buildTicks(
                   days, hours, minutes, seconds, 0, false, ticksOut
                );
            }

            if(!success) return false;

            // The sign is applied to the total after building, in BigInteger, so negating and
            // adding the fraction cannot wrap. The range check below then rejects results outside
            // long. Example: "-0:00:01.5" gives -(10,000,000) - 5,000,000 = -15,000,000 ticks.
            final BigInteger fp = BigInteger.valueOf(fractional);
            final BigInteger ts = BigInteger.valueOf(ticksOut[0]);

            final BigInteger result;

            if(isNegative) result = ts.negate().subtract(fp);
            else result = ts.add(fp);

            if(
               result.compareTo(BigInteger.valueOf(Long.MAX_VALUE)) > 0 ||
               result.compareTo(BigInteger.valueOf(Long.MIN_VALUE)) < 0
            ) {
                if(!suppressErrors) throw new OverflowException();
                return false;
            }

            output[0] = new TimeSpan(result.longValue());
            return true;
        }

        // =====================================================================
        // CONSTRUCTORS
        // =====================================================================

        public Parser(final String s) {
            input = s;
            length = s.length();
        }

        // =====================================================================
        // INSTANCE FIELDS
        // =====================================================================

        private String input;
        private int length;
        private int position = 0;
        private int error;
    }

    /**
     * A copy of this value, so that each holder gets its own; see ValueSource.
     */
    @Override
    public Object get() {
        return copy();
    }
}
