/*
 * Reads a stream with EmfRecordReader into a RasterPainter while locked on the wrapper's value, so
 * resolves sharing that value run one at a time; options with a value pass it to setRawValue.
 */
package app.exif.parser;

import app.bytecode.frames.EmfRecordReader;
import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;
import app.render.impl.RasterPainter;

public class SyncArchiveLoader implements Resolver {

    @Override
    public BaseImage resolve(OffsetStream streamWrapper, PaintAttributes options) {
        synchronized(streamWrapper.getValue()) {
            EmfRecordReader reader = new EmfRecordReader(streamWrapper);
            // A result that is not a RasterPainter fails here with ClassCastException.
            RasterPainter surface = (RasterPainter) reader.read();
            if(options == null || options.getValue() == null) {
                return surface;
            }
            surface.setRawValue(options.getValue());
            return surface;
        }
    }

}
