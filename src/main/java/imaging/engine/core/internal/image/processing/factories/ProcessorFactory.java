/*
 * Chooses an image loader for a region of a base image from TIFF field metadata. A FilterLeaf is
 * built first as the default. When the storage mode is 0, a detected format code from 1 to 4
 * replaces it with one of four other loaders. Any other code or mode keeps the FilterLeaf.
 */
package imaging.engine.core.internal.image.processing.factories;

import app.exceptions.ArgumentNullException;
import app.format.ImageFormatDetector;
import app.imaging.loader.DefaultTask;
import app.imaging.loader.FilterLeaf;
import app.imaging.loader.ImageLoaderBase;
import app.imaging.loader.ModeImageLoader;
import app.imaging.loader.OpcodeFilterNode;
import app.imaging.loader.SyncTask;
import codec.model.TiffFieldSet;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;

public final class ProcessorFactory {

    public static ImageLoaderBase create(TiffFieldSet meta, BaseRasterImage baseImage, IntRectangle rectangle) {
        if (meta == null) throw new ArgumentNullException("options");
        // Each loader gets its own rectangle.copy(), so the caller's rectangle is not handed to
        // the loader. In storage mode 0 with a matching code, this FilterLeaf is built and then
        // replaced.
        ImageLoaderBase processor = new FilterLeaf(baseImage, meta, rectangle.copy());
        // Storage mode 0 picks a loader by the detected format code; other codes keep the default.
        if (meta.getStorageMode() == 0) {
            // For example, storage mode 0 with detected code 2 yields an OpcodeFilterNode. With
            // storage mode 1 the detector is never called.
            switch (ImageFormatDetector.detectFormat(meta)) {
                case 1:
                    processor = new ModeImageLoader(baseImage, meta, rectangle.copy());
                    break;
                case 2:
                    processor = new OpcodeFilterNode(baseImage, meta, rectangle.copy());
                    break;
                case 3:
                    processor = new SyncTask(baseImage, meta, rectangle.copy());
                    break;
                case 4:
                    processor = new DefaultTask(baseImage, meta, rectangle.copy());
                    break;
            }
        }
        return processor;
    }
}
