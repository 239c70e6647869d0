/*
 * Contract for objects that test a stream with matches and read a KeyedElement from it with
 * resolve.
 */
package lib.common.resources;

import lib.common.geometry.OffsetStream;

public interface CurveSource {
    KeyedElement resolve(OffsetStream offsetStream);

    boolean matches(OffsetStream stream);
}
