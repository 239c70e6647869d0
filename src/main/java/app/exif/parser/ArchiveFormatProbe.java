package app.exif.parser;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintSource;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Resolver;

public class ArchiveFormatProbe implements PaintSource {

    @Override
    public boolean render(OffsetStream streamWrapper, PaintAttributes option) {
        // Matching uses only the PNG signature. The options are ignored.
        return PngImageReader.hasPngSignature(streamWrapper);
    }

    @Override
    public long getTimeMillis() {
        return 16L;
    }

    @Override
    public Resolver getStyle() {
        // Each call returns a fresh reader, so images never share decoder state.
        return new PngImageReader();
    }

}
