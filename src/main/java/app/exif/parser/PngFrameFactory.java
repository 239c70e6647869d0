package app.exif.parser;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Resolver;
import app.pdf.render.PdfDocument;

/**
 * Always builds a PdfDocument from the stream; detection happens before this resolver is chosen.
 */
public class PngFrameFactory implements Resolver {
    @Override
    public final BaseImage resolve(OffsetStream offsetStream, PaintAttributes paintAttributes) {
        return new PdfDocument(offsetStream.getStream(), paintAttributes);
    }
}
