/*
 * Holds the symbols, separators, digit counts, group sizes and pattern codes used to format and
 * parse numbers for one culture id. The package-private constructor fills them either from a fixed
 * set for id 127 or from the CultureData of the entry that CultureLoader returns. The static
 * factories either build a culture-127 instance or go to getCurrentInfo, which takes the invariant
 * CultureInfo's number format and marks it read-only. Array getters hand out clones. equals and
 * hashCode cover the same fields, leaving readOnly out, and copy yields a writable shallow clone.
 */
package app.core.base.lib.system.runtime.globalization;

import flags.Marker;
import app.core.base.lib.system.runtime.culturedata.CultureData;
import app.core.base.lib.system.runtime.culturedata.CultureEntry;
import culture.data.CultureLoader;
import app.exceptions.InvalidOperationException;
import app.arrays.dynamic.Copyable;
import app.core.base.lib.system.runtime.types.IPAddress;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.SystemStrings;

import java.util.Arrays;

@Marker
public final class NumberFormatInfo implements Copyable, IPAddress, Cloneable {
    /**
     * The id passed to the constructor; it is part of equals and hashCode.
     */
    private int cultureId;
    private int[] groupSizes;
    private String positiveSign;
    private String negativeSign;
    private String numberDecimalSeparator;
    private String numberGroupSeparator;
    private int currencyDecimalDigits;
    /**
     * Set by the constructor or by setDigitLanguage; getNativeDigits hands out a clone.
     */
    private String[] nativeDigits = null;
    private String currencySymbol;
    private int numberDecimalDigits;
    private int percentDecimalDigits;
    private int[] numberGroupSizes;
    private int[] percentGroupSizes;
    private String positiveInfinitySymbol;
    private String negativeInfinitySymbol;
    private String nanSymbol;
    /**
     * Starts at 1 on every instance, and no constructor changes it; only setDigitSubstitution
     * does.
     */
    private int digitSubstitution = 1;
    private int currencyPositivePattern;
    private int numberNegativePattern;
    private int currencyNegativePattern;
    private int percentPositivePattern;
    private int percentNegativePattern;
    private String percentSymbol;
    private String perMilleSymbol;
    private String percentDecimalSeparator;
    private String percentGroupSeparator;
    private String decimalSeparator;
    private String groupSeparator;
    /**
     * Taken from the constructor's useUserOverride argument; getCurrentInfo and getInvariantInfo
     * make it true, and copy resets it to false.
     */
    private boolean readOnly;

    public NumberFormatInfo() {
    	this(false);
    }

    NumberFormatInfo(int culture, boolean useUserOverride)
     {
         this.cultureId = culture;
         this.readOnly = useUserOverride;
         // Culture 127 uses the fixed set below and never consults CultureLoader.
         if (culture == 127)
         {
             // Fixed values: "." as the decimal separator, "," with groups of 3, two decimals for
             // currency, number and percent, and ASCII digits 0 to 9.
             this.currencyDecimalDigits = 2;
             this.decimalSeparator = ".";
             this.groupSeparator = ",";
             this.groupSizes = new int[] { 3 };
             this.currencyNegativePattern = 0;
             this.currencyPositivePattern = 0;
             this.currencySymbol = "¤";
             this.nanSymbol = "NaN";
             this.negativeInfinitySymbol = "-Infinity";
             this.negativeSign = "-";
             this.numberDecimalDigits = 2;
             this.numberDecimalSeparator = ".";
             this.numberGroupSeparator = ",";
             this.numberGroupSizes = new int[] { 3 };
             this.numberNegativePattern = 1;
             this.percentDecimalDigits = 2;
             this.percentDecimalSeparator = ".";
             this.percentGroupSeparator = ",";
             this.percentGroupSizes = new int[] { 3 };
             this.percentNegativePattern = 0;
             this.percentPositivePattern = 0;
             this.percentSymbol = "%";
             this.perMilleSymbol = "‰";
             this.positiveInfinitySymbol = "Infinity";
             this.positiveSign = "+";
             this.nativeDigits = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
         }
         else
         {
        	// Any other id is looked up; with no entry, every string and array field stays null,
        	// every pattern and digit count stays 0, and only cultureId, readOnly and
        	// digitSubstitution hold values.
        	CultureEntry entry = CultureLoader.loadEntry(culture);
             if (entry != null)
             {
                 // A neutral culture is refused, and the exception message carries the entry's
                 // name.
                 if (entry.isNeutral)
                 {
                     throw new InvalidOperationException(SystemStrings.formatString("Culture '{0}' is a neutral culture. It cannot be used in formatting and parsing and therefore cannot be set as the thread's current ",
                           entry.name));
                 }
                 CultureData data = entry.data;
                 this.currencyDecimalDigits = data.currencyDecimalDigits;
                 this.decimalSeparator = data.decimalSeparator;
                 this.groupSeparator = data.groupSeparator;
                 // Arrays are assigned by reference from CultureData; because the getters return
                 // clones, callers cannot change them through this object.
                 this.groupSizes = data.groupSizes;
                 this.currencyNegativePattern = data.currencyNegativePattern;
                 this.currencyPositivePattern = data.currencyPositivePattern;
                 this.currencySymbol = data.currencySymbol;
                 this.nanSymbol = data.nanSymbol;
                 this.negativeInfinitySymbol = data.negativeInfinitySymbol;
                 this.negativeSign = data.negativeSign;
                 this.numberDecimalDigits = data.numberDecimalDigits;
                 this.numberDecimalSeparator = data.numberDecimalSeparator;
                 this.numberGroupSeparator = data.numberGroupSeparator;
                 this.numberGroupSizes = data.numberGroupSizes;
                 this.numberNegativePattern = data.numberNegativePattern;
                 this.percentDecimalDigits = data.percentDecimalDigits;
                 this.percentDecimalSeparator = data.percentDecimalSeparator;
                 this.percentGroupSeparator = data.percentGroupSeparator;
                 this.percentGroupSizes = data.percentGroupSizes;
                 this.percentPositivePattern = data.percentPositivePattern;
                 this.percentNegativePattern = data.percentNegativePattern;
                 this.percentSymbol = data.percentSymbol;
                 this.perMilleSymbol = data.perMilleSymbol;
                 this.positiveInfinitySymbol = data.positiveInfinitySymbol;
                 this.positiveSign = data.positiveSign;
                 this.nativeDigits = entry.data.nativeDigits;
             }
         }
     }
    
    private NumberFormatInfo(boolean useUserOverride) {
    	// The boolean is not passed on, so this constructor always builds a writable culture-127
    	// instance.
    	this(127, false);
    }
    
    public static NumberFormatInfo getInstance(app.arrays.dynamic.Evaluator provider)
     {
         if (provider != null)
         {
             // Resolution order: a CultureInfo gives its own number format, a NumberFormatInfo is
             // used as is, and null or any other provider falls back to getCurrentInfo.
             if (provider instanceof CultureInfo)
             {
                 return ((CultureInfo) provider).getNumberFormat();
             }
             if (provider instanceof NumberFormatInfo)
             {
                 return (NumberFormatInfo) provider;
             }
         }

         return getCurrentInfo();
     }

    public static NumberFormatInfo createDefault()
    {
        // Returns a new writable culture-127 instance on each call.
        return new NumberFormatInfo(false);
    }

    public static NumberFormatInfo fromProvider(app.arrays.dynamic.Evaluator provider)
    {
        return getInstance(provider);
    }

    public static NumberFormatInfo current()
    {
        // current, getDefaultInstance and the fallback in getInstance all lead to getCurrentInfo
        // and so return a read-only instance.
        return getCurrentInfo();
    }

    public static NumberFormatInfo getDefaultInstance()
    {
        return getCurrentInfo();
    }

    /**
     * A read-only instance for culture 127.
     */
    public static NumberFormatInfo getInvariantInfo()
    {
        // Builds a new read-only culture-127 instance on each call, so two results are never the
        // same object.
        return new NumberFormatInfo(127, true);
    }

    public static NumberFormatInfo getInvariant()
    {
        return getInvariantInfo();
    }

    public static NumberFormatInfo getCurrentInfo()
     {
         // Marks whatever object getNumberFormat returns as read-only; no copy is made here.
         NumberFormatInfo info = CultureInfo.getInvariantCulture().getNumberFormat();
         info.readOnly = true;
         return info;
     }

	public final int getPercentPositivePattern() {
		return percentPositivePattern;
	}

	public final String getPercentGroupSeparator() {
		return percentGroupSeparator;
	}
	
	@Override
	public final Object evaluate(RuntimeType paramType)
	{
		// Matches the exact class only, so a request for a supertype such as Object gets null.
		Class paramClass = paramType.getJavaClass();
		
		if (paramClass.equals(NumberFormatInfo.class)) {
			return this;
		}
		
		return null;
	}

	public final String getNegativeSign() {
		return negativeSign;
	}

	public final int getCultureId() {
		return cultureId;
	}

	public final int getCurrencyDecimalDigits() {
		return currencyDecimalDigits;
	}

	public final String[] getNativeDigits() {
		// Returns a clone so callers cannot change this instance's digits.
		return nativeDigits.clone();
	}

	public final String getGroupSeparator() {
		return groupSeparator;
	}

	public final String getPositiveSign() {
		return positiveSign;
	}

	public final String getNumberGroupSeparator() {
		return numberGroupSeparator;
	}

	public final int getNumberDecimalDigits() {
		return numberDecimalDigits;
	}

	public final String getCurrencySymbol() {
		return currencySymbol;
	}

	public final int getDigitSubstitution() {
		return digitSubstitution;
	}

	/**
	 * Takes the native digits of the culture with the given id; an id with no entry keeps the
	 * current digits.
	 */
	public final void setDigitLanguage(int cultureId) {
		CultureEntry entry = CultureLoader.loadEntry(cultureId);
		if (entry != null) {
			this.nativeDigits = entry.data.nativeDigits;
		}
	}

	public final String getPerMilleSymbol() {
		return perMilleSymbol;
	}

	@Override
	public final boolean equals(Object value) {
        // The class is final, so this only has to handle another NumberFormatInfo; a null value
        // fails the instanceof test and returns false.
        if (value != null && (value instanceof NumberFormatInfo))
        {
        	NumberFormatInfo other = (NumberFormatInfo) value;
            // Compares every field through the getters: ints with ==, strings with
            // SystemStrings.equalsString, and arrays with Arrays.equals or deepEquals on the
            // cloned copies; readOnly is not compared, and evaluation stops at the first field
            // that differs.
            return (((((other.getCultureId() == getCultureId()) && (other.getCurrencyDecimalDigits() == getCurrencyDecimalDigits())) && ((SystemStrings.equalsString(other.getDecimalSeparator(), getDecimalSeparator()) && 
                SystemStrings.equalsString(other.getGroupSeparator(), getGroupSeparator())) && Arrays.equals(other.getGroupSizes(), getGroupSizes()))) && ((((other.getCurrencyNegativePattern() == getCurrencyNegativePattern()) && (other.getCurrencyPositivePattern() == getCurrencyPositivePattern())) && 
                ((SystemStrings.equalsString(other.getCurrencySymbol(), getCurrencySymbol()) && SystemStrings.equalsString(other.getNanSymbol(), getNanSymbol())) && (SystemStrings.equalsString(other.getNegativeInfinitySymbol(), getNegativeInfinitySymbol()) && SystemStrings.equalsString(other.getNegativeSign(), getNegativeSign()))))) && ((((other.getNumberDecimalDigits() == getNumberDecimalDigits()) && 
                (SystemStrings.equalsString(other.getNumberDecimalSeparator(), getNumberDecimalSeparator()) && SystemStrings.equalsString(other.getNumberGroupSeparator(), getNumberGroupSeparator()))) && (Arrays.equals(other.getNumberGroupSizes(),getNumberGroupSizes()) && (other.getNumberNegativePattern() == getNumberNegativePattern()))) && (((other.getPercentDecimalDigits() == getPercentDecimalDigits()) && SystemStrings.equalsString(other.getPercentDecimalSeparator(), getPercentDecimalSeparator())) && ((SystemStrings.equalsString(other.getPercentGroupSeparator(), getPercentGroupSeparator()) && Arrays.equals(other.getPercentGroupSizes(), getPercentGroupSizes())) && 
                (((other.getPercentPositivePattern() == getPercentPositivePattern()) && (other.getPercentNegativePattern() == getPercentNegativePattern())) && ((SystemStrings.equalsString(other.getPercentSymbol(), getPercentSymbol()) && SystemStrings.equalsString(other.getPerMilleSymbol(), getPerMilleSymbol())) && (SystemStrings.equalsString(other.getPositiveInfinitySymbol(), getPositiveInfinitySymbol()) && SystemStrings.equalsString(other.getPositiveSign(), getPositiveSign())))))))) 
                && (Arrays.deepEquals(other.getNativeDigits(), getNativeDigits()) && (other.getDigitSubstitution() == getDigitSubstitution())));
        }
        return false;
    }
	
	@Override
	public final int hashCode() {
		// Folds each field in with the usual multiply-by-31 step, counting a null reference as 0;
		// cultureId goes in last, and readOnly is left out, as in equals.
		int result = this.currencyDecimalDigits;
		result = result * 31 + (this.decimalSeparator != null ? this.decimalSeparator.hashCode() : 0);
		result = result * 31 + (this.groupSeparator != null ? this.groupSeparator.hashCode() : 0);
		result = result * 31 + (this.groupSizes != null ? Arrays.hashCode(this.groupSizes) : 0);
		result = result * 31 + this.currencyNegativePattern;
		result = result * 31 + this.currencyPositivePattern;
		result = result * 31 + (this.currencySymbol != null ? this.currencySymbol.hashCode() : 0);
		result = result * 31 + (this.nanSymbol != null ? this.nanSymbol.hashCode() : 0);
		result = result * 31 + (this.negativeInfinitySymbol != null ? this.negativeInfinitySymbol.hashCode() : 0);
		result = result * 31 + (this.negativeSign != null ? this.negativeSign.hashCode() : 0);
		result = result * 31 + this.numberDecimalDigits;
		result = result * 31 + (this.numberDecimalSeparator != null ? this.numberDecimalSeparator.hashCode() : 0);
		result = result * 31 + (this.numberGroupSeparator != null ? this.numberGroupSeparator.hashCode() : 0);
		result = result * 31 + (this.numberGroupSizes != null ? Arrays.hashCode(this.numberGroupSizes) : 0);
		result = result * 31 + this.numberNegativePattern;
		result = result * 31 + this.percentDecimalDigits;
		result = result * 31 + (this.percentDecimalSeparator != null ? this.percentDecimalSeparator.hashCode() : 0);
		result = result * 31 + (this.percentGroupSeparator != null ? this.percentGroupSeparator.hashCode() : 0);
		result = result * 31 + (this.percentGroupSizes != null ? Arrays.hashCode(this.percentGroupSizes) : 0);
		result = result * 31 + this.percentNegativePattern;
		result = result * 31 + this.percentPositivePattern;
		result = result * 31 + (this.percentSymbol != null ? this.percentSymbol.hashCode() : 0);
		result = result * 31 + (this.perMilleSymbol != null ? this.perMilleSymbol.hashCode() : 0);
		result = result * 31 + (this.positiveInfinitySymbol != null ? this.positiveInfinitySymbol.hashCode() : 0);
		result = result * 31 + (this.positiveSign != null ? this.positiveSign.hashCode() : 0);
		result = result * 31 + (this.nativeDigits != null ? Arrays.hashCode(this.nativeDigits) : 0);
		result = result * 31 + this.digitSubstitution;
		return result * 31 + this.cultureId;
	}

	public final int getNumberNegativePattern() {
		return numberNegativePattern;
	}

	public final int getPercentDecimalDigits() {
		return percentDecimalDigits;
	}

	public final String getPercentDecimalSeparator() {
		return percentDecimalSeparator;
	}

	public final String getNanSymbol() {
		return nanSymbol;
	}

	public final String getPositiveInfinitySymbol() {
		return positiveInfinitySymbol;
	}

	public final int getCurrencyNegativePattern() {
		return currencyNegativePattern;
	}

	public final String getDecimalSeparator() {
		return decimalSeparator;
	}

	public final int[] getNumberGroupSizes() {
		return numberGroupSizes.clone();
	}

	public final String getNumberDecimalSeparator() {
		return numberDecimalSeparator;
	}

	public final String getNegativeInfinitySymbol() {
		return negativeInfinitySymbol;
	}

	public final int[] getPercentGroupSizes() {
		return percentGroupSizes.clone();
	}

	public final int getPercentNegativePattern() {
		return percentNegativePattern;
	}

	public final int[] getGroupSizes() {
		// Returns a clone, like the other array getters, so callers get their own array.
		return groupSizes.clone();
	}

	public final void setDigitSubstitution(int value) {
		// Any int is stored as given.
		digitSubstitution = value;
	}

	public final String getPercentSymbol() {
		return percentSymbol;
	}

	public final int getCurrencyPositivePattern() {
		return currencyPositivePattern;
	}

    /**
     * A writable copy of these symbols. Arrays are shared, since the getters hand out clones of
     * them.
     */
    @Override
    public Object copy() {
        try {
            // super.clone copies every field, readOnly included, so readOnly is cleared afterwards
            // to make the result writable.
            NumberFormatInfo result = (NumberFormatInfo) super.clone();
            result.readOnly = false;
            return result;
        } catch (CloneNotSupportedException e) {
            // This cannot happen while the class implements Cloneable; the checked exception is
            // wrapped unchecked so copy need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
