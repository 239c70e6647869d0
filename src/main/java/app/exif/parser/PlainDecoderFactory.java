/*
 * Resolves by passing the stream's underlying stream to HugeGroupNode.create; the hint is ignored,
 * and resolve is final.
 */
package app.exif.parser;

import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;
import tree.node.HugeGroupNode;

public class PlainDecoderFactory implements Resolver {
   @Override
   public final BaseImage resolve(OffsetStream stream, PaintAttributes hint) {
      return HugeGroupNode.create(stream.getStream());
   }
}
