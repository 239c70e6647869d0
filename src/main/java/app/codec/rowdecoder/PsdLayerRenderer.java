package app.codec.rowdecoder;

import lib.common.blocks.PsdImage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.internal.bitwriter.RleRowEncoder;
import app.arrays.dynamic.Maths;
import app.imaging.core.internal.formats.common.rowdecoder.ByteAccumulator;
import app.gif.export.handlers.ColorBlend;
import app.buffer.view.LanczosResampler2;
import app.buffer.view.PixelConsumer;
import color.ImageScaler;
import color.ResampledBuffer;
import color.ViewportTransform;
import app.dex.util.access.TypeUtil;
import psd.header.EffectGroup;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import psd.header.BlockCipherCore;
import psd.header.TextElement;
import app.io.streams.ByteBuffer2;

/**
 * Resizes the whole document in place. Each layer's rectangle, mask bounds record and text matrix
 * are scaled before the header gets the new size.
 */
public class PsdLayerRenderer implements PixelConsumer {


	private PsdImage document;

	/**
	 * Initializes a new instance of the {@link PsdLayerRenderer} class.
	 * 
	 * @param document
	 *            Source PSD document to process.
	 */
	public PsdLayerRenderer(PsdImage document) {
		// Store reference to source document.
		this.document = document;
	}

	/**
	 * RLE-encodes the resized record data into a temporary stream and stores the encoded bytes in
	 * channel 4. The stream is disposed even if encoding throws.
	 */
	private static void encodeChannel(PdfDocumentContext layer, int width, int height, BlockCipherCore record) {
		var stream = new OffsetStream(new ByteBuffer2(), true);
		try {
			var rowBytes = PdfDocumentContext.scaleByDepth(layer.getContext().getDepth(), width);
			// 1. Calculate the size of the row lengths table.
			var rowLengths = RleRowEncoder.computeTableSize(rowBytes, height);
			// 2. Memory for the RLE-compressed rows.
			ByteAccumulator.ChunkBase rleData = null;
			// 3. Memory for the row sizes table.
			ByteAccumulator.ChunkBase rleRowLengths = null;
			// Get buffer size.
			var bufferCapacity = height << 1;
			// Version 2 doubles both the row length table and the buffer. A height of 100 gives
			// 200 bytes, or 400 in version 2.
			if (layer.getContext().getVersion() == 2) {
				rowLengths <<= 1;
				bufferCapacity <<= 1;
			}
			// Single-element arrays act as out parameters that accumulate fills.
			ByteAccumulator.ChunkBase[] accumulator = new ByteAccumulator.ChunkBase[] { null },
					accumulator2 = new ByteAccumulator.ChunkBase[] { null };
			// 4. Allocate both buffers.
			ByteAccumulator.allocateBuffers(bufferCapacity, rowLengths, accumulator, accumulator2);
			rleData = accumulator[0];
			rleRowLengths = accumulator2[0];
			// 5. Rle encode channel.
			var encoder = new RleRowEncoder(rowLengths, rowBytes, height, height, rleRowLengths, rleData,
					layer.getContext().getVersion() == 2);
			encoder.encodeRange(record.getData(), 0, record.getData().length);
			rleData.writeTo(stream);
			rleRowLengths.writeTo(stream);
			// Link data to RLE encoded bytes.
			layer.getChannels()[4].setData(record.getData());
			// The bytes are read out here because the finally block disposes the stream right
			// after.
			layer.getChannels()[4].setBuffer(stream.readBytesAt(0L, stream.getLength()));
		} finally {
			stream.dispose();
		}
	}

	/**
	 * Resizes the document and its layers to the requested dimensions.
	 * 
	 * @param width
	 *            The requested width.
	 * @param height
	 *            The requested height.
	 * @param depth
	 *            The requested depth.
	 */
	@Override
	public final void accept(int width, int height, int depth) {
		// Get layers.
		var layers = document.getLayerArray();
		// Calculate new positions, dimensions and select and transform layers.
		var scaleX = ((double) document.getWidth()) / width;
		// The scale is old size over new size, so dividing by it maps to the new size. For 1000 px
		// resized to 500, scaleX is 2.0 and a 301 px layer becomes round(150.5) = 150 (half-even).
		var scaleY = ((double) document.getHeight()) / height;
		// Create bounds transformer.
		var renderedBuffer = new ImageScaler(TypeUtil.toInt(Maths.roundHalfEven(document.getWidth() / 2.0)),
				TypeUtil.toInt(Maths.roundHalfEven(document.getHeight() / 2.0)));
		// Check, if image has no layers.
		if (layers.length == 0) {
			// Resize the image itself.
			LanczosResampler2.resample(document, width, height, depth);
			// Return here.
			return;
		}
		// Loop through layers.
		for (var i = 0; i < layers.length; i++) {

			PdfDocumentContext layer = layers[i];

			// Layers with an empty canvas and effect groups keep their old rectangle and data.
			if (layer.getCanvas().isEmpty() || TypeUtil.isInstanceOf(layer, EffectGroup.class)) {
				continue;
			}
			// Clamped to at least 1 so that small layers never vanish. A 1 px layer at scale 4
			// rounds to 0 and becomes 1.
			var curWidth = Maths.maxInt(TypeUtil.toInt(Maths.roundHalfEven(layer.getWidth() / scaleX)), 1);
			var curHeight = Maths.maxInt(TypeUtil.toInt(Maths.roundHalfEven(layer.getHeight() / scaleY)), 1);
			// Apply bounds transform.
			renderedBuffer.copyBoundsFrom(layer.getRect().copy());
			// Transform bounds using requested dimensions.
			renderedBuffer.accept(curWidth, curHeight, 0);
			var layerTarget = new IntRectangle(renderedBuffer.getTarget().getX(), renderedBuffer.getTarget().getY(),
					Maths.maxInt(1, renderedBuffer.getTarget().getWidth()),
					Maths.maxInt(1, renderedBuffer.getTarget().getHeight()));
			// Get used bounds.
			BlockCipherCore record = layer.getMaskData();
			// Check, if bounds buffer exists.
			if (record != null) {
				// Calculate width and height.
				var recordWidth = TypeUtil.toInt(
						Maths.maxDouble(1, Maths.roundHalfEven(record.getWidth() / scaleX)));
				var recordHeight = TypeUtil.toInt(
						Maths.maxDouble(1, Maths.roundHalfEven(record.getHeight() / scaleY)));
				// Create resized source buffer from bounds.
				var sourceBuffer = new ResampledBuffer(record.getWidth(), record.getHeight(), recordWidth, recordHeight);
				// Get bounds rectangles.
				var source = new IntRectangle(0, 0, record.getWidth(), record.getHeight());
				// The record's left and top are scaled directly, not through renderedBuffer.
				var requestedResize = new IntRectangle(TypeUtil.toInt(Maths.roundHalfEven(record.getLeft() / scaleX)),
						TypeUtil.toInt(Maths.roundHalfEven(record.getTop() / scaleY)), recordWidth, recordHeight);
				// Process resizing.
				sourceBuffer.resample(source.copy(), record.getData());
				// Update layer mask rectangle.
				record.setBounds(requestedResize.copy());
				// Link with transformed buffer.
				record.setData(sourceBuffer.getData());

				// This must run after the record's data is replaced, so the channel is encoded
				// from the resampled bytes.
				encodeChannel(layer, recordWidth, recordHeight, record);
				
			} // End if Bounds
			var text = TypeUtil.getOfType(layer, TextElement.class);
			if (text != null) {
				// Process matrix transformation.
				
				var matrixTransform = new ViewportTransform(
						TypeUtil.toInt(Maths.roundHalfEven(document.getWidth() / 2.0)),
						TypeUtil.toInt(Maths.roundHalfEven(document.getHeight() / 2.0)));
				// The transform works on a copy, and the text gets the new matrix only through the
				// setter below.
				var baseMatrix = text.getTransformMatrix().clone();
				matrixTransform.setBaseMatrix(baseMatrix);
				// The text matrix is scaled by the requested document size, not by the layer size.
				matrixTransform.accept(width, height, 0);
				text.setTransformMatrix(matrixTransform.getScaledMatrix());
			}
			// Now, resize layer to requested dimensions.
			layer.resizeInternal(curWidth, curHeight, depth);
			// Apply bounds to layers.
			layer.setRect(layerTarget.copy());

		}
		// Transform document itself.
		document.getPsdHeader().setWidth(width);
		// The header is updated only after the loop, because the text step reads
		// document.getWidth() and getHeight() as the old size.
		document.getPsdHeader().setHeight(height);

		// Create new wrapper around the source document.
		var pdfWrapper = new ColorBlend.LayerSet(document);
		// Assign the wrapper to the document.
		document.setProvidedSource(pdfWrapper);
	}
}
