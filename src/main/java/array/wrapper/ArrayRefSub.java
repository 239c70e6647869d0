package array.wrapper;

import app.dex.util.access.ValueBase;

/**
 * Extends ValueBase directly, not ArrayRef, so it shares no members with ArrayRef.
 */
public class ArrayRefSub extends ValueBase<ArrayRefSub>
{
}
