/*
 * Holds the text layout settings for drawing and measuring strings. These are a format flag
 * bitmask with predicates for its bits, alignment, line alignment, trimming, digit substitution,
 * margins, tab stops and character ranges. The setters range-check the enumerated values, and many
 * members call checkNotDisposed, so after dispose they throw ArgumentRangeException while the
 * unchecked members keep working. copy clones the object and then its arrays, so a copy never
 * shares a tab stop or range array with its source. createGenericDefault builds a fresh preset
 * with fixed flags and marks it as the generic default.
 */
package app.graphics.geometry;

import app.arrays.dynamic.Copyable;
import app.arrays.dynamic.Disposable2;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.InsufficientMemoryException;
import app.exceptions.NullReferenceException;
import app.exceptions.OverflowException;
import app.exceptions.PathShape;
import flags.FlagSet;

public final class StringFormat
	implements Copyable, Disposable2, Cloneable
{
	/**
	 * Null until setRanges receives a non-empty array, and after that a clone of the caller's
	 * array.
	 */
	private IntPair[] ranges;
	private float firstTabOffset;
	/**
	 * Null when no tab stops are set, including after an empty array; getTabStops then reports
	 * offset 0 and no stops.
	 */
	private float[] tabStops;
	private boolean defaultFormat = false;
	private boolean disposed = false;
	private int alignment;
	private int flags;
	private int leftMargin;
	private int rightMargin;
	private int trimming;
	private int lineAlignment;
	private int digitSubstitution;
	/** Culture (LCID) whose native digits substitute the digits; 0 means none. */
	private int digitLanguage;
	
	
	public StringFormat()
	{
		this(0, 0);
	}

	public StringFormat(int formatFlags)
	{
		this(formatFlags, 0);
	}

	/**
	 * Every setting except the flags starts at 0, apart from digitSubstitution, which starts at 1.
	 */
	public StringFormat(int formatFlags, int reserved)
	{
		alignment = 0;
		leftMargin = 0;
		rightMargin = 0;
		
		flags = formatFlags;
		trimming = 0;
		lineAlignment = 0;
		digitSubstitution = 1;
	}

	/**
	 * Copies the scalar settings and the generic-default mark through the getters, so a disposed
	 * source throws ArgumentRangeException. Tab stops, ranges and the first tab offset start unset
	 * here, whereas copy() carries them over.
	 */
	public StringFormat(StringFormat format)
	{
		if (format == null)
		{
			throw new ArgumentNullException("format");
		}
		else
		{
			alignment = format.getAlignment();
			leftMargin = format.getLeftMargin();
			rightMargin = format.getRightMargin();
			flags = format.getFlags();
			trimming = format.getTrimming();
			lineAlignment = format.getLineAlignment();
			digitSubstitution = format.getDigitSubstitution();
			digitLanguage = format.getDigitLanguage();
			defaultFormat = format.isGenericDefault();
		}
	}

	private void checkNotDisposed()
	{
		if (disposed)
		{
			throw new ArgumentRangeException("Already disposed");
		}
	}

	public static StringFormat createGenericDefault()
	{
		// 24580 is 16384 + 8192 + 4, so isNoClip, isLineLimit and isNoFitBlackBox are true, and
		// the other flag predicates are false.
		StringFormat result = new StringFormat(24580, 0);
		result.setDigitSubstitution(0);
		result.defaultFormat = true;
		return result;
	}

	public static StringFormat create()
	{
		return new StringFormat();
	}

	private Object cloneInternal()
	{
		try
		{
			// Object.clone gives a shallow copy that shares the arrays, which copy() then
			// replaces. The class implements Cloneable, so the catch only wraps the checked
			// exception.
			return this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public final void setFlags(int value)
	{
		checkNotDisposed();
		flags = value;
	}

	public final int getAlignment()
	{
		checkNotDisposed();
		return alignment;
	}

	public final boolean isDirectionVertical()
	{
		return (this.getFlags() & 2) != 0;
	}

	public final boolean isNoClip()
	{
		return (this.getFlags() & 16384) != 0;
	}

	public final void setAlignment(int value)
	{
		// The range check runs before the disposed check. So setAlignment(3) on a disposed format
		// throws EnumArgumentException, not ArgumentRangeException, and the other enum setters use
		// the same order.
		if (value < 0 || value > 2)
		{
			throw new PathShape.EnumArgumentException("value");
		}
		else
		{
			checkNotDisposed();
			alignment = value;
		}
	}

	public final void setTabStops(float offset, float[] stops)
	{
		if (stops == null)
		{
			throw new NullReferenceException("Value of 'tabStops' cannot be null");
		}
		else if (offset < 0.0F)
		{
			throw new ArgumentRangeException("Value of 'firstTabOffset' is invalid");
		}
		else
		{
			tabStops = null;
			// An array length is never negative, so firstTabOffset always takes offset, even when
			// stops is empty.
			firstTabOffset = stops.length < 0 ? 0.0F : offset;
			// An empty array leaves tabStops null. So after setTabStops(5, new float[0]),
			// getTabStops reports offset 0, not 5.
			if (stops.length <= 0)
			{
				tabStops = null;
			}
			else if ((tabStops = new float[stops.length]) == null)
			{
				throw new InsufficientMemoryException();
			}
			else
			{
				// Copies element by element, so later writes to the caller's array do not reach
				// this format.
				for (int i = 0; i < stops.length; ++i)
				{
					tabStops[i] = stops[i];
				}

			}
		}
	}

	public final void setRanges(IntPair[] newRanges)
	{
		if (newRanges == null)
		{
			throw new NullReferenceException("Value of 'range' cannot be null");
		}
		else if (newRanges.length > 32)
		{
			throw new OverflowException("Value of 'range.length' should be less than 32");
		}
		else if (newRanges.length == 0)
		{
			// an empty array leaves the current ranges unchanged
		}
		else
		{
			// An array clone is shallow: the array is new, but its IntPair elements are shared
			// with the caller.
			this.ranges = newRanges.clone();
		}
	}

	public final int getLeftMargin()
	{
		checkNotDisposed();
		return leftMargin;
	}

	public final void setDigitSubstitution(int value)
	{
		if (value < 0 || value > 5)
		{
			throw new PathShape.EnumArgumentException("value");
		}
		else
		{
			checkNotDisposed();
			digitSubstitution = value;
		}
	}

	@Override
	public final Object copy()
	{
		// The clone also carries the disposed flag, so a copy of a disposed format is disposed
		// too, and copy itself runs no disposal check.
		StringFormat result = (StringFormat) this.cloneInternal();
		IntPair[] rangesCopy = ranges;
		if (rangesCopy != null)
		{
			// Cloned so that the copy holds no array object in common with this format.
			result.ranges = rangesCopy.clone();
		}

		float[] stopsCopy = tabStops;
		if (stopsCopy != null)
		{
			result.tabStops = stopsCopy.clone();
		}

		return result;
	}

	public final boolean isDirectionRightToLeft()
	{
		return (getFlags() & 1) != 0;
	}

	public final boolean measuresTrailingSpaces()
	{
		return (this.getFlags() & 2048) != 0;
	}

	public final float[] getTabStops( float[] offsetOut)
	{
		// offsetOut is an out parameter whose element 0 receives the first tab offset. An empty
		// array throws ArrayIndexOutOfBoundsException.
		if (offsetOut == null)
		{
			throw new ArgumentNullException("Value of 'firstTabOffset' cannot be null");
		}
		else if (tabStops == null)
		{
			offsetOut[0] = 0.0F;
			return new float[0];
		}
		else
		{
			offsetOut[0] = firstTabOffset;
			// Returns a new array on each call, so callers can change it without affecting this
			// format.
			float[] result = new float[tabStops.length];

			for (int i = 0; i < tabStops.length; ++i)
			{
				result[i] = tabStops[i];
			}
			return result;
		}
	}

	public final void setTrimming(int value)
	{
		if (value < 0 || value > 2)
		{
			throw new PathShape.EnumArgumentException("value");
		}
		else
		{
			checkNotDisposed();
			trimming = value;
		}
	}

	@Override
	public final void dispose()
	{
		// Cannot be undone. Afterwards the checked members throw, while isGenericDefault,
		// setMargins, setTabStops, setRanges, getTabStops and copy keep working.
		disposed = true;
	}

	public final int getLineAlignment()
	{
		checkNotDisposed();
		return lineAlignment;
	}

	public final void setLineAlignment(int value)
	{
		if (value < 0 || value > 2)
		{
			throw new PathShape.EnumArgumentException("value");
		}
		else
		{
			checkNotDisposed();
			lineAlignment = value;
		}
	}

	public final boolean isLineLimit()
	{
		return (this.getFlags() & 8192) != 0;
	}

	public final int getDigitSubstitution()
	{
		checkNotDisposed();
		return digitSubstitution;
	}

	public final boolean isGenericDefault()
	{
		// Reads the mark without the disposal check.
		return defaultFormat;
	}

	/**
	 * True for the generic typographic format, whose text keeps the caller's antialiasing hints.
	 */
	public final boolean preservesTextHints()
	{
		return isGenericDefault();
	}

	public final boolean isNoFitBlackBox()
	{
		return (getFlags() & 4) != 0;
	}

	public final void setMargins(int left, int right)
	{
		// Runs no range or disposal check, so any int is stored, negative values included.
		rightMargin = right;
		leftMargin = left;
	}

	@Override
	public final String toString()
	{
		// Goes through getFlags, so a disposed format throws here too.
		return "[StringFormat, FormatFlags=" + FlagSet.toFlagString(TextFlagsRegistry.class, this.getFlags()) + "]";
	}

	public final boolean isNoWrap()
	{
		return (this.getFlags() & 4096) != 0;
	}

	public final int getFlags()
	{
		checkNotDisposed();
		return flags;
	}

	public final int getRightMargin()
	{
		checkNotDisposed();
		return rightMargin;
	}

	public final int getTrimming()
	{
		checkNotDisposed();
		return trimming;
	}

	public static StringFormat getGenericDefault()
	{
		// Builds a new preset on each call, so changes to one result do not reach the next.
		return createGenericDefault();
	}
	
	public final boolean isVertical()
	{
		return isDirectionVertical();
	}
	
	public final boolean isRightToLeft()
	{
		return isDirectionRightToLeft();
	}
	
	public final int getFormatFlags()
	{
		return getFlags();
	}

	public final StringFormat cloneFormat()
	{
		return (StringFormat) copy();
	}
	
	public final void setFormatFlags(int value)
	{
		setFlags(value);
	}

	public final int getDigitLanguage()
	{
		checkNotDisposed();
		return digitLanguage;
	}

	/**
	 * The format flags of the generic typographic format: the flags createGenericDefault sets.
	 */
	public static int getGenericTypographic()
	{
		// Builds a throwaway preset only to read its flags, which are always 24580.
		return createGenericDefault().getFlags();
	}
}
