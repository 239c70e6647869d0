/*
 * Assembles a new PSD document from ScanConfig options: it checks the options and stream, fills a
 * header, builds color data and a palette for indexed or duotone modes, rebuilds the resource
 * blocks around that palette and hands every section to PsdImage.create. Missing options or stream
 * yield null rather than an exception.
 */
package lib.imaging.sdk.image.internal.formats.creators;

import java.util.List;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PathData;
import psd.document.Anchor;
import psd.document.ChannelImageData;
import psd.document.ColorData;
import psd.document.PsdHeader;
import lib.common.blocks.Block;
import lib.common.blocks.PsdImage;

public class PsdImageCreator implements lib.common.geometry.ImageFactory {
    @Override
    public BaseImage create(
            OffsetStream stream,
            AbstractImageOptions imageOptions,
            int width,
            int height) {
        // 1. check input parameters
        codec.model.ScanConfig options = app.dex.util.access.TypeUtil
                .getOption(imageOptions, codec.model.ScanConfig.class);
        // The stream is never read afterwards; it only has to be non-null for creation to go on.
        if (options == null || stream == null) {
            return null;
        }

        // 1a. check palette for indexed (2) or duotone (8) images.
        lib.common.geometry.ShapePath pdn = options.getTransform();
        // Modes 2 and 8 need a source palette because step 3a derives the color model from it;
        // other modes may pass a null transform, which then flows on as pdn.
        if ((options.getColorMode() == 2
                || options.getColorMode() == 8)
                && pdn == null) {
            throw new app.errors.BaseError(
                    "Cannot create a new indexed or duotone psd image while palette is not specified.");
        }

        // 2. create header
        PsdHeader psdHeader = new PsdHeader();
        psdHeader.setDepth(options.getBitsPerChannel());
        psdHeader.setChannels(options.getChannels());
        psdHeader.setColorMode(options.getColorMode());
        psdHeader.setHeight(height);
        psdHeader.setWidth(width);
        // Called only after every header field is set, so it sees the complete header.
        psdHeader.validate();

        // 3. create color data
        ColorData colorData = new ColorData();

        // 3a. if indexed or duotone, should create a color data section
        if (options.getColorMode() == 2
                || options.getColorMode() == 8) {
            // For modes 2 and 8, pdn is replaced by the derived color model so the resource
            // blocks, the color data bytes and the final image all use one palette; other modes
            // leave colorData without data and pdn as the original transform.
            PathData colorModel = PaletteImageFactory.createColorModel(options.getTransform());
            pdn = colorModel;
            colorData.setData(colorModel.toBytes());
        }

        // 4. create resources
        psd.document.ImageResources psdImageResources =
                new psd.document.ImageResources();
        // The blocks already held by the fresh resources object are combined with the palette and
        // version, and the returned list is written back as an array, replacing them.
        app.mapping.GenericList<Block> blocks =
                PaletteImageFactory.buildLayerList(
                        psdImageResources.getBlocks(), pdn, options.getVersion());
        psdImageResources.setBlocks(blocks.toArray(new Block[0]));

        // 5. create layer and mask info
        Anchor psdLayerAndMaskInfo = new Anchor();

        // 6. create image data section
        ChannelImageData psdImageData = new ChannelImageData();
        // Only the compression is set on the image data section; no pixel data is written here.
        psdImageData.setCompression(options.getCompression());

        // The version from the options goes both to the block list and to the image, keeping the
        // two in agreement.
        return PsdImage.create(
                psdHeader,
                colorData,
                psdImageResources,
                psdLayerAndMaskInfo,
                psdImageData,
                pdn,
                options.getVersion(),
                null,
                true);
    }
}
