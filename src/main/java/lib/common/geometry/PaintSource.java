/*
 * Extends TimeSource with rendering onto an offset stream and a style resolver.
 */
package lib.common.geometry;

public interface PaintSource extends TimeSource
{
	boolean render(OffsetStream pt, PaintAttributes attributes);

	Resolver getStyle();
}
