package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import app.render.impl.RasterPainter;
import codec.model.HuffmanEncoder;
import render.records.EmfMetafile;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;

/**
 * createContext reads the modes stored by the most recent apply call, so apply must run first.
 * Before any call, or after a rejecting one, createContext returns null.
 */
public class SelectingExportProvider implements PaintHandler {
    private boolean layeredMode;
    private boolean directMode;

    @Override
    public Encoder createContext() {
        // Direct mode takes precedence when both modes hold.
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
