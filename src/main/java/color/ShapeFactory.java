package color;

import ILil.IL1Iii.IL1Iii.u4e28lilI.colorspace.BrightnessContrastLayer;
import ILil.IL1Iii.IL1Iii.u4e28lilI.colorspace.ChannelCurvesLayer;
import ILil.IL1Iii.IL1Iii.u4e28lilI.colorspace.ChannelMixerLayer;
import ILil.IL1Iii.IL1Iii.u4e28lilI.colorspace.ColorConverter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.colorspace.CurvesLayer;
import ILil.IL1Iii.IL1Iii.u4e28lilI.colorspace.ExposureLayer;
import ILil.IL1Iii.IL1Iii.u4e28lilI.colorspace.HueSaturationAdjustmentLayer;
import ILil.IL1Iii.IL1Iii.u4e28lilI.colorspace.LevelsAdjustmentLayer;
import ILil.IL1Iii.IL1Iii.u4e28lilI.colorspace.PhotoFilterLayer;
import app.dex.util.access.TypeUtil;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapePath;
import psd.document.PsdHeader;
import psd.header.ImageResource;
import ILil.IL1Iii.IL1Iii.u4e28lilI.resources.BaseResource;
import ILil.IL1Iii.IL1Iii.u4e28lilI.resources.BoundsResource;
import ILil.IL1Iii.IL1Iii.u4e28lilI.resources.ExposureResource;
import ILil.IL1Iii.IL1Iii.u4e28lilI.resources.Hue2Resource;
import ILil.IL1Iii.IL1Iii.u4e28lilI.resources.MixerResource;
import ILil.IL1Iii.IL1Iii.u4e28lilI.resources.PaletteBox;
import ILil.IL1Iii.IL1Iii.u4e28lilI.resources.SampleBank;

public final class ShapeFactory
{
	/**
	 * Creates the Adjustment Layer Adapter.
	 * 
	 * @param header
	 *            The PSD header.
	 * @param primaryAdjustmentResource
	 *            The primary adjustment resource.
	 * @param additionalAdjustmentResources
	 *            The additional adjustment resources.
	 * @return The configured Adjustment Layer adapter.
	 */
	public static ColorConverter createShape(PsdHeader header, ShapePath primaryAdjustmentResource,
			ImageResource[] additionalAdjustmentResources)
	{
		// The first resource that matches a check decides the layer type. Each check passes the
		// whole resource array to the created layer. An empty array or one with no match returns
		// null.
		for (ImageResource resource : additionalAdjustmentResources)
		{
			// The order of these checks matters when one resource is an instance of several of
			// these types.
			if (TypeUtil.isInstance(resource,BoundsResource.class))
				return BrightnessContrastLayer.create(header, additionalAdjustmentResources);

			if (TypeUtil.isInstance(resource,MixerResource.class))
			{
				// A MixerResource gives a layer only in color modes 3 and 4. In any other mode the
				// same resource goes on through the remaining checks.
				switch (header.getColorMode())
				{
					case 3:
						return ChannelCurvesLayer.create(header, additionalAdjustmentResources);
					case 4:
						return ChannelMixerLayer.create(header, additionalAdjustmentResources);
				}
			}

			if (TypeUtil.isInstance(resource,ExposureResource.class))
				return ExposureLayer.create(header, additionalAdjustmentResources);
			if (TypeUtil.isInstance(resource,BaseResource.class))
				return PhotoFilterLayer.create(header, additionalAdjustmentResources);
			if (TypeUtil.isInstance(resource,Hue2Resource.class))
				return HueSaturationAdjustmentLayer.create(header, additionalAdjustmentResources);
			if (TypeUtil.isInstance(resource,SampleBank.class))
				return LevelsAdjustmentLayer.create(header, additionalAdjustmentResources);
			if (TypeUtil.isInstance(resource,PaletteBox.class))
				return CurvesLayer.create(header, additionalAdjustmentResources);
		}
		return null;
	}
}
