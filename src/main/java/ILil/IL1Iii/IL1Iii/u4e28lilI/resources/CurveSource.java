package ILil.IL1Iii.IL1Iii.u4e28lilI.resources;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;

/**
 * Pairs a test on a stream with resolving an element from it.
 */
public interface CurveSource {
    KeyedElement resolve(OffsetStream offsetStream);

    boolean matches(OffsetStream stream);
}
