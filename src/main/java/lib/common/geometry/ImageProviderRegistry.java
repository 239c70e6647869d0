/*
 * Selects the image reader factory for a set of image options from a fixed list of providers. The
 * list is filled once in the static initializer. findProvider walks it from the last entry to the
 * first under a lock and returns the first provider whose accepts check passes. getReader hands
 * back that provider's factory, or null when none accepts.
 */
package lib.common.geometry;

import lib.imaging.sdk.image.internal.formats.creators.ImageHandlerProvider1;
import lib.imaging.sdk.image.internal.formats.creators.ImageHandlerProvider2;
import lib.imaging.sdk.image.internal.formats.creators.ImageHandlerProvider3;
import lib.imaging.sdk.image.internal.formats.creators.ImageHandlerProvider4;
import lib.imaging.sdk.image.internal.formats.creators.ImageHandlerProvider5;
import lib.imaging.sdk.image.internal.formats.creators.ImageHandlerProvider6;
import lib.imaging.sdk.image.internal.formats.creators.ImageHandlerProvider7;
import lib.imaging.sdk.image.internal.formats.creators.ImageHandlerProvider8;
import lib.imaging.sdk.image.internal.formats.creators.IndexedLayerPolicy;
import lib.imaging.sdk.image.internal.formats.creators.NoTransparencyPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ImageProviderRegistry {
	private static Object lock = new Object();
	private static final List<Region> providers;
	static
	{
		// Order matters: because the scan runs backwards, NoTransparencyPolicy is asked first and
		// ImageHandlerProvider3 last, so moving an entry changes which provider wins when several
		// accept the same options.
		providers = new ArrayList<Region>();
		providers.add(new ImageHandlerProvider3());
		providers.add(new ImageHandlerProvider2());
		providers.add(new ImageHandlerProvider4());
		providers.add(new ImageHandlerProvider6());
		providers.add(new IndexedLayerPolicy());
		providers.add(new ImageHandlerProvider8());
		providers.add(new ImageHandlerProvider1());
		providers.add(new ImageHandlerProvider5());
		providers.add(new ImageHandlerProvider7());
		providers.add(new NoTransparencyPolicy());
	}

	private static Region findProvider(final AbstractImageOptions imageOptions)
	{
		// Null options fail here with a NullPointerException naming imageOptions, before any
		// provider is asked.
		Objects.requireNonNull(imageOptions, "imageOptions");
		synchronized (lock) {
			// Providers added later take precedence.
			for (int i = providers.size() - 1; i >= 0; i--) {
				Region provider = providers.get(i);
				if (provider.accepts(imageOptions))
					return provider;
			}
		}
		return null;
	}

	/**
	 * Gets a reader that accepts the format represented by the provided options.
	 * 
	 * @param imageOptions Image options used to find the proper reader.
	 * @return A function that reads a format indicated by the provided options.
	 */
	public static ImageFactory getReader(AbstractImageOptions imageOptions)
	{
		Region provider = findProvider(imageOptions);
		// Null comes back when no provider accepts, so callers must check the result before using
		// it.
		return provider != null ? provider.getImageFactory() : null;
	}
}
