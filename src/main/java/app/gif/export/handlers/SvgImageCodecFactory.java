/*
 * Handler that selects a BufferedImageExporter for any ImageRenderer and ignores the options; a
 * null image fails the instanceof test.
 */
package app.gif.export.handlers;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;
import render.records.ImageRenderer;

public class SvgImageCodecFactory implements PaintHandler {

    @Override
    public Encoder createContext() {
        return new BufferedImageExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        return image instanceof ImageRenderer;
    }
}
