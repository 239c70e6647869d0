package app.core.resources;

import app.reflect.meta.ImageSourceFactory;
import ui.tag.MethodTag;
import app.dex.io.TextReader;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.SystemStrings;
import app.io.streams.AsyncStream;
import app.io.streams.RasterSource;

/**
 * Supports the parsable text resources embedded in this module
 */
public final class TextResourceLoader {
	/**
	 * Returns the resource to loads and parses and returns the result
	 * 
	 * @param resourceName The resource name
	 * @return String
	 */
	public static String loadText(String resourceName) {
		// The resource is found through MethodTag's type, under the given name with ".txt" added.
		AsyncStream inStream = ImageSourceFactory.getInstance().openResource(TypeUtil.typeOf(MethodTag.class),
				SystemStrings.concatAll(resourceName, ".txt"));
		try {
			TextReader zipReader = new RasterSource(inStream);
			try {
				return zipReader.getName();
			} finally {
				// The reader wraps the stream, so it is disposed first, in the inner finally.
				zipReader.dispose();
			}
		} finally {
			// The stream is disposed even if reading throws.
			if (inStream != null)
				inStream.dispose();
		}

	}
}
