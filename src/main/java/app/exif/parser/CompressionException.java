/*
 * Builds a MultiPageImage from the raw stream inside the given OffsetStream and passes the paint
 * attributes through unchanged.
 */
package app.exif.parser;

import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;
import app.bytecode.model.MultiPageImage;

public class CompressionException implements Resolver{
    @Override
    public BaseImage resolve(OffsetStream offsetStream, PaintAttributes paintAttributes) {
        return new MultiPageImage(offsetStream.getStream(), paintAttributes);
    }
}
