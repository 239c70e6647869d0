/*
 * Chooses TIFF stream export: createContext returns a new TiffStreamExporter, and apply accepts
 * only TiffFieldSet options paired with either a BaseRasterImage or an image whose data size is
 * exactly 16384.
 */
package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;
import codec.model.TiffFieldSet;

public class CdrExportOptionsProvider implements PaintHandler
{
    @Override
    public Encoder createContext()
    {
        return new TiffStreamExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions exportOptions)
    {
        return TypeUtil.isInstanceOf(exportOptions, TiffFieldSet.class) && (TypeUtil.isInstanceOf(image, BaseRasterImage.class) || image.getDataSize() == 16384L);
    }
}
