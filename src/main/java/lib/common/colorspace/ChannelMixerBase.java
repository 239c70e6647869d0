/*
 * Base for channel mixer adjustment layers. The constructor binds the given resources and keeps
 * the first MixerResource among them. It accepts only header color modes 3 and 4, which its error
 * names as RGB and CMYK. Subclasses read the kept resource through getMixerResource, and the
 * resource's flag decides isMonochrome.
 */
package lib.common.colorspace;

import app.errors.StateError;
import psd.header.ImageResource;
import app.dex.util.access.TypeUtil;
import psd.document.PsdHeader;
import lib.common.resources.MixerResource;

public abstract class ChannelMixerBase extends AdjustmentLayer {
   private MixerResource mixerResource;

   ChannelMixerBase(PsdHeader header, ImageResource[] resources) {
      super(header, null, resources);
      this.bindResources(resources);

      // The scan runs in array order and stops at the first match, so when there are duplicates
      // the earliest MixerResource wins.
      for(int index = 0; index < resources.length; ++index) {
         ImageResource resource = resources[index];
         if (TypeUtil.isInstanceOf(resource, MixerResource.class)) {
            this.mixerResource = (MixerResource)resource;
            break;
         }
      }

      // The resource check runs before the color mode check, and a missing resource disposes the
      // partly built layer before throwing.
      if (this.mixerResource == null) {
         this.dispose();
         throw new StateError("Can not create ChannelMixer Adjustment Layer without MixrResource");
      } else {
         short colorMode = header.getColorMode();
         if (colorMode != 3 && colorMode != 4) {
            throw new StateError("Channel Mixer Adjustment Layer can be created only with Rgb or Cmyk ColorMode");
         } else {
            header.getColorMode();
         }
      }
   }

   public final boolean isMonochrome() {
      return this.mixerResource.hasFlag();
   }

   public final MixerResource getMixerResource() {
      return this.mixerResource;
   }
}
