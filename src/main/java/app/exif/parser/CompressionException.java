package app.exif.parser;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Resolver;
import app.bytecode.model.MultiPageImage;

/**
 * Wraps the raw stream and attributes in a MultiPageImage without checking the header.
 */
public class CompressionException implements Resolver{
    @Override
    public BaseImage resolve(OffsetStream offsetStream, PaintAttributes paintAttributes) {
        return new MultiPageImage(offsetStream.getStream(), paintAttributes);
    }
}
