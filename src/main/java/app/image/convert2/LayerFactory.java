package app.image.convert2;

import psd.document.Anchor;
import psd.document.PsdHeader;
import app.dex.util.access.TypeUtil;
import xmp.builder.XmpNodeBuilder;
import psd.header.ImageResource;
import lib.common.resources.LayerObjectEntry;
import lib.common.resources.GradientDescriptor;
import lib.common.resources.LayerBlock;
import lib.common.geometry.ShapePath;

/**
 * Factory for creating {@link XmpNodeBuilder} instances. Inspects the given
 * resources for a supported type and delegates to
 * {@link XmpNodeBuilder#create} for construction.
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
	 * @return a new {@link XmpNodeBuilder}, or {@code null} if no supported resource type was found
	 */
	public static XmpNodeBuilder create(PsdHeader header, ShapePath groups, ImageResource[] resources, Anchor anchor) {
		ImageResource[] blocks = resources;
		int count = blocks.length;

		// The first resource of a supported type decides the result, and later resources are not
		// inspected. A null array throws NullPointerException.
		for (int index = 0; index < count; ++index) {
			ImageResource rt = blocks[index];

			if (TypeUtil.isType(rt, LayerObjectEntry.class))
				return XmpNodeBuilder.create(header, groups);

			if (TypeUtil.isType(rt, GradientDescriptor.class))
				return XmpNodeBuilder.create(header, groups);

			if (TypeUtil.isType(rt, LayerBlock.class)) {
				XmpNodeBuilder layer = XmpNodeBuilder.create(header, groups);
				anchor.listeners.remove(new ChangeListener(layer));
				// Only linked resources register a handler on the anchor, so anchor is
				// dereferenced only on this path.
				anchor.listeners.add(new BlockContext(layer));
				return layer;
			}
		}

		// Reached for an empty array or when no resource has a supported type, so callers must
		// handle null.
		return null;
	}
}
