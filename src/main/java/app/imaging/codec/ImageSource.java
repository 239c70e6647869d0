/*
 * Decodes the codestream of a BitmapSurface into a packed 32-bit ARGB raster for each area it is
 * asked to draw, and hands the raster to a ShapeMapper. ImageSource keeps the surface, listener,
 * reader and decoder sessions, and each drawShape call packs them into a DecodeTask that
 * InterlaceProcessor drives through accept. accept rewinds the source stream, reads the header,
 * limits decoding to the requested region, decodes, and then chooses a packing path from the
 * component count, sampling and color space: RGB, CMYK or grayscale. When an embedded ICC profile
 * is present it can pick the path and convert the pixels. A timer stamped on the surface is
 * checked between stages to abort long decodes.
 */
package app.imaging.codec;

import app.codec.stream.ComponentImage;

import app.exceptions.ArgumentNullException;
import app.exceptions.NotImplementedException;
import app.buffer.BufferWriter;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.ImageConsumer;
import app.icc.IccReader;
import app.codec.stream.StreamPosition;
import app.codec.stream.Rect;
import app.codec.stream.ByteWindowReader;
import app.arrays.dynamic.DateTime;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.io.sync.SyncSeekableStream;
import lib.common.internal.memory.AllocatorFactory;
import app.style.Bounds;
import app.errors.FormatError;
import app.render.impl2.BitmapSurface;
import app.render.impl2.ErrorMessage;
import app.mapping.GenericList;
import app.image.raster.convert.ArgbRasterConverter;
import app.image.raster.convert.RgbRasterConverter;
import lib.common.geometry.Disposable2;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Point2;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ShapeMapper;

/**
 * Only drawShape does work here; the transform and applyTo members throw NotImplementedException,
 * and isDirty is fixed at false.
 */
public class ImageSource extends Disposable2 implements DrawingContext {
	/**
	 * These three values are passed unchanged to every DecodeTask that drawShape creates.
	 */
	public ImageSource(ComponentImage state, ByteWindowReader pixelSink, Jp2Decoder session) {
		this.pixelSink = pixelSink;
		this.session = session;
		this.state = state;
	}

	private ByteWindowReader pixelSink;
	private Jp2Decoder session;
	private ComponentImage state;

	/**
	 * DecodeTask captures inputSource and listener when it is built, so setInputSource and
	 * setListener must be called before drawShape for a draw to see them.
	 */
	@Override
	public void drawShape(IntRectangle rect, ShapeMapper mapper) {
		InterlaceProcessor.processDefault(rect,
				new DecodeTask(inputSource, state, pixelSink, session, listener, rect, mapper), listener);
	}

	/**
	 * Surface that supplies the encoded stream and the draw-state timestamp used for timeouts; it
	 * has no null check before accept dereferences it.
	 */
	private BitmapSurface inputSource;

	public void setInputSource(BitmapSurface value) {
		inputSource = value;
	}

	@Override
	public ImageSettings getTransform() {
		throw new NotImplementedException();
	}

	/**
	 * Supplies the time limit for decoding; when null, Bounds.getDefaultLimit() is used instead,
	 * and it is also passed to the ICC converters as PaintAttributes.
	 */
	private Bounds listener;

	public void setListener(Bounds value) {
		listener = value;
	}

	@Override
	public void applyTo(IntRectangle rect, ImageSettings settings, PixelDecoder pixelDecoder) {
		throw new NotImplementedException();
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	/**
	 * Decodes one requested rectangle each time accept is called; header state is rebuilt on every
	 * call, so repeated calls do not reuse earlier results.
	 */
	final static class DecodeTask implements ImageConsumer {
		public DecodeTask(BitmapSurface source, ComponentImage state, ByteWindowReader sink, Jp2Decoder session,
				Bounds listener, IntRectangle rect, ShapeMapper options) {
			this.source = source;
			this.state = state;
			this.sink = sink;
			this.session = session;
			rect.copyTo(this.region);
			this.options = options;
			this.listener = listener;
		}

		/**
		 * Requested rectangle, compared with each area passed to accept both for clipping and to
		 * decide whether a decode region is set.
		 */
		private final IntRectangle region = new IntRectangle();
		private final BitmapSurface source;
		private ByteWindowReader sink;
		private final ShapeMapper options;
		private Bounds listener;

		/**
		 * One-element arrays act as out parameters: argb[0] receives isCmyk and rgb[0] receives
		 * isRgb from the parsed profile.
		 */
		private static void detectProfileFlags(AsyncStream srcProfile, boolean[] argb, boolean[] rgb) {
			if (srcProfile == null)
				throw new ArgumentNullException("srcProfile");
			IccReader profile = new IccReader();
			profile.read(srcProfile);
			argb[0] = profile.isCmyk();
			rgb[0] = profile.isRgb();
			profile.reset();
		}

		/**
		 * Chooses the ArgbRasterConverter when the profile reports CMYK, or else the
		 * RgbRasterConverter when it reports RGB; CMYK wins if both are reported. With a null
		 * profile or neither flag, the pixels are left as they are.
		 */
		private void applyProfile(AsyncStream srcProfile, int[] pixels, IntRectangle area,
				PaintAttributes attributes) {
			if (srcProfile != null) {
				boolean[] argb = { false };
				boolean[] rgb = { false };
				detectProfileFlags(srcProfile, argb, rgb);
				boolean fargb = argb[0];
				boolean frgb = rgb[0];
				BufferWriter converter = null;
				if (fargb) {
					converter = new ArgbRasterConverter();
				} else if (frgb) {
					converter = new RgbRasterConverter();
				}
				if (converter != null) {
					converter.write(pixels, area, srcProfile, attributes);
				}
			}
		}

		/**
		 * The elapsed milliseconds are compared with the limit, which comes from the listener, or
		 * Bounds.getDefaultLimit() when there is no
		 * listener.
		 */
		private boolean isTimedOut(BitmapSurface source) {
			// getDrawState holds the time accept stamped at its start; for example 25,000,000
			// ticks divide to 2500.0, which is then compared with the limit.
			double elapsed = DateTime.now().subtract(source.getDrawState()).getTicks() / 10000.0;
			Bounds listener = this.listener;
			return elapsed > ((listener != null) ? listener.getLimit() : Bounds.getDefaultLimit());
		}

		/**
		 * Probes the profile by converting a dummy 1x1 raster; any RuntimeException from parsing
		 * or conversion yields false, so a broken profile is ignored rather than failing the draw.
		 */
		private boolean tryDecodeProfile(AsyncStream stream) {
			boolean result = false;
			try
			{
				applyProfile(stream, new int[1], new IntRectangle(0, 0, 1, 1), listener);
				result = true;
			}
			catch(RuntimeException e)
			{
				result = false;
			}
			return result;
		}

		/**
		 * Called between decode stages so that a slow decode stops with a FormatError as soon as
		 * the limit has passed.
		 */
		private void checkTimeout(BitmapSurface source) {
			if (isTimedOut(source))
				throw new FormatError("The decoding timeout has expired");
		}

		@Override
		public final void accept(IntRectangle area) {
			try {
				// Starts the timeout clock for this call; isTimedOut measures from this stamp.
				source.copyStateTo(DateTime.now());
				// Only the overlap of the requested region and the incoming area is decoded; for
				// example region 0,0,100x100 and area 50,50,100x100 give roi 50,50,50x50, and no
				// overlap returns before any stream is touched.
				IntRectangle roi = IntRectangle.intersection(region, area);
				if (roi.isEmpty())
					return;
				state = new ComponentImage();
				// Rewinds the shared underlying stream so each call decodes from the start of the
				// codestream.
				source.getStream().getStream().seek(0L, 0);
				AsyncStream stream = new SyncSeekableStream(source.getStream().getStream());
				try {
					sink = new ByteWindowReader(stream, 1048576L);
					Jp2Decoder session = new Jp2Decoder(stream);
					ComponentImage[] state = { this.state };
					// readHeader reports success as true, so result is true on failure; the
					// possibly replaced header state comes back through the one-element array.
					boolean result = !session.getDecoder().readHeader(sink, session.getDecoder().getFlags(), state);
					this.state = state[0];
					if (result) {
						throw new ErrorMessage("ERROR : failed to read the header");
					}
					// The rectangle comes from the session passed to the constructor, not from the
					// local session created above, and is filled with the roi edges x0, y0, x1 and
					// y1.
					Rect rect = this.session.getStateFlags();
					int x0 = roi.getX();
					int y0 = roi.getY();
					int x1 = x0 + roi.getWidth();
					int y1 = y0 + roi.getHeight();
					rect.setLeft(x0);
					rect.setWidth(y0);
					rect.setBottom(x1);
					rect.setHeight(y1);
					ComponentImage state2 = this.state;
					// A decode region is set only when the requested region differs from the area;
					// when they match, the whole image is decoded.
					if (!this.region.equals(area)) {
						session.getDecoder().setRegion(session.getDecoder().getFlags(), state2, rect.getLeft(),
								rect.getWidth(), rect.getBottom(), rect.getHeight());
					}
					checkTimeout(source);
					ComponentImage[] stateRead = { state2 };
					// As with the header, result is the negation of the decoder's success flag.
					result = !session.getDecoder().decode(session.getDecoder().getFlags(), sink, stateRead);
					if (result) {
						throw new ErrorMessage("ERROR : failed to decode image");
					}
					session.getDecoder().finish();
					checkTimeout(source);
					session.getDecoder().writeOutput(session.getDecoder().getFlags(), sink);

					GenericList<StreamPosition> components = state2.getComponents();
					if (state2.getColorSpace() == 3) {
						state2.convertColorSpace();
					}
					// Masking with 0xffffffffL reads the count as an unsigned 32-bit value, so a
					// negative int such as -1 becomes 4294967295 rather than falling below 2.
					long componentCount = state2.getComponentCount() & 0xffffffffL;
					StreamPosition firstChannel = components.get(0);
					// Three components whose first one has equal dx and dy, and whose second has
					// dx other than 1, are marked with color space 3. Otherwise, images with at
					// most two components get color space 2, and those with four or more get 5
					// only when the color space is still -1.
					if (state2.getColorSpace() != 3 && componentCount == 3
							&& (firstChannel.getDx() & 0xffffffffL) == (firstChannel.getDy() & 0xffffffffL)
							&& (components.get(1).getDx() & 0xffffffffL) != 1) {
						state2.setColorSpace(3);
					} else {
						if (componentCount <= 2) {
							state2.setColorSpace(2);
						} else if (componentCount >= 4) {
							if (state2.getColorSpace() == -1) {
								state2.setColorSpace(5);
							}
						}
					}
					ByteBuffer2 iccProfile = null;
					// The profile is used only if the header carries one and the 1x1 probe
					// converts without error; iccProfile stays assigned even when the probe fails.
					boolean success = ((state2.getProfile()) != null)
							&& tryDecodeProfile((iccProfile = new ByteBuffer2(state2.getProfile())));
					boolean usesArgb = false;
					boolean usesRgb = false;
					if (success) {
						boolean[] argb = { false };
						boolean[] rgb = { false };
						detectProfileFlags(iccProfile, argb, rgb);
						usesArgb = argb[0];
						usesRgb = rgb[0];
					}
					// One int per roi pixel; for example a 100x50 roi allocates 5000 entries,
					// filled in row order.
					int[] pixels = ((int[]) (AllocatorFactory.policyFor(0).allocate(int.class,
							roi.getWidth() * roi.getHeight())));
					// Source indices are h * channelWidth + w in the first component's grid, and
					// the same index is used for every component.
					int channelWidth = (int) (firstChannel.getWidth());
					int pixelHeight = (int) (firstChannel.getHeight());
					// Multi-component image whose first three components share offset, size and precision
					if (componentCount >= 3 && (firstChannel.getDx()
							& 0xffffffffL) == (components.get(1).getDx() & 0xffffffffL)
							&& (components.get(1).getDx() & 0xffffffffL) == (components.get(2).getDx()
									& 0xffffffffL)
							&& (firstChannel.getDy() & 0xffffffffL) == (components.get(1).getDy()
									& 0xffffffffL)
							&& (components.get(1).getDy() & 0xffffffffL) == (components.get(2).getDy()
									& 0xffffffffL)
							&& (firstChannel.getPrecision() & 0xffffffffL) == (components.get(1).getPrecision()
									& 0xffffffffL)
							&& (components.get(1).getPrecision() & 0xffffffffL) == (components.get(2).getPrecision()
									& 0xffffffffL)) {
						// Without a usable profile, CMYK packing is chosen only from color space
						// 5.
						boolean usesIcc = iccProfile != null && success;
						if (!usesIcc) {
							usesArgb = state2.getColorSpace() == 5;
						}
						// With a profile, its RGB flag selects this path; without one, any color
						// space other than 5 does.
						if (usesIcc ? usesRgb : (state2.getColorSpace() != 5)) {
							// RGB, with alpha in the fourth component if present
							int[][] markers = { pixels };
							boolean hasAlpha = (state2.getComponentCount() & 0xffffffffL) > 3;
							GenericList<StreamPosition> components2 = state2.getComponents();
							// Samples deeper than 8 bits are shifted down to 8 bits; for example
							// 12-bit precision gives a shift of 4.
							int shift0 = (components2.get(0).getPrecision() & 0xffffffffL) > 8
									? (int) components2.get(0).getPrecision() - 8
									: 0;
							int shift1 = (components2.get(1).getPrecision() & 0xffffffffL) > 8
									? (int) components2.get(1).getPrecision() - 8
									: 0;
							int shift2 = (components2.get(2).getPrecision() & 0xffffffffL) > 8
									? (int) components2.get(2).getPrecision() - 8
									: 0;
							int shift3 = hasAlpha ? (int) components2.get(3).getPrecision() - 8 : 0;
							int[] src0 = components2.get(0).getData();
							int[] src1 = components2.get(1).getData();
							int[] src2 = components2.get(2).getData();
							int[] src3 = null;
							if (hasAlpha) {
								src3 = components2.get(3).getData();
							}
							// offset advances only when a sample is written, so skipped
							// out-of-range samples leave later output entries unwritten.
							int offset = 0;
							int h = roi.getY();
							int maxh = roi.getMaxY();
							while (h < maxh) {
								int offh = h * channelWidth;
								int w = roi.getX();
								int maxw = roi.getMaxX();
								while (w < maxw) {
									int i = offh + w;
									// Samples beyond the end of a component are skipped
									if (i >= 0 && i < src0.length && i < src1.length && i < src2.length
											&& (!hasAlpha || i < src3.length)) {
										int a;
										if (hasAlpha) {
											a = src3[i];
											// A signed component is moved into unsigned range by
											// adding half its range; for example 8-bit samples
											// from -128 to 127 become 0 to 255.
											if ((components2.get(3).getSignFlag() & 0xffffffffL) > 0) {
												a += 1 << (int) components2.get(3).getPrecision() - 1;
											}
											// Addition binds tighter than <<, so the rounded alpha
											// value is moved into the top byte.
											a = (a >> shift3) + (a >> shift3 - 1) % 2 << 24;
										} else {
											a = 0xFF000000;
										}
										int r = src0[i];
										if ((components2.get(0).getSignFlag() & 0xffffffffL) > 0) {
											r += 1 << (int) components2.get(0).getPrecision() - 1;
										}
										// Adds the highest discarded bit to round to nearest; for
										// example 168 at shift 4 gives 10 plus bit 3 (1), so 11.
										// At shift 0 the shift of -1 is taken as 31, which adds 0
										// for non-negative samples.
										r = (r >> shift0 - 1) % 2 + (r >> shift0);
										int g = src1[i];
										if ((components2.get(1).getSignFlag() & 0xffffffffL) > 0) {
											g += 1 << (int) components2.get(1).getPrecision() - 1;
										}
										g = (g >> shift1 - 1) % 2 + (g >> shift1);
										int b = src2[i];
										if ((components2.get(2).getSignFlag() & 0xffffffffL) > 0) {
											b += 1 << (int) components2.get(2).getPrecision() - 1;
										}
										b = (b >> shift2 - 1) % 2 + (b >> shift2);
										if (r > 255) {
											r = 255;
										} else if (r < 0) {
											r = 0;
										}
										if (g > 255) {
											g = 255;
										} else if (g < 0) {
											g = 0;
										}
										if (b > 255) {
											b = 255;
										} else if (b < 0) {
											b = 0;
										}
										// Packs as 0xAARRGGBB with alpha already in the top byte.
										markers[0][offset] = b | (a | r << 16 | g << 8);
										++offset;
									}
									w++;
								}
								h++;
							}
							pixels = markers[0];
						} else if (usesArgb) {
							// Four components (CMYK), with alpha in the fifth component if present
							int[][] markers = { pixels };
							boolean hasAlpha = (state2.getComponentCount() & 0xffffffffL) > 4;
							GenericList<StreamPosition> components2 = state2.getComponents();
							int[] src0 = components2.get(0).getData();
							int[] src1 = components2.get(1).getData();
							int[] src2 = components2.get(2).getData();
							int[] src3 = components2.get(3).getData();
							int[] src4 = null;
							if (hasAlpha) {
								src4 = components2.get(4).getData();
							}
							int shift0 = (components2.get(0).getPrecision() & 0xffffffffL) > 8
									? (int) components2.get(0).getPrecision() - 8
									: 0;
							int shift1 = (components2.get(1).getPrecision() & 0xffffffffL) > 8
									? (int) components2.get(1).getPrecision() - 8
									: 0;
							int shift2 = (components2.get(2).getPrecision() & 0xffffffffL) > 8
									? (int) components2.get(2).getPrecision() - 8
									: 0;
							int shift3 = (components2.get(3).getPrecision() & 0xffffffffL) > 8
									? (int) components2.get(3).getPrecision() - 8
									: 0;
							int shift4 = hasAlpha ? (int) components2.get(4).getPrecision() - 8 : 0;
							// With a profile, the raw CMYK bytes are packed for applyProfile,
							// which converts them afterwards; without one, a fixed CMYK-to-RGB
							// formula is applied.
							if (usesIcc) {
								// Packs the four channels unconverted for the ICC converter
								int offset = 0;
								int h = roi.getY();
								while (h < roi.getMaxY()) {
									int offh = h * channelWidth;
									int w = roi.getX();
									while (w < roi.getMaxX()) {
										int i = offh + w;
										if (i < 0 || i >= src0.length || i >= src1.length || i >= src2.length
												|| i >= src3.length) {
											w++;
											continue;
										}
										int c0 = src0[i];
										if ((components2.get(0).getSignFlag() & 0xffffffffL) > 0) {
											c0 += 1 << (int) components2.get(0).getPrecision() - 1;
										}
										c0 = (c0 >> shift0) + (c0 >> shift0 - 1) % 2;
										int c1 = src1[i];
										if ((components2.get(1).getSignFlag() & 0xffffffffL) > 0) {
											c1 += 1 << (int) components2.get(1).getPrecision() - 1;
										}
										c1 = (c1 >> shift1) + (c1 >> shift1 - 1) % 2;
										int c2 = src2[i];
										if ((components2.get(2).getSignFlag() & 0xffffffffL) > 0) {
											c2 += 1 << (int) components2.get(2).getPrecision() - 1;
										}
										c2 = (c2 >> shift2 - 1) % 2 + (c2 >> shift2);
										int c3 = src3[i];
										if ((components2.get(3).getSignFlag() & 0xffffffffL) > 0) {
											c3 += 1 << (int) components2.get(3).getPrecision() - 1;
										}
										c3 = (c3 >> shift3 - 1) % 2 + (c3 >> shift3);
										if (c1 > 255) {
											c1 = 255;
										} else if (c1 < 0) {
											c1 = 0;
										}
										if (c2 > 255) {
											c2 = 255;
										} else if (c2 < 0) {
											c2 = 0;
										}
										if (c3 > 255) {
											c3 = 255;
										} else if (c3 < 0) {
											c3 = 0;
										}
										// The first component is clamped inline into the top byte,
										// and the other three fill the lower bytes in order.
										markers[0][offset] = Math.min(255, Math.max(0, c0)) << 24 | c1 << 16 | c2 << 8 | c3;
										w++;
										offset++;
									}
									h++;
								}
							} else {
								// Converts CMYK to RGB
								int offset = 0;
								int h = roi.getY();
								while (h < roi.getMaxY()) {
									int offh = h * channelWidth;
									int w = roi.getX();
									while (w < roi.getMaxX()) {
										int i = offh + w;
										if (i < 0 || i >= src0.length || i >= src1.length || i >= src2.length
												|| i >= src3.length || (hasAlpha && i >= src4.length)) {
											w++;
											continue;
										}
										// Alpha comes from the fifth component; without one,
										// pixels are opaque.
										int a;
										if (hasAlpha) {
											a = src4[i];
											if ((components2.get(4).getSignFlag() & 0xffffffffL) > 0) {
												a += 1 << (int) components2.get(3).getPrecision() - 1;
											}
											a = (a >> shift4) + (a >> shift4 - 1) % 2 << 24;
										} else {
											a = 0xFF000000;
										}
										int cyan = src0[i];
										if ((components2.get(0).getSignFlag() & 0xffffffffL) > 0) {
											cyan += 1 << (int) components2.get(0).getPrecision() - 1;
										}
										cyan = (cyan >> shift0) + (cyan >> shift0 - 1) % 2;
										int magenta = src1[i];
										if ((components2.get(1).getSignFlag() & 0xffffffffL) > 0) {
											magenta += 1 << (int) components2.get(1).getPrecision() - 1;
										}
										magenta = (magenta >> shift1) + (magenta >> shift1 - 1) % 2;
										int yellow = src2[i];
										if ((components2.get(2).getSignFlag() & 0xffffffffL) > 0) {
											yellow += 1 << (int) components2.get(2).getPrecision() - 1;
										}
										yellow = (yellow >> shift2) + (yellow >> shift2 - 1) % 2;
										int black = src3[i];
										if ((components2.get(3).getSignFlag() & 0xffffffffL) > 0) {
											black += 1 << (int) components2.get(3).getPrecision() - 1;
										}
										// k is the inverse of black; for example black 64 gives k
										// 191, and cyan 128 then gives r = 127 * 191 / 255 = 95.
										int k = 255 - ((black >> shift3) + (black >> shift3 - 1) % 2);
										int r = (255 - cyan) * k / 255;
										int g = (255 - magenta) * k / 255;
										int b = (255 - yellow) * k / 255;
										if (r > 255) {
											r = 255;
										} else if (r < 0) {
											r = 0;
										}
										if (g > 255) {
											g = 255;
										} else if (g < 0) {
											g = 0;
										}
										if (b > 255) {
											b = 255;
										} else if (b < 0) {
											b = 0;
										}
										// The result is packed with alpha on top and then red,
										// green and blue.
										markers[0][offset] = a | r << 16 | g << 8 | b;
										w++;
										offset++;
									}
									h++;
								}
							}
							pixels = markers[0];
						} else if (iccProfile != null)
							throw new FormatError("The embedded ICC profile has an invalid color space");
						// The packed raster is converted in place over the roi by the converter
						// chosen from the profile flags.
						if (usesIcc) {
							applyProfile(iccProfile, pixels, roi, listener);
						}
					} else {
						if (componentCount > 0) {
							// Grayscale, with alpha in the second component if present
							int shift = (firstChannel.getPrecision() & 0xffffffffL) > 8
									? (int) (firstChannel.getPrecision()) - 8
									: 0;
							// Exactly two components mean gray plus alpha; a single component is
							// gray and opaque.
							boolean hasSecond = (componentCount == 2);
							int shift2 = hasSecond && (components.get(1).getPrecision() & 0xffffffffL) > 8
									? (int) (components.get(1).getPrecision()) - 8
									: 0;
							int[] src0 = firstChannel.getData();
							int[] src1 = null;
							if (hasSecond) {
								src1 = components.get(1).getData();
							}
							int dy = roi.getMaxY();
							int dx = roi.getMaxX();
							// oy holds the roi's left x, histSize its height and nrComponents its
							// width, as used in the output index below.
							int oy = roi.getX();
							int histSize = roi.getHeight();
							int nrComponents = roi.getWidth();
							int y = roi.getY();
							while (y < dy) {
								int offy = y * channelWidth;
								int x = oy;
								while (x < dx) {
									int i = offy + x;
									// Source rows are read in reverse order
									int newI = channelWidth * pixelHeight - (i / channelWidth + 1) * channelWidth
											+ i % channelWidth;
									// Rows are read bottom-up; for example width 4 and height 3
									// map source index 2 (row 0, column 2) to 10 (row 2, column
									// 2).
									if (newI < 0 || newI >= src0.length || (hasSecond && newI >= src1.length)) {
										x++;
										continue;
									}
									int value = src0[newI];
									if ((firstChannel.getSignFlag() & 0xffffffffL) > 0) {
										value += 1 << (int) firstChannel.getPrecision() - 1;
									}
									// Same round-to-nearest reduction to 8 bits as the color
									// paths, copied into all three color channels.
									int r = (value >> shift) + (value >> shift - 1) % 2;
									if (r > 255) {
										r = 255;
									} else if (r < 0) {
										r = 0;
									}
									int g = r;
									int b = r;
									int a;
									if (hasSecond) {
										a = src1[newI];
										if ((components.get(1).getSignFlag() & 0xffffffffL) > 0) {
											a += 1 << (int) components.get(1).getPrecision() - 1;
										}
										a = (a >> shift2) + (a >> shift2 - 1) % 2;
									} else
										a = 0xFF;
									int pixel = ((a << 24) | (r << 16));
									pixel = (pixel | (g << 8));
									pixel = pixel | b;
									// Output rows are also written bottom-up: the first roi row
									// goes to the last output row. Combined with the reversed
									// source read, this places each pixel by absolute position
									// rather than packing sequentially.
									pixels[(histSize - (y - roi.getY()) - 1) * nrComponents + (x - oy)] = pixel;
									x++;
								}
								y++;
							}
						}
					}
					// A final check keeps a decode that ran out of time from reaching the mapper.
					checkTimeout(source);
					// Hands the finished raster to the mapper with the roi's top-left and
					// bottom-right corners.
					options.map(roi, pixels, roi.getLocation(), new Point2(roi.getMaxX(), roi.getMaxY()));
				} finally {
					{
						// The SyncSeekableStream wrapper is closed whether decoding succeeds or
						// throws.
						stream.close();
					}
				}
			} catch (RuntimeException e) {
				// Any runtime failure seen after the limit has passed is reported as a timeout,
				// and the draw state is reset to DateTime.MIN_VALUE. Failures within the limit
				// propagate unchanged.
				if (isTimedOut(source)) {
					source.copyStateTo(DateTime.MIN_VALUE);
					throw new FormatError("Decoding timeout has expired");
				}
				throw e;
			}
		}

		/**
		 * Replaced with a fresh ComponentImage on each accept and then overwritten by the state
		 * returned from readHeader.
		 */
		private ComponentImage state;
		/**
		 * Supplies only the Rect from getStateFlags; header reading and decoding use the local
		 * session built per call.
		 */
		private final Jp2Decoder session;
	}
}
