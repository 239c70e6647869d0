/*
 * Decides in apply which encoder to hand out and stores that decision in two fields that
 * createContext reads afterwards, so apply must run first on the same instance, and each later
 * apply overwrites the earlier result.
 */
package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import app.render.impl.RasterPainter;
import codec.model.HuffmanEncoder;
import render.records.EmfMetafile;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;

public class SelectingExportProvider implements PaintHandler {
    private boolean layeredMode;
    private boolean directMode;

    @Override
    public Encoder createContext() {
        // Direct mode wins when both flags are set; null comes back when the last apply matched
        // nothing or apply was never called.
        if (directMode) {
            return new StreamExporter();
        }
        if (layeredMode) {
            return new ResolutionExportHandler();
        }
        return null;
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        directMode = TypeUtil.isInstance(image, RasterPainter.class) &&
                TypeUtil.isInstance(options, HuffmanEncoder.class);

        layeredMode = TypeUtil.isInstance(options, HuffmanEncoder.class) && TypeUtil.isInstance(image, BaseImage.class)
                && !TypeUtil.isInstance(image, EmfMetafile.class);

        return directMode || layeredMode;
    }
}
