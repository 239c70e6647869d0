/*
 * Holds text layout settings: format flags, tab stops with a first offset, and integer width,
 * alignment, margin, padding, tab index and repeat count. Every setter stores its value unchecked
 * except setTabStops, which validates both arguments before it changes anything. toString shows
 * only the flags.
 */
package lib.common.geometry;

import flags.FlagSet;
import app.collections.primitive.FloatList;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;

public final class TabbedStringFormat extends Disposable2
{
	private float firstTabOffset;
	private FloatList tabStops;
	private int formatFlags;
	private int width;
	private int tabIndex;
	private int repeatCount;
	private int padding;
	private int alignment;
	private int margin;
	public TabbedStringFormat()
	{
		this(0);
	}
	/**
	 * lim is stored as the format flags, which toString renders as TextFlags names.
	 */
	public TabbedStringFormat(int lim)
	{
		tabStops = new FloatList();
		formatFlags = lim;
		width = 0;
		tabIndex = 0;
		// The repeat count starts at 1, and every other numeric setting starts at 0.
		repeatCount = 1;
		padding = 0;
		alignment = 0;
		margin = 0;
	}
	public final void setWidth(final int value)
	{
		width = value;
	}
	public final void setAlignment(final int value)
	{
		alignment = value;
	}
	public final void setMargin(final int value)
	{
		margin = value;
	}
	public final int getPadding()
	{
		return padding;
	}
	public final void setRepeatCount(final int value)
	{
		repeatCount = value;
	}
	public final void setTabIndex(final int value)
	{
		tabIndex = value;
	}
	public final float getTabOffset()
	{
		return firstTabOffset;
	}
	public final int getMargin()
	{
		return margin;
	}
	public final float[] getTabStops()
	{
		return tabStops.toArray();
	}
	public final int getAlignment()
	{
		return alignment;
	}
	public final int getWidth()
	{
		return width;
	}
	public final void setTabStops(final float firstTabOffset, float[] tabStops)
	{
		// Only a negative offset is rejected; 0 is accepted.
		if (firstTabOffset < 0)
		{
			throw new ArgumentRangeException("Must be positive number.", "firstTabOffset");
		}
		if (tabStops == null)
		{
			throw new ArgumentNullException("tabStops");
		}
		// Both checks run before any field is written, so a rejected call leaves the offset and
		// stops unchanged; the list is cleared and then refilled, so an empty array removes all
		// stops.
		this.firstTabOffset = firstTabOffset;
		this.tabStops.clear();
		this.tabStops.addAll(tabStops);
	}
	public final int getTabIndex()
	{
		return tabIndex;
	}
	@Override
	public final String toString()
	{
		// The flags are named through TextFlags, and no other setting appears in the text.
		return SystemStrings.concatAll("[StringFormat, FormatFlags=", FlagSet.toFlagString(TextFlags.class, this.formatFlags), "]");
	}
	public final int getRepeatCount()
	{
		return repeatCount;
	}
	public final int getFlags()
	{
		return formatFlags;
	}
	public final void setPadding(final int value)
	{
		padding = value;
	}
}
