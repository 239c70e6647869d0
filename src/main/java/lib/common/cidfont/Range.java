package lib.common.cidfont;

/**
 * An integer range; AbstractRange implements contains with inclusive bounds.
 */
interface Range
{
	public abstract boolean contains(int n);
	public abstract Vector3 segmentAt(int n);
}
