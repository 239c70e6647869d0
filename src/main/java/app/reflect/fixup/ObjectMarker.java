package app.reflect.fixup;

import flags.Marker;

/**
 * Empty abstract base that only carries the Marker annotation.
 */
@Marker
public abstract class ObjectMarker
{
}
