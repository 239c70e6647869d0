/*
 * Routes ImageRenderer images with ImageState options to a RegionExportHandler; both tests use
 * plain instanceof, so a null image or null options never matches.
 */
package app.gif.export.handlers;

import codec.model.ImageState;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;
import render.records.ImageRenderer;

public class RegionExportProvider implements PaintHandler {
    @Override
    public Encoder createContext() {
        return new RegionExportHandler();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        return (image instanceof ImageRenderer && options instanceof ImageState);
    }
}
