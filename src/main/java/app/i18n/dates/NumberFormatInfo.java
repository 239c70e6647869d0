/*
 * Holds the symbols, separators, group sizes, digit strings and pattern numbers used to format and
 * parse numbers, currency and percentages for one culture. The constructor fills them either from
 * fixed invariant values when the culture id is 127 or by copying them from the CultureData of an
 * entry that CultureLoader returns. Static accessors choose an instance from a Resolver, from a
 * LocaleConfig, or from the current locale configuration. Getters hand out clones of the array
 * fields. equals and hashCode cover every field except the read-only flag, and produce makes a
 * writable shallow copy through Object.clone.
 */
package app.i18n.dates;

import app.array.Resolver;
import app.array.Producer;
import app.array.InvalidOperationException;
import app.array.StringUtil;
import app.array.SystemType;
import app.collect.ObjectUtil;
import app.core.base.lib.system.runtime.culturedata.CultureData;
import app.core.base.lib.system.runtime.culturedata.CultureEntry;
import culture.data.CultureLoader;

import java.util.Arrays;

/**
 * Format for numbers: currency, numeric, percent, positive number, negative
 * number, signs, symbols
 */
public final class NumberFormatInfo implements Producer, app.array.Sequence, Cloneable {

    /**
     * Culture id passed to the constructor; 127 selects the hard-coded invariant values. It is
     * part of equals and hashCode.
     */
    private int _cultureid;
    /**
     * Set to true by getReadOnlyInstance and cleared by produce; equals and hashCode ignore it, so
     * two instances that differ only here compare equal.
     */
    private boolean _isReadOnly;
    private int currencyDecimalDigits;
    private String decimalSeparator;
    private String groupSeparator;
    /**
     * Array kept by reference, either newly built as {3} or taken directly from CultureData;
     * getGroupSizes returns a clone so callers cannot change it.
     */
    private int[] groupSizes;
    private int currencyPositivePattern;
    private int currencyNegativePattern;
    private String currencySymbol;
    private String nanSymbol;
    private String negativeInfinitySymbol;
    private String minusSign;
    private int percentDecimalDigits;
    private String percentDecimalSeparator;
    private String percentGroupSeparator;
    private int[] percentGroupSizes;
    private int percentPositivePattern;
    private int percentNegativePattern;
    private String numberDecimalSeparator;
    private String numberGroupSeparator;
    private int[] numberGroupSizes;
    private int numberNegativePattern;
    /**
     * Both constructor branches give this the same value as numberNegativePattern: 0 for
     * invariant, data.numberNegativePattern otherwise.
     */
    private int negativeSignPattern;
    private String percentSymbol;
    private String perMilleSymbol;
    private String positiveInfinitySymbol;
    private String positiveSign;
    /**
     * Stays null unless the invariant branch or a loaded culture entry assigns it.
     */
    private String[] digits = null;
    /**
     * Nothing in this class changes it from 1, yet equals and hashCode still include it.
     */
    private int formatVersion = 1;

    /**
     * Initializes an new instance of this class based on culture whose id is
     * fixed-invariant.
     */
    public NumberFormatInfo() {
        // Chains through the private boolean constructor to id 127 with readOnly false, giving a
        // writable invariant instance.
        this(false);
    }

    /**
     * Initializes an new instance of this class based on culture whose id is
     * determined by <code>cultureId</code> parameter.
     */
    NumberFormatInfo(int cultureId, boolean readOnly) {
        // Id and flag are stored before the branch, so they are set even when no culture entry is
        // found and every other field keeps its default.
        this._cultureid = cultureId;
        this._isReadOnly = readOnly;
        // 127 is the id of the invariant culture
        if (cultureId == 127) {
            /* INVARIANT SETTINGS */
            this.currencyDecimalDigits = 2;
            // The general, number and percent separators all get "." for decimals and "," for
            // groups, and each group-size field gets its own new {3} array, so none of them share
            // storage.
            this.decimalSeparator = ".";
            this.groupSeparator = ",";
            this.groupSizes = new int[]{3};
            this.currencyPositivePattern = 0;
            this.currencyNegativePattern = 0;
            this.currencySymbol = "¤";
            this.nanSymbol = "NaN";
            this.negativeInfinitySymbol = "-Infinity";
            this.minusSign = "-";
            this.percentDecimalDigits = 2;
            this.percentDecimalSeparator = ".";
            this.percentGroupSeparator = ",";
            this.percentGroupSizes = new int[]{3};
            this.percentPositivePattern = 1;
            this.percentNegativePattern = 2;
            this.numberDecimalSeparator = ".";
            this.numberGroupSeparator = ",";
            this.numberGroupSizes = new int[]{3};
            this.numberNegativePattern = 0;
            // Same value as numberNegativePattern, matching what the culture branch does.
            this.negativeSignPattern = 0;
            this.percentSymbol = "%";
            this.perMilleSymbol = "‰";
            this.positiveInfinitySymbol = "Infinity";
            this.positiveSign = "+";
            // Index i holds the string for digit i, so "0" sits at index 0 and "9" at index 9.
            this.digits = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
            /* END INVARIANT SETTINGS */
        } else {
            // If loadEntry returns null the whole block is skipped, leaving Strings and arrays
            // null and ints 0, with only the id and read-only flag set.
            CultureEntry culture = CultureLoader.loadEntry(cultureId);
            if (culture != null) {
                // You cannot use neutral cultures in string formatting or parsing.
                if (culture.isNeutral == true) {
                    // The neutral check runs before any field is copied, so a neutral entry fails
                    // construction without partly filling the object.
                    throw new InvalidOperationException(StringUtil.format("Culture '{0}' is a neutral culture. It cannot be used in formatting and parsing and therefore cannot be set as the thread's current ", culture.name));
                }
                // The three group-size arrays and nativeDigits are stored by reference, so this
                // instance shares them with the CultureData; the getters clone them before
                // returning.
                CultureData data = culture.data;
                this.currencyDecimalDigits = data.currencyDecimalDigits;
                this.decimalSeparator = data.decimalSeparator;
                this.groupSeparator = data.groupSeparator;
                this.groupSizes = data.groupSizes;
                this.currencyPositivePattern = data.currencyPositivePattern;
                this.currencyNegativePattern = data.currencyNegativePattern;
                this.currencySymbol = data.currencySymbol;
                this.nanSymbol = data.nanSymbol;
                this.negativeInfinitySymbol = data.negativeInfinitySymbol;
                // minusSign is filled from CultureData's negativeSign, so getMinusSign returns
                // that value.
                this.minusSign = data.negativeSign;
                this.percentDecimalDigits = data.percentDecimalDigits;
                this.percentDecimalSeparator = data.percentDecimalSeparator;
                this.percentGroupSeparator = data.percentGroupSeparator;
                this.percentGroupSizes = data.percentGroupSizes;
                this.percentPositivePattern = data.percentPositivePattern;
                this.percentNegativePattern = data.percentNegativePattern;
                this.numberDecimalSeparator = data.numberDecimalSeparator;
                this.numberGroupSeparator = data.numberGroupSeparator;
                this.numberGroupSizes = data.numberGroupSizes;
                this.numberNegativePattern = data.numberNegativePattern;
                // Copies numberNegativePattern again, so negativeSignPattern always matches
                // numberNegativePattern for a loaded culture.
                this.negativeSignPattern = data.numberNegativePattern;
                this.percentSymbol = data.percentSymbol;
                this.perMilleSymbol = data.perMilleSymbol;
                this.positiveInfinitySymbol = data.positiveInfinitySymbol;
                this.positiveSign = data.positiveSign;
                // culture.data is the same object as data, so digits comes from the entry just
                // checked.
                this.digits = culture.data.nativeDigits;
            }
        }
    }

    /**
     *
     * @param foobar : fake parameter
     */
    private NumberFormatInfo(boolean foobar) {
        // The boolean is never read; it only gives this constructor a signature distinct from the
        // public no-arg one, which lets both chain to invariant id 127 as a writable instance.
        this(127, false);
    }

    /**
     * Returns new instance of settings implied by invariant culture.
     */
    public static NumberFormatInfo createDefault() {
        // Each call builds a new writable invariant instance, the same as calling the public
        // no-arg constructor.
        return new NumberFormatInfo(false);
    }

    /**
     * Returns the number format of the current locale configuration, marked
     * read-only.
     */
    public static NumberFormatInfo getReadOnlyInstance() {
        // The flag is set on whatever object getNumberFormat returns; no copy is made here, so any
        // other holder of that same object also sees it as read-only.
        NumberFormatInfo info = LocaleConfig.getCurrent().getNumberFormat();
        info._isReadOnly = true;
        return info;
    }

    /**
     * Returns instance of NumberFormatInfo from given provider, in following
     * order
     * <p>
     * 1) if provider is <code>LocaleConfig</code>, it will return it
     * LocaleConfig.getNumberFormat()</p>
     * <p>
     * 2) if provider is <code>NumberFormatInfo</code>, it will return the same
     * instance</p>
     * <p>
     * 3) NumberFormatInfo.getReadOnlyInstance()</p>
     *
     * @param provider an instance
     */
    public static NumberFormatInfo getInstance(final Resolver provider) {
        // A null provider, or any Resolver that is neither a LocaleConfig nor a NumberFormatInfo,
        // falls through to getReadOnlyInstance.
        if (provider != null) {
            if (provider instanceof LocaleConfig) {
                // A LocaleConfig's format is returned without touching the read-only flag, unlike
                // the fallback path.
                return ((LocaleConfig) provider).getNumberFormat();
            } else if (provider instanceof NumberFormatInfo) {
                // The provider itself is returned, with its read-only state left as it was.
                return (NumberFormatInfo) provider;
            }
        }
        return NumberFormatInfo.getReadOnlyInstance();
    }

    public final String getCurrencySymbol() {
        return this.currencySymbol;
    }

    public final String getDecimalSeparator() {
        return this.decimalSeparator;
    }

    public final String getNumberDecimalSeparator() {
        return this.numberDecimalSeparator;
    }

    public final String getPercentDecimalSeparator() {
        return this.percentDecimalSeparator;
    }

    public final String getNanSymbol() {
        return this.nanSymbol;
    }

    public final String getNegativeInfinitySymbol() {
        return this.negativeInfinitySymbol;
    }

    public final String getPositiveSign() {
        return this.positiveSign;
    }

    /**
     * Holds the culture's negativeSign value, or "-" for invariant.
     */
    public final String getMinusSign() {
        return this.minusSign;
    }

    public final String getPositiveInfinitySymbol() {
        return this.positiveInfinitySymbol;
    }

    public final String getGroupSeparator() {
        return this.groupSeparator;
    }

    public final String getNumberGroupSeparator() {
        return this.numberGroupSeparator;
    }

    public final String getPercentGroupSeparator() {
        return this.percentGroupSeparator;
    }

    public final int[] getGroupSizes() {
        // clone copies only the int array, so changes to the result never reach this instance; a
        // null field makes this call throw.
        return this.groupSizes.clone();
    }

    public final int[] getNumberGroupSizes() {
        return this.numberGroupSizes.clone();
    }

    public final int[] getPercentGroupSizes() {
        return this.percentGroupSizes.clone();
    }

    /**
     * The cloned array is new, but its String elements are the same references, which is harmless
     * because Strings are immutable.
     */
    public final String[] getDigits() {
        return this.digits.clone();
    }

    public final int getCurrencyDecimalDigits() {
        return this.currencyDecimalDigits;
    }

    public final int getCurrencyNegativePattern() {
        return this.currencyNegativePattern;
    }

    public final int getNumberNegativePattern() {
        return this.numberNegativePattern;
    }

    public final int getPercentPositivePattern() {
        return this.percentPositivePattern;
    }

    public final int getPercentNegativePattern() {
        return this.percentNegativePattern;
    }

    public final int getPercentDecimalDigits() {
        return this.percentDecimalDigits;
    }

    public final int getCurrencyPositivePattern() {
        return this.currencyPositivePattern;
    }

    public final String getPercentSymbol() {
        return this.percentSymbol;
    }

    public final String getPerMilleSymbol() {
        return this.perMilleSymbol;
    }

    public final int getNegativeSignPattern() {
        return this.negativeSignPattern;
    }

    public final int getCultureId() {
        return this._cultureid;
    }

    public final int getFormatVersion() {
        return this.formatVersion;
    }

    @Override
    public final Object resolve(SystemType type) {
        // Returns this when type.isAssignableFrom accepts the NumberFormatInfo type, for example a
        // request for NumberFormatInfo itself; any other type gets null, letting a caller try
        // another source.
        if (type.isAssignableFrom(ObjectUtil.typeOf(NumberFormatInfo.class))) {
            return this;
        }
        return null;
    }

    @Override
    public final boolean equals(final Object obj) {

        // instanceof is already false for null. The comparisons go through the getters, so each
        // array check works on fresh clones. Arrays.equals compares the int arrays element by
        // element, and deepEquals compares the digit strings by their equals. The && chain stops
        // at the first field that differs.
        if (obj != null && obj instanceof NumberFormatInfo) {

            final NumberFormatInfo i1 = (NumberFormatInfo) obj;

            return i1.getCultureId() == this.getCultureId()
                    && i1.getCurrencyDecimalDigits() == this.getCurrencyDecimalDigits()
                    && StringUtil.isEqual(i1.getDecimalSeparator(), this.getDecimalSeparator())
                    && StringUtil.isEqual(i1.getGroupSeparator(), this.getGroupSeparator())
                    && Arrays.equals(i1.getGroupSizes(), this.getGroupSizes())
                    && i1.getCurrencyPositivePattern() == this.getCurrencyPositivePattern()
                    && i1.getCurrencyNegativePattern() == this.getCurrencyNegativePattern()
                    && StringUtil.isEqual(i1.getCurrencySymbol(), this.getCurrencySymbol())
                    && StringUtil.isEqual(i1.getNanSymbol(), this.getNanSymbol())
                    && StringUtil.isEqual(i1.getNegativeInfinitySymbol(), this.getNegativeInfinitySymbol())
                    && StringUtil.isEqual(i1.getMinusSign(), this.getMinusSign())
                    && i1.getPercentDecimalDigits() == this.getPercentDecimalDigits()
                    && StringUtil.isEqual(i1.getPercentDecimalSeparator(), this.getPercentDecimalSeparator())
                    && StringUtil.isEqual(i1.getPercentGroupSeparator(), this.getPercentGroupSeparator())
                    && Arrays.equals(i1.getPercentGroupSizes(), this.getPercentGroupSizes())
                    && i1.getPercentPositivePattern() == this.getPercentPositivePattern()
                    && i1.getPercentNegativePattern() == this.getPercentNegativePattern()
                    && StringUtil.isEqual(i1.getNumberDecimalSeparator(), this.getNumberDecimalSeparator())
                    && StringUtil.isEqual(i1.getNumberGroupSeparator(), this.getNumberGroupSeparator())
                    && Arrays.equals(i1.getNumberGroupSizes(), this.getNumberGroupSizes())
                    && i1.getNumberNegativePattern() == this.getNumberNegativePattern()
                    && i1.getNegativeSignPattern() == this.getNegativeSignPattern()
                    && StringUtil.isEqual(i1.getPercentSymbol(), this.getPercentSymbol())
                    && StringUtil.isEqual(i1.getPerMilleSymbol(), this.getPerMilleSymbol())
                    && StringUtil.isEqual(i1.getPositiveInfinitySymbol(), this.getPositiveInfinitySymbol())
                    && StringUtil.isEqual(i1.getPositiveSign(), this.getPositiveSign())
                    && Arrays.deepEquals(i1.getDigits(), this.getDigits())
                    && i1.getFormatVersion() == this.getFormatVersion();
        }
        // Anything that is not a NumberFormatInfo is never equal, including null.
        return false;
    }

    /**
     * Worked start for the invariant culture: (0*31 + 2)*31 + ".".hashCode(), which is 46, gives
     * 108; then 108*31 + ",".hashCode(), which is 44, gives 3392. Folding continues through every
     * field in declaration order and ends with _cultureid.
     */
    @Override
    public final int hashCode() {
        // Folds each field into a running value by multiplying by 31 and adding the field's hash.
        // Null references add 0, and the read-only flag is left out as in equals. The int arithmetic wraps on overflow, so
        // the result may be negative.
        return (((((
                (((
                        (((
                                ((((((
                                        (((
                                                (((
                                                        ((((
                                                                ((0 * 31 + this.currencyDecimalDigits) * 31 + (this.decimalSeparator != null ? this.decimalSeparator.hashCode() : 0)) * 31
                                                                + (this.groupSeparator != null ? this.groupSeparator.hashCode() : 0)) * 31
                                                        + (this.groupSizes != null ? Arrays.hashCode(this.groupSizes) : 0)) * 31 + this.currencyPositivePattern) * 31 + this.currencyNegativePattern) * 31
                                                        + (this.currencySymbol != null ? this.currencySymbol.hashCode() : 0)) * 31
                                                        + (this.nanSymbol != null ? this.nanSymbol.hashCode() : 0)) * 31
                                                + (this.negativeInfinitySymbol != null ? this.negativeInfinitySymbol.hashCode() : 0)) * 31)
                                                + (this.minusSign != null ? this.minusSign.hashCode() : 0)) * 31
                                                + this.percentDecimalDigits) * 31 + (this.percentDecimalSeparator != null ? this.percentDecimalSeparator.hashCode() : 0)) * 31
                                        + (this.percentGroupSeparator != null ? this.percentGroupSeparator.hashCode() : 0)) * 31
                                        + (this.percentGroupSizes != null ? Arrays.hashCode(this.percentGroupSizes) : 0)) * 31 + this.percentPositivePattern) * 31 + this.percentNegativePattern) * 31
                                + (this.numberDecimalSeparator != null ? this.numberDecimalSeparator.hashCode() : 0)) * 31
                                + (this.numberGroupSeparator != null ? this.numberGroupSeparator.hashCode() : 0)) * 31
                        + (this.numberGroupSizes != null ? Arrays.hashCode(this.numberGroupSizes) : 0)) * 31 + this.numberNegativePattern) * 31 + this.negativeSignPattern) * 31
                        + (this.percentSymbol != null ? this.percentSymbol.hashCode() : 0)) * 31
                        + (this.perMilleSymbol != null ? this.perMilleSymbol.hashCode() : 0)) * 31
                + (this.positiveInfinitySymbol != null ? this.positiveInfinitySymbol.hashCode() : 0)) * 31)
                + (this.positiveSign != null ? this.positiveSign.hashCode() : 0)) * 31
                + (this.digits != null ? Arrays.hashCode(this.digits) : 0)) * 31 + this.formatVersion) * 31 + this._cultureid;
    }

    /**
     * A writable copy of these symbols. Arrays are shared, since the getters hand out clones of
     * them.
     */
    @Override
    public Object produce() {
        // super.clone makes a field-by-field copy. CloneNotSupportedException cannot arise because
        // the class implements Cloneable, and it is wrapped only to meet the checked signature.
        try {
            NumberFormatInfo result = (NumberFormatInfo) super.clone();
            // Only the flag differs from the source, so the copy keeps the same culture id, format
            // version, Strings and array references.
            result._isReadOnly = false;
            return result;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
