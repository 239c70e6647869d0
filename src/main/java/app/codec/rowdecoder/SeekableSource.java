package app.codec.rowdecoder;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapeMapper;
import app.arrays.dynamic.Disposable2;

/**
 * Disposable shape mapper that reports a channel offset and can rewind.
 */
public interface SeekableSource extends Disposable2, ShapeMapper {

    long getChannelOffset();

    void rewind();
}
