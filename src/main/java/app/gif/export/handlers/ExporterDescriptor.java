/*
 * Pairs a selection test with an exporter factory: apply accepts only multi-page images whose
 * options renderer is a Spacer, and createContext supplies the exporter used for them.
 */
package app.gif.export.handlers;

import app.bytecode.model.MultiPageImage;
import app.dex.util.access.TypeUtil;
import codec.model.Spacer;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;

public class ExporterDescriptor implements PaintHandler {
    @Override
    public Encoder createContext() {
        // A new exporter is created on each call.
        return new MetaImageExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        return TypeUtil.isInstance(options.getRenderer(), Spacer.class) &&
                TypeUtil.isInstance(image, MultiPageImage.class);
    }
}
