package app.exif.parser;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import app.geometry.ImageParser;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;
import tree.node.LargeGroupNode;

final class PrefixFactory extends Object implements ImageParser {

    @Override
    public final BaseImage resolve(OffsetStream stream, PaintAttributes attrs) {
        // Built from the raw stream alone. attrs is ignored and no value is attached.
        return LargeGroupNode.create(stream.getStream());
    }
}
