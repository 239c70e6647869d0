package lib.common.colorspace;

import lib.common.geometry.ShapePath;
import psd.document.PsdHeader;
import psd.header.ImageResource;

/**
 * An adjustment layer built from a document header and its adjustment resources.
 */
public abstract class AdjustmentLayer extends ColorConverter {
   protected AdjustmentLayer(PsdHeader header, ShapePath path, ImageResource[] resources) {
      super(header, path, resources);
   }
}
