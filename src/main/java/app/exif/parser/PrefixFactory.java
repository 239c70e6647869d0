/*
 * Builds the image by passing the underlying stream to LargeGroupNode.create, and attrs is
 * ignored. The class is package-private, so only this package can create it.
 */
package app.exif.parser;

import lib.common.geometry.BaseImage;
import lib.common.geometry.Resolver;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import tree.node.LargeGroupNode;

final class PrefixFactory extends Object implements Resolver {

    @Override
    public final BaseImage resolve(OffsetStream stream, PaintAttributes attrs) {
        return LargeGroupNode.create(stream.getStream());
    }
}
