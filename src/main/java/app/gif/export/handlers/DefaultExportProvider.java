/*
 * Selects a PageExporter for HugeGroupNode images whose options are neither Session nor ImageState
 * and whose observer is a ColorEncoder; a caller tests apply before asking createContext for the
 * encoder.
 */
package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import app.imaging.export.raster.PageExporter;
import tree.node.HugeGroupNode;
import codec.model.ColorEncoder;
import codec.model.ImageState;
import codec.model.Session;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;

public class DefaultExportProvider implements PaintHandler {
    @Override
    public final Encoder createContext() {
        return new PageExporter();
    }

    @Override
    public final boolean apply(BaseImage image, AbstractImageOptions options) {
        // All four checks must hold, and Session or ImageState options make it return false before
        // options.getObserver() is ever read.
        return !TypeUtil.isInstance(options, Session.class) && !TypeUtil.isInstance(options, ImageState.class) &&
                TypeUtil.isInstance(options.getObserver(), ColorEncoder.class) && TypeUtil.isInstance(image, HugeGroupNode.class);
    }
}
