/*
 * Builds an image from an offset stream while holding the lock object returned by its getValue().
 * A StreamReader opens the inner stream unless the attributes are a Toggle; in that case a
 * WmfImage reads the stream as an input stream. Any raw value in the attributes is then set on the
 * image.
 */
package app.exif.parser;

import app.style.Toggle;
import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;
import app.binary.codec.StreamReader;
import render.records.WmfImage;

final class AlgorithmSelector implements Resolver {

	@Override
	public final BaseImage resolve(OffsetStream paramOffsetStream, PaintAttributes paramPaintAttributes) {
		boolean bool = paramPaintAttributes instanceof Toggle;
		BaseImage localImage;
		if (!bool) {
			synchronized (paramOffsetStream.getValue()) {
				StreamReader localImageReader = new StreamReader(paramOffsetStream.getStream());
				localImage = localImageReader.openStream();
			}
		} else {
			synchronized (paramOffsetStream.getValue()) {
				localImage = new WmfImage(paramOffsetStream.asInputStream());
			}
		}
		// Null attributes are not a Toggle, so they take the StreamReader path and then skip this
		// step.
		if (paramPaintAttributes != null && paramPaintAttributes.getValue() != null) {
			localImage.setRawValue(paramPaintAttributes.getValue());
		}
		return localImage;
	}
}
