package app.gif.export.handlers;

import codec.model.ImageState;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.AbstractImageOptions;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Encoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintHandler;
import render.records.ImageRenderer;

public class RegionExportProvider implements PaintHandler {
    @Override
    public Encoder createContext() {
        return new RegionExportHandler();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // Plain instanceof is false for null, so a null image or null options never match.
        return (image instanceof ImageRenderer && options instanceof ImageState);
    }
}
