package lib.common.internal.stripdecode;

import lib.common.geometry.PaintAttributes;
import codec.model.TiffFieldSet;
import imaging.lib.core.internal.formats.tiff.stripdecode.BlockContext;

/**
 * The decoder for JPEG-compressed strips and tiles (compression 7), under the name the image
 * readers use. The table bytes set through setData apply to every strip or tile.
 */
public class StripDecoder2 extends BlockContext {

    public StripDecoder2(TiffFieldSet options, int width, int height, PaintAttributes paintAttributes) {
        super(options, width, height, paintAttributes);
    }
}
