package app.exif.parser;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Resolver;
import tree.node.HugeGroupNode;

/**
 * Hands the raw stream straight to HugeGroupNode.create; the hint argument is never read.
 */
public class PlainDecoderFactory implements Resolver {
   @Override
   public final BaseImage resolve(OffsetStream stream, PaintAttributes hint) {
      return HugeGroupNode.create(stream.getStream());
   }
}
