/*
 * Combines disposal and shape mapping with a channel offset and rewind.
 */
package app.codec.rowdecoder;

import lib.common.geometry.ShapeMapper;
import app.arrays.dynamic.Disposable2;

public interface SeekableSource extends Disposable2, ShapeMapper {

    long getChannelOffset();

    void rewind();
}
