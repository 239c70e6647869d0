/*
 * apply returns false for every input, so this handler never claims an image; createContext still
 * returns a new EpsExporter.
 */
package app.gif.export.handlers;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;

public class NoneCodecFactory implements PaintHandler {

    @Override
    public Encoder createContext() {
        return new EpsExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        return false;
    }
}
