/*
 * Draws a bitmap from the document's shape table into the page's map view for an entity that
 * carries a box adapter. applyBounds stores the box's rectangle, which onEnter later reads to
 * choose the drawn size. The bitmap is looked up by the box's key and written either as raw pixels
 * or wrapped in a built header, depending on the document version.
 */
package app.geometry.actions;

import app.dex.util.access.TypeUtil;
import lib.common.geometry.BaseImage;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.Point3;
import lib.common.geometry.SizeF;
import app.header.HeaderWriter;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.jpeg.convert.BaseMapOverlay;
import app.imaging.engine.internal.formats.djvu.shapes.BoxAdapter;
import app.mapping.IntMap;
import app.pdf.page.PageState;
import app.shape.FeatureConverter;
import sim.entity.node.Bitmap2;
import sim.entity.node.Body;
import sim.entity.node.Entity2;
import sim.entity.node.Scene;

/**
 * Draws the bitmap referenced by an entity's box into the page's map view.
 */
public class ImageLayerPainter extends Renderer {
	@Override
	public void applyBounds(Body body, PageState state) {
		BoxAdapter box = TypeUtil.findComponent(body, BoxAdapter.class);
		if (box == null) {
			return;
		}
		Point3 start = FeatureConverter.toPoint(box.getStart());
		Point3 end = FeatureConverter.toPoint(box.getEnd());
		float left = start.getX();
		float top = start.getY();
		// Width and height are end minus start, so start (10, 20) and end (110, 70) give a 100 by
		// 50 rectangle at (10, 20); an end above or left of the start gives a non-positive size,
		// which onEnter replaces.
		float width = end.getX() - start.getX();
		float height = end.getY() - start.getY();
		box.setBounds(new FloatRectangle(left, top, width, height));
	}

	@Override
	public void onEnter(PageState state, Entity2 entity) {
		BoxAdapter box = TypeUtil.findComponent(entity, BoxAdapter.class);
		if (box == null) {
			return;
		}
		Scene document = state.getDocument();
		IntMap<Integer, Bitmap2> shapes = document.getShapes();
		Bitmap2 bitmap;
		if (!shapes.containsKey(box.getKey())) {
			return;
		}
		bitmap = shapes.getItem(box.getKey());
		if (bitmap != null && bitmap.getPixels() != null) {
			if (document.getVersion() >= 600) {
				state.setDirty(true);
			}
			Point3 origin = new Point3(0.0F, 0.0F);
			FloatRectangle bounds;
			SizeF size;
			AsyncStream stream;
			bounds = box.getBounds();
			// A non-positive bound falls back to the bitmap's own dimensions; the rectangle is
			// always drawn at the origin, not at the bounds' left and top.
			if (bounds.getWidth() <= 0.0F || bounds.getHeight() <= 0.0F) {
				size = new SizeF(bitmap.getWidth(), bitmap.getHeight());
			} else {
				size = new SizeF(bounds.getWidth(), bounds.getHeight());
			}
			// Without a usable size, it is read from the image data itself
			if (size.isEmpty()) {
				stream = new ByteBuffer2(bitmap.getPixels());

				// Nested finally blocks close the image before disposing the stream, even when
				// decoding fails.
				try {
					BaseImage image = BaseImage.loadFromStart(stream);

					try {
						size = new SizeF(image.getWidth(), image.getHeight());
					} finally {
						image.close();
					}
				} finally {
					stream.dispose();
				}
			}
			BaseMapOverlay mapView = state.getMapView();
			if (document.getVersion() < 500) {
				mapView.saveImageData(new FloatRectangle(origin, size), bitmap.getPixels());
			} else {
				// From version 500 on, the pixels are wrapped with a header first
				byte[] data = HeaderWriter.buildFile(12, (short) bitmap.getWidth(), (short) bitmap.getHeight(),
						(short) 1, bitmap.getDepth(), null, bitmap.getPixels());
				mapView.saveImageData(new FloatRectangle(origin, size), data);
			}
		}

	}

	@Override
	public void onExit(PageState state, Entity2 entity) {
	}
}
