/*
 * Decodes a GIF-style stream into a GifImage. It reads the header and an optional global palette,
 * then walks blocks until the stream ends or an unknown block appears. Each block goes to a
 * registered renderer or is wrapped as a generic extension. The image gets the blocks in order,
 * the palette, a completeness flag and the first frame.
 */
package app.exif.parser;

import app.mapping.GenericList;
import lib.media.imaging.core.impl.common.gif.BlockFactory;
import lib.media.imaging.core.impl.common.gif.GifHeader;
import lib.media.imaging.core.impl.common.gif.GifStreamUtils;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Resolver;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.ShapePath;
import app.gif.block2.GenericExtension;
import app.gif.block2.GifFrame;
import app.render.api.GifImage;
import app.render.api.Painter;
import app.render.api.Renderer;
import app.render.api.RendererRegistry;

public class StreamedParser extends Object implements Resolver {

    @Override
    public BaseImage resolve(OffsetStream stream, PaintAttributes attrs) {
        // Reading starts at the stream's current position, because this method does not rewind.
        GifHeader header = GifHeader.read(stream, false);
        // Stays null when there is no global table, and every renderer and GifImage.create then
        // receive null.
        ShapePath globalColorTable = null;
        if (header.hasGlobalColorTable()) {
            globalColorTable = GifStreamUtils.readPalette(stream, header.getColorTableSize());
        }
        boolean complete = false;
        GenericList blocks = new GenericList<>();
        GifFrame frameBlock = null;
        // The loop stops at the end of the stream, at the final byte, or at an unrecognised or
        // short block header.
        while (stream.getPosition() < stream.getLength()) {
            // With one byte left, only the trailer test runs, and any other final byte leaves
            // complete false.
            if (stream.getPosition() == stream.getLength() - 1) {
                // a last byte of 0x3B marks the stream as complete
                if (stream.readByte() == 0x3B) {
                    complete = true;
                    break;
                }
                break;
            }
            Renderer renderer = RendererRegistry.findRenderer(stream.getStream());
            if (renderer != null) {
                Painter block = renderer.createPainter(stream, globalColorTable);
                // Only the first GifFrame becomes frameBlock, but later frames still join blocks.
                if (TypeUtil.isInstanceOf(block, GifFrame.class) && frameBlock == null) {
                    frameBlock = TypeUtil.castTo(block, GifFrame.class);
                }
                blocks.addItem(block);
            } else {
                byte[] header2 = new byte[2];
                // Fewer than two bytes means a truncated block, so parsing stops.
                if (stream.read(header2) == 2) {
                    // 33 introduces a block without a registered renderer
                    if ((header2[0] & 255) == 33) {
                        // The extension body is read with BlockFactory.create(0) and stored with
                        // its label byte.
                        byte[] extTrailer = BlockFactory.create(0).read(stream);
                        blocks.addItem(new GenericExtension(header2[1], extTrailer));
                    } else {
                        // Any other leading byte ends parsing with complete false, keeping the
                        // blocks gathered so far.
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        GifImage rawImage = GifImage.create(header, (Painter[]) blocks.toArray(new Painter[0]), globalColorTable, complete, frameBlock);
        if (!(attrs == null || attrs.getValue() == null)) {
            rawImage.setRawValue(attrs.getValue());
        }
        return rawImage;
    }
}
