package app.image.convert2;

import psd.document.Anchor;
import psd.document.PsdHeader;
import app.dex.util.access.TypeUtil;
import app.output.LayerOutput;
import app.blocks.ResourceBlock;
import app.resources.SimpleResource;
import ILil.IL1Iii.IL1Iii.u4e28lilI.resources.GradientDescriptor;
import app.resources.LinkedResource;
import app.geometry.LayerGroups;

/**
 * Factory for creating {@link LayerOutput} instances. Inspects the given
 * resources for a supported type and delegates to
 * {@link LayerOutput#create} for construction.
 */
public class LayerFactory {

	/**
	 * Creates a layer from the given header and groups when one of the
	 * resources is of a supported type.
	 *
	 * @param header    the header passed on to the created layer
	 * @param groups    the groups passed on to the created layer
	 * @param resources the resources to inspect
	 * @param anchor    an anchor whose {@code listeners} may receive handlers
	 * @return a new {@link LayerOutput}, or {@code null} if no supported resource type was found
	 */
	public static LayerOutput create(PsdHeader header, LayerGroups groups, ResourceBlock[] resources, Anchor anchor) {
		ResourceBlock[] blocks = resources;
		int count = blocks.length;

		// The first resource of a supported type decides the result, and later resources are not
		// inspected. A null array throws NullPointerException.
		for (int index = 0; index < count; ++index) {
			ResourceBlock rt = blocks[index];

			if (TypeUtil.isType(rt, SimpleResource.class))
				return LayerOutput.create(header, groups);

			if (TypeUtil.isType(rt, GradientDescriptor.class))
				return LayerOutput.create(header, groups);

			if (TypeUtil.isType(rt, LinkedResource.class)) {
				LayerOutput layer = LayerOutput.create(header, groups);
				anchor.listeners.remove(new ChangeListener(layer));
				// Only linked resources register a handler on the anchor, so anchor is
				// dereferenced only on this path.
				anchor.listeners.add(new ConvertHandler(layer));
				return layer;
			}
		}

		// Reached for an empty array or when no resource has a supported type, so callers must
		// handle null.
		return null;
	}
}
