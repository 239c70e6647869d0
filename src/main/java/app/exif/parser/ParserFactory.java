/*
 * Resolves every stream to a CompositeLayer built on it, and attrs is ignored. TokenProbe selects
 * this resolver.
 */
package app.exif.parser;

import app.layers.CompositeLayer;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Resolver;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;

public class ParserFactory extends Object implements Resolver {

    @Override
    public final BaseImage resolve(OffsetStream stream, PaintAttributes attrs) {
        return new CompositeLayer(stream);
    }
}
