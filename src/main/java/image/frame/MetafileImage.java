/*
 * Wraps a Metafile read from a stream and exposes it through the Blending image API. Size and
 * resolution come directly from the source. The frame and format choices depend on whether the
 * source is seekable. getFrame renders the source once and caches the result. Records can be
 * played, added or enumerated against a GraphicsContext. writeImage renders the metafile and hands
 * it to an ImageIO writer taken from the encoder.
 */
package image.frame;

import app.collections2.TypedIterator;
import app.exceptions.ArgumentRangeException;
import app.exceptions.FontSource;
import app.exceptions.InvalidOperationException;
import app.exceptions.NotImplementedException;
import app.graphics.geometry.Blending;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.GraphicsContext;
import app.image.formats.ImageIoCodec;
import app.image.metafile.EmfMetafile;
import app.image.metafile.Metafile;
import app.image.metafile.MetafileRecord;
import app.image.metafile.WmfImage;
import app.io.streams.AsyncStream;
import external.ExternalComponentException;
import io.IOException2;
import lookup.exception.ChainedException;

import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class MetafileImage extends Blending {
	
	private Metafile source;
	private AsyncStream output;
	private boolean saved = false;
	private ImageFrame cachedImage = null;
	
	private MetafileImage(Metafile source) {
		this.source = source;
	}
	
	/**
	 * A null stream and an empty stream raise different exceptions. A ChainedException thrown
	 * while parsing is rethrown as ArgumentRangeException, with the original kept as the cause.
	 */
	public MetafileImage(AsyncStream stream) {
		if(stream == null)
			throw new ArgumentRangeException("stream");

		if(stream.getLength() == 0)
			throw new ExternalComponentException("stream");

		try {
			source = Metafile.read(stream.asInputStream());
		} catch (ChainedException e) {
			throw new ArgumentRangeException(e.getMessage(), e);
		}
	}

	/**
	 * The call fails unless saved is true. A seekable source is treated as WmfImage and flushed
	 * after writing; any other source is written as EmfMetafile.
	 */
	public final void save() {
		if(saved == false)
			throw new ArgumentRangeException("Unable to save memory metafile.");

		if(source.isSeekable()) {
			WmfImage mf = (WmfImage)source;

			try {
				mf.writeTo(output);
				output.flush();
			} catch (IOException e) {
				throw new IOException2(e.getMessage(), e);
			}
		} else {
			EmfMetafile mf = (EmfMetafile)source;

			try {
				mf.writeTo(output);
			} catch (IOException e) {
				// In the EMF branch, the flush happens here, before the error is rethrown.
				output.flush();

				throw new IOException2(e.getMessage(), e);
			}
		}
	}

	@Override
	public final Object copy() {
		// Uses the private constructor, so the copy starts with no output stream, saved set to
		// false and no cached frame; only the cloned source is carried over.
		return new MetafileImage((Metafile)source.clone());
	}

	@Override
	public final ImageFrame getFrame() {		
		// The frame is built on the first call only, and later calls return the same instance even
		// if records are added afterwards.
		if (cachedImage == null) {
			FrameDimension core = FrameDimension.page();

			ImageFormat fmt = source.isSeekable() ? ImageFormat.emf() : ImageFormat.wmf();

			ImageFrame frame;

			// For a seekable source, both DPI values come from WmfImage.getDpi; otherwise they
			// come from the source's X and Y DPI.
			frame = new ImageFrame((Image)source.toRenderedImage(), null, fmt, 
					source.isSeekable() ? ((WmfImage)source).getDpi() : this.getHorizontalResolution(),
							source.isSeekable() ? ((WmfImage)source).getDpi() : this.getVerticalResolution(),
									core);

			cachedImage = frame;
		}

		return cachedImage;
	}

	@Override
	public final ImageFormat getFormat() {		
		ImageFormat fmt = ImageFormat.emf();

		// The format is EMF unless the source is not seekable, or it is a WmfImage without a
		// placeable header; then it is WMF.
		if (source.isSeekable()) {
			if(source instanceof WmfImage && !((WmfImage)source).hasPlaceableHeader())
				fmt = ImageFormat.wmf();
		} else {
			fmt = ImageFormat.wmf();
		}

		// A new ImageFormat is built from the code, so callers never receive the shared instance
		// returned by the factory methods.
		return new ImageFormat(fmt.getCode());
	}

	@Override
	protected final int getFormatCode() {
		return source.getLimit();
	}

	@Override
	public final float getHorizontalResolution() {
		return source.getDpiX();
	}

	@Override
	public final float getVerticalResolution() {
		return source.getDpiY();
	}

	@Override
	public final FloatRectangle getImageInfo(int[] values) {
		// The bounds use the source's origin together with its size in pixels.
		return new FloatRectangle(source.getX(), source.getY(), getWidth7(), getHeight3());
	}

	@Override
	public final int getWidth7() {
		return source.getPixelWidth();
	}

	@Override
	public final int getHeight3() {
		return source.getPixelHeight();
	}
	
	// --- MetafileImage ---
	
	public final void writeRecord(int type, MetafileRecord record, GraphicsContext font) {
		// The type is checked first, so a mismatched record never reaches the source.
		if (type != record.getType())
			throw new ArgumentRangeException("wrong record type");
		
		source.playRecord(type, record, font);
	}
	
	public final void applyPalette(GraphicsContext font) {
		source.finish(font);
	}
	
	public final void transform(GraphicsContext font, AffineTransform trans) {
		try {
			source.play(font, trans);
		} catch (ChainedException e) {
			// Parse and playback failures from the source surface to the caller as
			// ArgumentRangeException.
			throw new ArgumentRangeException(e.getMessage());
		}
	}
	
	public final Metafile getSource() {
		return source;
	}
	
	public final TypedIterator<MetafileRecord> enumerateRecords(GraphicsContext font) {
		Iterator<MetafileRecord> en = source.iterateRecords(font);
		
		// Wrapping the iterator enforces the rule that hasNext is called before next.
		return new RecordEnumeration(en);
	}
	
	public final void addRecord(MetafileRecord record) {
		source.addRecord(record);
	}
	
	@Override
	protected final void writeImage(ImageOutputStream stream, AsyncStream asyncStream, ImageIoCodec encoder, TileSet tileSet) {		
		// Metafile formats, which have no encoder, are rejected before the source is rendered.
		if (encoder.getFormat().isMetafile()) {
			throw new NotImplementedException();
		}
		
		try {
			RenderedImage image = source.toRenderedImage();
			
			ImageWriter writer = encoder.getWriter();
			
			// these formats are written to the async stream itself, all others to the image output stream
			if(encoder.getFormat().equals( ImageFormat.png()    ) ||
				encoder.getFormat().equals( ImageFormat.jpeg()   ) ||
				encoder.getFormat().equals( ImageFormat.tiff()   ) ||
				encoder.getFormat().equals( ImageFormat.bmp()    )) {
				writer.setOutput(asyncStream);
			} else {
				writer.setOutput(stream);
			}
			
			// A failure while rendering or writing is rethrown as IOException2 with the original
			// as its cause.
			writer.write(image);
		} catch (IOException e) {
			throw new IOException2(e.getMessage(), e);
		}
	}

	// next() may only be called after hasNext() has been called at least once
	static final class RecordEnumeration implements TypedIterator<MetafileRecord> {

		private Iterator<MetafileRecord> iterator;

		/**
		 * Set by the first hasNext call and never reset. Until it is set, next throws instead of
		 * reading.
		 */
		private boolean started = false;
		
		public RecordEnumeration(Iterator<MetafileRecord> iterator) {
			this.iterator = iterator;
		}
		
		private MetafileRecord nextRecord() {
			if (started == false)
				throw new InvalidOperationException("Enumeration has not started.");
			
			try{
				return iterator.next();
			} catch (NoSuchElementException e) {
				// Running past the end is reported as InvalidOperationException, not as
				// NoSuchElementException.
				throw new InvalidOperationException("Enumeration has already ended");
			}
		}
		
		@Override
		public final boolean hasNext() {
			started = true;
			
			return iterator.hasNext();
		}

		@Override
		public final MetafileRecord next() {
			return nextRecord();
		}

		@Override
		public final void remove() {
			// Removal is never supported; every call throws.
			throw new FontSource("");
		}
		
	}	
	
}
