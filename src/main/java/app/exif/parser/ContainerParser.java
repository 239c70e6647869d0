/*
 * Decodes a layered PSD-style stream into a raster image. It reads the header, color data and
 * image resources in that order, and then the layer record and channel data. Each read continues
 * from where the last one stopped, so the order of calls matters. A palette is built only when it
 * is needed. On any failure, layers that were already read are disposed before the error
 * propagates.
 */
package app.exif.parser;

import psd.document.ChannelImageData;
import psd.document.ColorData;
import psd.document.ImageResources;
import psd.document.Anchor;
import psd.imaging.engine.core.internal.shared.document.BoolDecoder;
import psd.document.PsdHeader;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Disposable2;
import lib.common.geometry.Resolver;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import app.style.Label;
import lib.common.blocks.Block;
import lib.common.blocks.PsdImage;
import lib.common.blocks.RawColorPalette;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import psd.header.ResourceRegistry;
import app.font.tags.ShortRecord;

public class ContainerParser extends Object implements Resolver {

    @Override
    public BaseImage resolve(OffsetStream stream, PaintAttributes attrs) {
        // Rewinds so the header is read from the start, wherever a probe left the position.
        stream.rewind();
        PsdHeader header = PsdHeader.read(stream);
        ColorData colorData = ColorData.read(stream);
        ImageResources imageResources = ImageResources.read(stream);
        RawColorPalette colorPalette = null;
        // In every other case colorPalette stays null, and null is what the layer and channel
        // readers receive.
        if (header.getColorMode() == 2 || header.getColorMode() == 8 || colorData.getData().length > 0) {
            // The first ShortRecord block wins, and break stops later blocks from replacing its
            // palette.
            for (Block block : imageResources.getBlocks()) {
                if (TypeUtil.isInstanceOf(block, ShortRecord.class)) {
                    RawColorPalette colorPalette2 = new RawColorPalette(colorData.getData(), TypeUtil.castTo(block, ShortRecord.class).getValue());
                    colorPalette = colorPalette2;
                    break;
                }
            }
            // If no ShortRecord block is found, the palette is built from the color data alone.
            if (colorPalette == null) {
                colorPalette = new RawColorPalette(colorData.getData());
            }
        }
        // Null attrs or a Label attrs takes the effects decoder out of the resource registry.
        if (attrs == null) {
            ResourceRegistry.removeEffectsDecoder();
        } else if (TypeUtil.isInstanceOf(attrs, Label.class)) {
            ResourceRegistry.removeEffectsDecoderFor((Label) attrs);
        }
        // Declared outside the try so the catch can reach layers read before a failure; it is
        // still null if readDocument itself throws.
        Anchor layersRecord = null;
        try {
            layersRecord = BoolDecoder.readDocument(stream, header, colorPalette);
            imageResources.getBlocks();
            // Channel data is read after the layer record and guided by its image data info. The
            // last argument is true only when the layers array is empty.
            BaseRasterImage image = PsdImage.create(header, colorData, imageResources, layersRecord, ChannelImageData.read(stream, header, colorPalette, layersRecord.getImageDataInfo()), colorPalette, 6, attrs, layersRecord.getLayers().length == 0);
            // The raw value is copied only when both attrs and its value are non-null.
            if (!(attrs == null || attrs.getValue() == null)) {
                image.setRawValue(attrs.getValue());
            }
            return image;
        } catch (Throwable e) {
            // release the layers read so far before rethrowing
            if (layersRecord != null) {
                PdfDocumentContext[] layers = layersRecord.getLayers();
                if (layers != null) {
                    for (Disposable2 record : layers) {
                        // Null entries and records that are already disposed are skipped, so no
                        // record is disposed twice.
                        if (!(record == null || record.isDisposed())) {
                            record.dispose();
                        }
                    }
                }
            }
            // Rethrows the original throwable unchanged, and no partial image is returned.
            throw e;
        }
    }
}
