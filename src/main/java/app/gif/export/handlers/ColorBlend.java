/*
 * Blends ARGB pixels and composites the layers of a PSD image into a pixel surface. LayerSet is
 * the drawing entry point: drawShape and applyTo hand a region to InterlaceProcessor with a
 * TileDrawer, whose accept clips that region, builds a fresh LayerCompositor and calls its map.
 * map walks the layers while holding the image lock and then its external lock. It draws each
 * qualifying layer through a regular or text drawer, or first composes a clipping group into a
 * layer-sized surface, using FilteredLayer to supply a layer's pixels with master effects applied.
 * Output then goes either to a passthrough tile processor or through colour conversion into a raw
 * decoder.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.mapping.GenericList;
import lib.common.colorspace.ColorConverter;
import lib.common.blocks.PsdImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.Size;
import tiles.ClippedRenderer;
import app.image.convert.ConverterRegistry;
import app.image.convert.AbstractColorConverter;
import psd.imaging.engine.core.internal.shared.document.BoolDecoder;
import emf.render.tiles.ImageTileDrawer;
import app.layers.effects.GradientSource;
import app.exceptions.ArgumentNullException;
import color.AlphaCompositor;
import color.CompositeRenderer;
import color.CopyingFilter;
import color.ImageDecoder;
import color.LayerMaskProcessor;
import color.MaskRenderer;
import app.arrays.dynamic.Maths;
import lib.common.internal.memory.AllocatorFactory;
import app.codec.tuple.Pair;
import app.codec.tuple.PixelSurface;
import app.codec.tuple.RasterOps;
import app.buffer.view.ImageConsumer;
import app.buffer.view.IntTileProcessor;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.OffsetRowProcessor;
import app.dex.util.access.TypeUtil;
import psd.header.ImageResource;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import psd.header.PsdHeader;
import psd.header.TextElement;
import lib.common.resources.EntryListBox;
import lib.common.resources.LayerEffects;
import lib.common.resources.KeyedElement;
import app.tags.BooleanTag;

/**
 * Pixel blending and layer compositing operations for PSD rendering.
 */
public final class ColorBlend {

    /**
     * Blends an overlay ARGB pixel over a base ARGB pixel.
     *
     * @param bg  background ARGB
     * @param fg  foreground ARGB
     * @param op  opacity factor applied to the foreground alpha
     * @return blended ARGB color
     */
    public static int blendColors(final int bg, final int fg, final float op) {
        // The background alpha is held in a signed byte, so every later read masks it with 0xFF to
        // get the 0..255 value.
        byte a1 = (byte) ((bg >>> 24));
        // A fully transparent background returns the foreground colour with op applied to its alpha.
        if ((a1 & 0xFF) == 0) return (TypeUtil.roundToByte((fg >>> 24) * op) & 0xFF) << 24 | fg & 0xFFFFFF;
        // The foreground alpha is scaled by op before any mixing. For example, alpha 200 with op
        // 0.5 gives 100.0 before conversion to a byte. A zero result leaves the background exactly
        // as it was.
        byte a2 = TypeUtil.roundToByte((fg >>> 24) * op);
        if ((a2 & 0xFF) == 0) return bg;
        // The result alpha comes from Maths.maxByte of the two alpha bytes rather than being
        // accumulated from both. The background alpha takes no further part in the colour weights
        // below.
        byte na = Maths.maxByte(a1, a2);
        // The two weights always sum to 1. For example, a scaled foreground alpha of 51 gives a2p
        // 0.2 and a1p 0.8.
        float a2p = (a2 & 0xFF) / 255f;
        float a1p = 1f - a2p;
        // Each channel is a linear mix of the two colours. With background red 100, foreground red
        // 200 and a2p 0.2, the mix is 100*0.8 + 200*0.2 = 120 before rounding.
        byte r = TypeUtil.roundToByte(((byte) (bg >> 16) & 0xFF) * a1p + ((byte) (fg >> 16) & 0xFF) * a2p);
        byte g = TypeUtil.roundToByte(((byte) (bg >> 8) & 0xFF) * a1p + ((byte) (fg >> 8) & 0xFF) * a2p);
        byte b = TypeUtil.roundToByte(((byte) bg & 0xFF) * a1p + ((byte) fg & 0xFF) * a2p);
        // Repacks the four bytes as ARGB, masking each one so sign extension from the byte cannot
        // spill into higher bits.
        return (na & 0xFF) << 24
                | (r & 0xFF) << 16
                | (g & 0xFF) << 8
                | b & 0xFF;
    }

    /**
     * Renders layers into destination pixels with masks, effects,
     * clipping groups and opacity.
     */
    public static class LayerCompositor implements ShapeMapper {

        /**
         * Mapper from the first constructor; map passes it to every ImageTileDrawer and TileDrawer
         * it creates.
         */
        private ShapeMapper fallbackPass;
        /**
         * Set only by the first constructor. When it is non-null, map ends by handing the region
         * to it instead of running the colour-conversion path.
         */
        private IntTileProcessor passthroughProcessor;

        /**
         * Supplies the layers, the image size, the colour space and both locks that map holds
         * while drawing.
         */
        private final PsdImage psdImage;

        /**
         * buffer and outputBuffer refer to one full-image surface, so layers drawn into
         * outputBuffer are read back through buffer.
         */
        public LayerCompositor(PsdImage psdImg, ShapeMapper dw)
        {
            psdImage = psdImg;
            buffer = new PixelSurface(psdImage.getWidth(), psdImage.getHeight());
            outputBuffer = buffer;
            fallbackPass = dw;
            passthroughProcessor = new IntTileProcessor(outputBuffer, dw);
            // defaultTile is chosen while holding the image lock, so the layer array cannot change
            // during the choice.
            synchronized (psdImg.getLock()) {
                PdfDocumentContext[] layers = psdImage.getLayers();
                if (layers != null && layers.length > 0) {
                    // The first layer is used unless it has zero width and height and a second
                    // layer exists. defaultTile stays null when the image has no layers, and the
                    // conversion path later reads its container owner.
                    defaultTile = layers[0];
                    if (defaultTile.getWidth() == 0 && defaultTile.getHeight() == 0 && layers.length > 1) {
                        defaultTile = layers[1];
                    }
                }
            }
        }

        /**
         * Settings passed in by the raw-loader constructor. In map, their shader takes precedence
         * over the header colour space.
         */
        private ImageSettings layerState;

        /**
         * Created lazily on the first map call, and only when a raw loader exists; it is bound to
         * the first layer's channels.
         */
        private AlphaCompositor rawLayerLoader;

        /**
         * This constructor leaves fallbackPass and passthroughProcessor null, so map takes the
         * branch that converts pixels and ends in rawLoader.decodeRow.
         */
        LayerCompositor(PsdImage psdImg, PixelDecoder rawloader, ImageSettings layerState)
        {
            psdImage = psdImg;
            this.rawLoader = rawloader;
            this.layerState = layerState;
            buffer = new PixelSurface(psdImage.getWidth(), psdImage.getHeight());
            outputBuffer = buffer;
            synchronized (psdImg.getLock()) {
                PdfDocumentContext[] layers = psdImage.getLayers();
                if (layers != null && layers.length > 0) {
                    defaultTile = layers[0];
                    if (defaultTile.getWidth() == 0 && defaultTile.getHeight() == 0 && layers.length > 1) {
                        defaultTile = layers[1];
                    }
                }
            }
        }

        /**
         * Reference layer whose container owner is handed to the colour converter in map.
         */
        private PdfDocumentContext defaultTile;

        /**
         * Counts the layers following {@code idx} up to the next one whose clipping flag is zero;
         * if there is none, counts all remaining layers.
         */
        private int countHiddenAfter(int idx) {
            int i = 0;
            PdfDocumentContext[] layers = psdImage.getLayerArray();
            // Stops at the first later layer whose getBlendMode is zero, or at the end of the
            // array.
            for (i = idx + 1; i < layers.length; ++i) {
                if ((layers[i]).getBlendMode() == 0) break;
            }
            // Turns the stop index into a count. For example, with idx 2, nonzero modes at layers
            // 3 and 4, and zero at layer 5, the loop stops at 5 and the count is 2.
            i -= idx + 1;
            // When the very next layer already has mode zero, the count would be 0. It is then
            // replaced by every remaining layer; for example, 8 layers with idx 2 give 5.
            if (i == 0) {
                i = layers.length - idx - 1;
            }
            return i;
        }

        /**
         * Fills pixels from the shared surface, draws the layers into the output surface, restores
         * pixels from a snapshot, then delivers region r either to the passthrough processor or
         * through conversion to the raw loader.
         */
        @Override
        public final void map(final IntRectangle r, final int[] pixels, Point2 mn, Point2 mx) {
            // The snapshot is taken after buffer.visit has filled pixels, and it is copied back
            // once the layer loop ends.
            final int[] datacopy = new int[pixels.length];
            this.buffer.visit(r, pixels);
            System.arraycopy(pixels, 0, datacopy, 0, pixels.length);
            // The colour space used in the final conversion: the layerState shader if it exists,
            // otherwise the header's colour space.
            ColorModel2 cs = null;
            if (this.layerState != null) {
                cs = this.layerState.getShader();
            }
            if (cs == null) {
                cs = psdImage.getPsdHeader().getColorSpace();
            }
            // With no layer array, map returns before drawing or delivering anything.
            PdfDocumentContext[] layers = psdImage.getLayers();
            if (layers == null) {
                return;
            }
            if (this.rawLoader != null && this.rawLayerLoader == null) {
                this.rawLayerLoader = new AlphaCompositor(r);
                this.rawLayerLoader.setColorSpace(layers[0]);
                this.rawLayerLoader.setSourceBuffers(layers[0].getChannels());
            }
            // The image lock is always taken before externalLock here. Taking the two in the
            // opposite order on another thread could deadlock.
            synchronized (psdImage.getLock()) {
                synchronized (psdImage.externalLock) {
                    for (int i = 0; i < layers.length; ++i) {
                        PdfDocumentContext l = layers[i];
                        // Because && binds tighter than ||, a drawer is made for the first layer,
                        // and later only when a raw loader exists and the current drawer's tile is
                        // a different layer.
                        if (this.regularProcessor == null || this.regularProcessor.getTile() != l && this.rawLoader != null) {
                            if (this.rawLoader != null) {
                                AlphaCompositor rawread;
                                // Reuses the previous drawer's clip as an AlphaCompositor and
                                // rebinds its source buffers and colour space to this layer.
                                if (this.regularProcessor != null) {
                                    rawread = (AlphaCompositor) this.regularProcessor.getClip();
                                } else {
                                    rawread = new AlphaCompositor(r);
                                }
                                rawread.setSourceBuffers(l.getChannels());
                                rawread.setColorSpace(l);
                            }
                            this.regularProcessor = new ImageTileDrawer(psdImage, this.layerState, this.rawLayerLoader, fallbackPass, l);
                        }
                        // A single text-layer drawer is created on first use and then reused for
                        // every text layer in the loop.
                        if (subLayerRenderer == null) {
                            subLayerRenderer = new emf.render.tiles.TileDrawer(psdImage, layerState, rawLayerLoader, fallbackPass);
                        }
                        // Only layers passing both flags are drawn. They also need a nonzero width
                        // and height, unless they are a ColorConverter, which may have zero size.
                        boolean checkpass = l.isVisible2() && l.isLocked() && (l.getWidth() > 0 && l.getHeight() > 0 || TypeUtil.isInstanceOf(l, ColorConverter.class));
                        if (checkpass) {
                            // Mask entries are decoded into the mask data only when the decoded
                            // list reports a modification. Decoding uses the full image size, and
                            // refreshRaw follows it.
                            if (l.getMaskData() != null) {
                                EntryListBox extv = BoolDecoder.decodeEntries(l);
                                if (extv != null && extv.isModified()) {
                                    BoolDecoder.decodeInto(l.getMaskData(), extv, this.psdImage.getWidth(), this.psdImage.getHeight());
                                    extv.refreshRaw();
                                }
                            }

                            final PdfDocumentContext[] arr = this.psdImage.getLayerArray();
                            // A following layer whose blend-mode low byte is 1 makes this layer
                            // the base of a clipping group.
                            if (i + 1 < arr.length && (arr[i + 1].getBlendMode() & 0xff) == 1) {
                                // clipping group: the following layers are drawn through this one
                                int[] cp_num = new int[1];
                                final PixelSurface dc = this.outputBuffer;
                                PdfDocumentContext[] layers0 = this.psdImage.getLayerArray();
                                PdfDocumentContext layer0 = layers0[i];
                                // Layer-sized surface into which the base and its clipped layers
                                // are composed before the result is drawn onto the output.
                                final PixelSurface global = new PixelSurface(layer0.getWidth(), layer0.getHeight());
                                final IntRectangle areaflip = layer0.getRect();
                                // limited to the layer bounds
                                final IntRectangle cp_area_limlay
                                        = IntRectangle.intersection(dc.getBounds(), layer0.getRect());
                                // same area in layer space
                                final IntRectangle cp_area_limlay_mask = new IntRectangle(
                                        cp_area_limlay.getX()
                                                - Maths.maxInt(0, areaflip.getX())
                                                - Maths.minInt(0, areaflip.getX()),
                                        cp_area_limlay.getY()
                                                - Maths.maxInt(0, areaflip.getY())
                                                - Maths.minInt(0, areaflip.getY()),
                                        cp_area_limlay.getWidth(),
                                        cp_area_limlay.getHeight());
                                final OffsetRowProcessor off_t = new OffsetRowProcessor(global);
                                final LayerMaskProcessor cb2 = new LayerMaskProcessor(layer0.getMaskData(), layer0.getRect());
                                // The base layer is drawn through its own mask into global, with
                                // OffsetRowProcessor placing rows on that surface.
                                final ShapeMapper[] dws = new ShapeMapper[]{cb2, off_t};
                                CompositeRenderer collection_union = new CompositeRenderer(dws);
                                IntTileProcessor draw_area = new IntTileProcessor(layer0, collection_union);
                                cp_num[0] = countHiddenAfter(i);
                                // With no overlap between output and layer, nothing is drawn for
                                // the group, but the clipped layers are still skipped through
                                // cp_num.
                                if (cp_area_limlay_mask.hasArea()) {
                                    InterlaceProcessor.processDefault(cp_area_limlay_mask.copy(), draw_area, psdImage);
                                    cp_num[0] = countHiddenAfter(i);
                                    if (cp_area_limlay_mask.hasArea()) {
                                        InterlaceProcessor.processDefault(
                                                cp_area_limlay_mask.copy(), draw_area, psdImage);
                                        // After the base is drawn, both areas are widened to the
                                        // full layer size.
                                        cp_area_limlay.setWidth(layer0.getWidth());
                                        cp_area_limlay.setHeight(layer0.getHeight());
                                        cp_area_limlay_mask.setWidth(layer0.getWidth());
                                        cp_area_limlay_mask.setHeight(layer0.getHeight());
                                        // Uses the composed base surface in global as the mask for
                                        // each non-converter clipped layer.
                                        final LayerMaskProcessor cbnt = new LayerMaskProcessor(
                                                global, global.getBounds()
                                        );
                                        // Visits layers i+1 through i+cp_num. Hidden ones are
                                        // passed over, but they are still counted in the skip.
                                        for (int ki = i; ki < cp_num[0] + i; ++ki) {
                                            PdfDocumentContext kl = layers0[ki + 1];
                                            if (kl.isVisible2()) {
                                                IntRectangle klr = kl.getRect();
                                                boolean bitType = TypeUtil.isInstanceOf(kl, ColorConverter.class);
                                                // A ColorConverter clipped layer runs its
                                                // ClippedRenderer over the whole of global, masked
                                                // by the base layer's mask data and mask bounds.
                                                if (bitType) {
                                                    final ColorConverter bo = (ColorConverter) kl;
                                                    final LayerMaskProcessor cbt_strmp = new LayerMaskProcessor(
                                                            layer0.getMaskData(), layer0.getMaskBounds(), true);
                                                    final ShapeMapper[] onnt = new ShapeMapper[]{new ClippedRenderer(bo), cbt_strmp, new OffsetRowProcessor(global)};
                                                    final CompositeRenderer ont = new CompositeRenderer(onnt);
                                                    final IntTileProcessor ontpro = new IntTileProcessor(global, ont);
                                                    InterlaceProcessor.processDefault(global.getBounds(), ontpro, psdImage);
                                                } else {
                                                    // Any other clipped layer is rendered by a
                                                    // FilteredLayer inside a MaskRenderer, then masked
                                                    // by the base surface and by its own mask.
                                                    final LayerMaskProcessor cbt_sp = new LayerMaskProcessor(
                                                            kl.getMaskData(), kl.getRect());
                                                    IntRectangle orclip = IntRectangle.intersection(kl.getRect(), layer0.getRect());

                                                    // The offset is the base layer's position minus the
                                                    // clipped layer's position, by the same max/min
                                                    // identity. For example, base x 50 and clipped x 20
                                                    // give 30; width and height come from the
                                                    // intersection.
                                                    orclip = new IntRectangle(
                                                            layer0.getRect().getX()
                                                                    - Maths.maxInt(0, klr.getX())
                                                                    - Maths.minInt(0, klr.getX()),
                                                            layer0.getRect().getY()
                                                                    - Maths.maxInt(0, klr.getY())
                                                                    - Maths.minInt(0, klr.getY()),
                                                            orclip.getWidth(),
                                                            orclip.getHeight());
                                                    final MaskRenderer maskte = new MaskRenderer(
                                                            new FilteredLayer(kl),
                                                            kl.getMaskBounds().copy(),
                                                            kl.getTimeStamp(),
                                                            kl.getEffectiveOpacity(),
                                                            new Point2(orclip.getX(),
                                                                    orclip.getY()));
                                                    final ShapeMapper[] onnt = new ShapeMapper[]{maskte, cbnt, cbt_sp, new OffsetRowProcessor(global)};
                                                    CompositeRenderer ont = new CompositeRenderer(onnt);
                                                    IntTileProcessor ontpro = new IntTileProcessor(global, ont);
                                                    InterlaceProcessor.processDefault(global.getBounds(), ontpro, psdImage);
                                                }
                                            }
                                        }
                                        // draw the composed group onto the output
                                        final OffsetRowProcessor offtf = new OffsetRowProcessor(dc);
                                        // The composed group is drawn over the output using the
                                        // base layer's rectangle, timestamp and plain opacity
                                        // rather than its effective opacity.
                                        final ShapeMapper[] overlayreg = new ShapeMapper[]{new MaskRenderer((DrawingContext) global, layer0.getRect(), layer0.getTimeStamp(), layer0.getOpacity()), offtf};
                                        final CompositeRenderer maskreg = new CompositeRenderer(overlayreg);
                                        final IntTileProcessor overlayproc = new IntTileProcessor(dc, maskreg);
                                        InterlaceProcessor.process(dc.getBounds(), overlayproc);
                                    }

                                }
                                // skip the layers already drawn inside the group
                                i += cp_num[0];
                            } else {
                                final PixelSurface dc = this.outputBuffer;
                                final PdfDocumentContext[] layers0 = this.psdImage.getLayerArray();
                                final PdfDocumentContext layer0 = layers0[i];

                                // Text layers go to the shared text drawer; every other layer goes
                                // to the converter path or the regular drawer.
                                TextElement tile0 = TypeUtil.castTo(layer0, TextElement.class);
                                if (tile0 != null) {
                                    subLayerRenderer.drawTile(i, r, dc, mn, mx);
                                } else if (TypeUtil.isInstanceOf(layer0, ColorConverter.class)) {
                                    // A ColorConverter is drawn through the previous layer's mask
                                    // bounds and rectangle over a copy of the output. At index 0
                                    // there is no previous layer, so it goes to the regular
                                    // drawer.
                                    if (i > 0) {
                                        final PdfDocumentContext lpre = layers0[i - 1];
                                        // The converter's mask is bounded by the previous layer's
                                        // mask bounds, and CopyingFilter feeds it the current
                                        // output pixels.
                                        final LayerMaskProcessor cbt = new LayerMaskProcessor(layer0.getMaskData(), lpre.getMaskBounds());
                                        final CopyingFilter comstrmp = new CopyingFilter(dc);
                                        final ShapeMapper bl = ((ColorConverter) layer0).getStage();
                                        final ShapeMapper[] gx = new ShapeMapper[]{comstrmp, bl, cbt};
                                        final CompositeRenderer gp = new CompositeRenderer(gx);
                                        final MaskRenderer maskte = new MaskRenderer(gp, lpre.getRect(), layer0.getTimeStamp(), layer0.getEffectiveOpacity(), new Point2(), false);
                                        final ShapeMapper[] bzs = new ShapeMapper[]{
                                                maskte, new OffsetRowProcessor(dc)};
                                        CompositeRenderer cfi = new CompositeRenderer(bzs);
                                        InterlaceProcessor.processDefault(r, new IntTileProcessor(dc, cfi), psdImage);
                                    } else {
                                        this.regularProcessor.render(i, r, dc, mn, mx);
                                    }
                                } else if (tile0 == null) {
                                    this.regularProcessor.render(i, r, dc, mn, mx);
                                }
                            }
                        }
                    }

                    // Puts the caller's array back to the content read from the surface before the
                    // layers were drawn.
                    System.arraycopy(datacopy, 0, pixels, 0, pixels.length);
                }
                // The passthrough case belongs to the first constructor. The other case needs the
                // drawer, the layer loader and the raw loader, and throws ArgumentNullException
                // naming the first one that is null.
                if (passthroughProcessor != null) {
                    this.passthroughProcessor.accept(r);
                } else {
                    if (this.regularProcessor == null) {
                        throw new ArgumentNullException("The regular layer processor is null");
                    }
                    if (this.rawLayerLoader == null) {
                        throw new ArgumentNullException("The Rawlayerloader is null");
                    }
                    if (this.rawLoader == null) {
                        throw new ArgumentNullException("The Rawloader is null");
                    }
                    // Raw bytes collected by the layer loader, held in a one-element array so
                    // later steps can swap in converted data.
                    byte[] pxt = this.rawLayerLoader.getPixels();
                    if (this.layerState != null) {
                        this.layerState.setBlendMode(this.layerState.getShader().getChannelCount() * r.getWidth());
                    }
                    byte[][] data = new byte[][]{pxt};
                    // formatLoad starts in the cmyk5 layout, which the code below reads as 5 bytes
                    // per pixel. rgba40rgb40 compares it with cmyk5() and gates the alpha copy.
                    ColorModel2 formatLoad = ColorModel2.cmyk5();
                    boolean rgba40rgb40 = ColorModel2.sameModel(formatLoad, ColorModel2.cmyk5());
                    // Pixels are converted when the target space is neither CMYK model; otherwise
                    // they are inverted in place.
                    if (ColorModel2.differs(cs, ColorModel2.cmyk())
                            && ColorModel2.differs(cs, ColorModel2.cmyk5())) {
                        if (psdImage.getSelectionMask() != null) {
                            // Byte count of a full-image RGBA buffer; for example, 100 by 50
                            // pixels gives 20000.
                            int targetStep = psdImage.getWidth() * 4 * psdImage.getHeight();
                            int index = 4;
                            byte[] data6 = new byte[targetStep];
                            // When a selection mask exists, the raw data is first transformed to
                            // RGBA32 using the selection mask, user mask, colour profile and
                            // header, and formatLoad is switched to match.
                            ImageDecoder.applyColorTransform(
                                    r,
                                    data[0],
                                    data6,
                                    psdImage.getSelectionMask(),
                                    psdImage.getUserMask(),
                                    ColorModel2.cmyk5(),
                                    ColorModel2.rgba32(),
                                    psdImage.getColorProfile(),
                                    psdImage.getPsdHeader()
                            );
                            formatLoad = ColorModel2.rgba32();
                            if (rgba40rgb40) {
                                // copy the fifth byte of each source pixel into the alpha byte
                                for (int i = 3; i < targetStep; i += 4, index += 5) {
                                    data6[i] = data[0][index];
                                }
                            }
                            data[0] = data6;
                        }
                        // Converts region r from formatLoad to the target space. The row strides
                        // are image width times each layout's channel count, and the owner of
                        // defaultTile's container is passed as the last argument.
                        AbstractColorConverter cvt = ConverterRegistry.createConverter(
                                this.psdImage.getWidth(),
                                this.psdImage.getHeight(),
                                this.psdImage.getWidth() * formatLoad.getChannelCount(),
                                null, formatLoad, r,
                                null,
                                cs, cs.getChannelCount() * psdImage.getWidth(),
                                0, null,
                                null,
                                0,
                                defaultTile.getContainer().getOwner()
                        );
                        // Output sized for the whole image in the target space: channels times
                        // width times height.
                        final byte[] outData = new byte[cs.getChannelCount() * psdImage.getWidth() * psdImage.getHeight()];
                        cvt.convertPacked(r, data[0], 0, outData, 0);
                        data[0] = outData;
                    } else {
                        // invert the first four bytes of every 5-byte pixel
                        for (int i = 0; i < data[0].length; i += 5) {
                            data[0][i] = (byte) ~(data[0][i] & 0xff);
                            data[0][i + 1] = (byte) ~(data[0][i + 1] & 0xff);
                            data[0][i + 2] = (byte) ~(data[0][i + 2] & 0xff);
                            data[0][i + 3] = (byte) ~(data[0][i + 3] & 0xff);
                        }
                    }
                    final byte[] decoded = data[0];
                    // The raw loader receives the converted or inverted bytes together with the
                    // region and its corner points.
                    this.rawLoader.decodeRow(r, decoded, mn, mx);
                }
            }
        }

        /**
         * Replaced during the layer loop, so after map it refers to the drawer made for the last
         * layer that needed one.
         */
        private ImageTileDrawer regularProcessor;
        private emf.render.tiles.TileDrawer subLayerRenderer;

        /**
         * Surface read by map into the caller's pixels; outputBuffer refers to the same surface.
         */
        private final PixelSurface buffer;

        private final PixelSurface outputBuffer;

        private PixelDecoder rawLoader;
    }

    /**
     * Composites the layers of an image over a destination region.
     */
    public static class TileDrawer implements ImageConsumer {

        /**
         * Copy of the constructor's clip; accept draws only where each incoming region overlaps
         * it.
         */
        private IntRectangle scratchPixels = new IntRectangle();
        private PixelDecoder layerSource;
        private PsdImage compositor;
        private ImageSettings settings;
        private ShapeMapper fallbackPass;

        /**
         * Raw-loader form: leaves fallbackPass null, so accept builds a compositor that ends in
         * colour conversion.
         */
        TileDrawer(PsdImage psdImg, IntRectangle clip, PixelDecoder loader, ImageSettings layerState)
        {
            clip.copyTo(scratchPixels);
            this.layerSource = loader;
            compositor = psdImg;
            this.settings = layerState;
        }

        /**
         * Mapper form: accept builds a compositor that delivers its result through fallbackPass.
         */
        TileDrawer(PsdImage psdImg, IntRectangle clip, ShapeMapper fallbackPass)
        {
            clip.copyTo(this.scratchPixels);
            this.fallbackPass = fallbackPass;
            this.compositor = psdImg;
        }

        @Override
        public final void accept(IntRectangle r) {
            // A new LayerCompositor is built on every call, so lazily created loaders and drawers
            // are not kept between regions.
            LayerCompositor pro = null;
            // Disjoint regions stop here. For example, a clip of (0,0,100,100) and a region
            // starting at (150,0) give an empty area.
            final IntRectangle drawingArea = IntRectangle.intersection(this.scratchPixels, r);
            if (drawingArea.isEmpty()) {
                return;
            }
            if (this.compositor.getLayers() == null || this.compositor.getLayers().length <= 0) {
                return;
            }
            if (this.fallbackPass != null) {
                pro = new LayerCompositor(compositor, this.fallbackPass);
            } else {
                pro = new LayerCompositor(compositor, layerSource, settings);
            }
            // The pixel array is sized from r, which is never smaller than its intersection with
            // the clip. mn and mx are the area's corners, with mx at the far edges.
            pro.map(drawingArea,
                    (int[]) AllocatorFactory.policyFor(2).allocate(int.class, r.getWidth() * r.getHeight()),
                    drawingArea.getLocation(),
                    new Point2(drawingArea.getMaxX(), drawingArea.getMaxY()));
        }
    }

    /**
     * Drawing context backed by a {@link PsdImage}.
     */
    public static class LayerSet implements DrawingContext {

        /**
         * Replaced by applyTo and returned by getTransform.
         */
        private ImageSettings currentState = new ImageSettings();
        private PsdImage layerSource;

        public LayerSet(PsdImage psdImg)
        {
            layerSource = psdImg;
        }

        @Override
        public final void drawShape(IntRectangle clip, ShapeMapper dw) {
            // The lock is held for the whole draw. map takes the same lock again, which Java
            // monitors allow on the same thread.
            synchronized (layerSource.getLock()) {
                try {
                    // The finally block runs even when drawing throws, so text-layer resources are
                    // released and set to null after every drawShape.
                    InterlaceProcessor.processDefault(clip, new TileDrawer(layerSource, clip, dw), layerSource);
                } finally {
                    // release the resources held by text layers
                    PdfDocumentContext[] layers = layerSource.getLayerArray();
                    for (int i = 0, len = layers.length; i < len; i++) {
                        PdfDocumentContext l = layers[i];
                        TextElement tile = TypeUtil.castTo(l, TextElement.class);
                        if (tile != null && tile.getResource() != null) {
                            tile.getResource().dispose();
                            tile.setResource(null);
                        }
                    }
                }
            }
        }

        @Override
        public final ImageSettings getTransform() {
            return currentState;
        }

        @Override
        public final void applyTo(IntRectangle workarea, ImageSettings cs, PixelDecoder rawloader) {
            // The settings are stored before drawing; unlike drawShape, this path does not itself
            // take the image lock or dispose text resources.
            currentState = cs;
            InterlaceProcessor.processDefault(workarea, new TileDrawer(layerSource, workarea, rawloader, cs), layerSource);
        }

        @Override
        public final boolean isDirty() {
            // True only when the header colour mode equals 4.
            return layerSource.getPsdHeader().getColorMode() == 4;
        }
    }

    /**
     * Layer renderer that applies the layer's effects and opacity.
     */
    public static class FilteredLayer implements ShapeMapper
    {
        /**
         * Set only by the third constructor; when present, map reads the layer's pixels from this
         * image instead of from the layer.
         */
        private BaseRasterImage filterSource;

        /**
         * Crop rectangle used to limit the shown region and as the area for effects; the first
         * constructor leaves it empty.
         */
        private IntRectangle sourcePixels;
        private Point2 sourceRegion;
        /**
         * Offset added to the requested corner to locate the crop in the layer: the layer's
         * rectangle, or the mbo argument in the second constructor.
         */
        private IntRectangle offsetRegion;

        private int[] masterIndexes;

        private PdfDocumentContext layer;

        /**
         * Form used inside clipping groups: only the layer is known, so map takes the branch that
         * reads pixels from the layer.
         */
        public FilteredLayer(PdfDocumentContext sg) {
            this.sourcePixels = new IntRectangle();
            this.sourceRegion = new Point2();
            this.offsetRegion = new IntRectangle();
            this.layer = sg;
            this.layer.getRect().copyTo(this.offsetRegion);
        }

        public FilteredLayer(PdfDocumentContext sg,
                             IntRectangle subclip,
                             Point2 mn, IntRectangle mbo, int[] masterIndexes) {
            this.sourcePixels = new IntRectangle();
            this.sourceRegion = new Point2();
            this.offsetRegion = new IntRectangle();
            this.layer = sg;
            subclip.copyTo(this.sourcePixels);
            this.masterIndexes = masterIndexes;
            mn.copyTo(this.sourceRegion);
            mbo.copyTo(this.offsetRegion);
        }

        public FilteredLayer(BaseRasterImage bi,
                             PdfDocumentContext sg, final int k_layer_index,
                             final int[] masterIndexes,
                             final IntRectangle crop)
        {
            this.sourcePixels = new IntRectangle();
            this.sourceRegion = new Point2();
            this.offsetRegion = new IntRectangle();
            filterSource = bi;
            this.layer = sg;
            this.masterIndexes = masterIndexes;
            crop.copyTo(this.sourcePixels);
            this.layer.getRect().copyTo(this.offsetRegion);
        }

        public final PsdHeader[] getChannels() {
            return this.channels;
        }

        private PsdHeader[] channels;

        /**
         * Applies the layer's master effects in reverse order, or returns null
         * when the master effects are not enabled.
         */
        private Pair<int[], IntRectangle> renderWithMasters(int[] dbcm, IntRectangle lara, Point2 mn, Point2 mx, PdfDocumentContext kl)
        {
            boolean bt_mask_add_ami = false;
            boolean effectenabled = false;
            LayerEffects mainfx = null;
            ImageResource[] effs = this.layer.getChildren();
            // Every child is scanned, so when several LayerEffects are present, the last one found
            // supplies the flags and the effects.
            if (effs != null) {
                for (int i = 0; i < effs.length; i++) {
                    final ImageResource imageResource = effs[i];
                    LayerEffects found = TypeUtil.castTo(imageResource, LayerEffects.class);
                    if (found != null) {
                        // A LayerEffects without the masterFXSwitch tag leaves effectenabled at
                        // the value set by an earlier one, or false if there was none.
                        bt_mask_add_ami = found.getMasterEnabled();
                        KeyedElement bd = found.findEffect("masterFXSwitch");
                        if (bd != null) {
                            effectenabled = ((BooleanTag) bd).getValue();
                        }
                        mainfx = found;
                    }
                }
            }
            // Both the master flag and the switch must be true. A null return tells map to use the
            // unprocessed pixels.
            if (!bt_mask_add_ami || !effectenabled) {
                return null;
            }
            mainfx.setLayer(kl);
            // Every effect works on copies, so the caller's rectangle and corner points are not
            // changed.
            IntRectangle lara0 = lara.copy();
            Point2 mi0 = mn.copy();
            Point2 mx0 = mx.copy();
            Pair<int[], IntRectangle> data = new Pair<>(dbcm, lara0);
            final GenericList<GradientSource> lfx = mainfx.getAdditionalInfos();
            int kn = lfx.size();
            // Each processor's output pixels and rectangle feed the next one. For example, three
            // effects run at indexes 2, 1 and then 0.
            for (int i = kn - 1; i >= 0; i--) {
                final GradientSource lf = lfx.get(i);
                data = lf.createProcessor(data.getFirst(), mainfx, data.getSecond(), mi0, mx0, kl);
            }
            return data;
        }

        @Override
        public final void map(final IntRectangle clip,
                              final int[] pixels,
                              Point2 mn, Point2 mx) {
            // Image-backed layers take the first branch; otherwise pixels are extracted from the
            // layer itself.
            if (this.filterSource != null) {
                // The requested span intersected with the clip. For example, mn (10,10) and mx
                // (30,20) give a 20 by 10 region before clipping.
                IntRectangle show = IntRectangle.intersection(new IntRectangle(mn, new Size(mx.getX() - mn.getX(), mx.getY() - mn.getY())), clip);
                if (this.getChannels() != null || (this.layer.getEffectiveOpacity() & 0xff) <= 0) {
                    if (this.getChannels() != null) {
                        // write the ARGB pixels back into the separate channel planes
                        PsdHeader[] planes = this.getChannels();
                        int src = 0;
                        byte[] alpha = planes[0].getTrailer();
                        byte[] red = planes[1].getTrailer();
                        byte[] green = planes[2].getTrailer();
                        byte[] blue = planes[3].getTrailer();
                        // Row-major indexes using the layer width, with end clamped to the layer's
                        // pixel count. For example, width 100, x 5, y 2 and maxY 4 give pos 205
                        // and end 405, and that span is written contiguously.
                        int pos = show.getX() + show.getY() * this.layer.getWidth();
                        int end = show.getX() + show.getMaxY() * this.layer.getWidth();
                        if (end > this.layer.getWidth() * this.layer.getHeight()) {
                            end = this.layer.getWidth() * this.layer.getHeight();
                        }
                        while (pos < end) {
                            red[pos] = (byte) (pixels[src] >> 16);
                            green[pos] = (byte) (pixels[src] >> 8);
                            blue[pos] = (byte) pixels[src];
                            // Alpha uses an unsigned shift; the colour bytes depend on the byte
                            // cast keeping only the low 8 bits.
                            alpha[pos] = (byte) (pixels[src] >>> 24);
                            pos++;
                            src++;
                        }
                        this.layer.setChannelData(planes);
                        this.layer.refreshChannels();
                        this.layer.savePixels(show, pixels);
                    }
                    return;
                }
                // Moves the region into document coordinates, then limits it to the layer
                // rectangle and the crop.
                show.setX(show.getMinX() + this.layer.getLeft());
                show.setY(show.getMinY() + this.layer.getTop());

                show.intersectWith(new IntRectangle(this.layer.getLeft(), this.layer.getTop(), this.layer.getWidth(), this.layer.getHeight()));
                show.intersectWith(this.sourcePixels);
                // Negative layer offsets are folded into mn, changing the caller's point.
                if (this.layer.getLeft() < 0) {
                    mn.setX(mn.getX() + this.layer.getLeft());
                }
                if (this.layer.getTop() < 0) {
                    mn.setY(mn.getY() + this.layer.getTop());
                }

                // The whole source image is read; the layer's mask is applied to it before the
                // copy into pixels.
                int[] idata = this.filterSource.readIntPixels(this.filterSource.getBounds());
                if (this.layer.getMaskData() != null) {
                    RasterOps.applyEffect(this.layer.getRect(), this.layer.getMaskData(), idata);
                }
                RasterOps.copyRegion(pixels, this.sourcePixels, idata, this.layer.getRect());
                Pair<int[], IntRectangle> data = this.renderWithMasters(pixels, this.sourcePixels, mn, mx, this.layer);
                if (data != null) {
                    RasterOps.blendPixels(pixels, clip.copy(), data.getFirst(), data.getSecond(), this.layer.getTimeStamp(), this.layer.getOpacity());
                }
            } else {
                // Both the effective opacity and the plain opacity need a nonzero low byte for
                // anything to be drawn.
                if ((this.layer.getEffectiveOpacity() & 0xff) > 0) {
                    if ((this.layer.getOpacity() & 0xff) == 0) {
                        return;
                    }

                    final IntRectangle crop = new IntRectangle(mn.getX(), mn.getY(), mx.getX() - mn.getX(), mx.getY() - mn.getY());
                    // Shifts the crop by offsetRegion. For example, mn (0,0), mx (64,32) and an
                    // offset of (100,40) give (100,40,64,32).
                    final IntRectangle cropping = new IntRectangle(crop.getX() + this.offsetRegion.getX(), crop.getY() + this.offsetRegion.getY(), crop.getWidth(), crop.getHeight());

                    int[] bts = RasterOps.extractPixels(cropping, this.layer);
                    Pair<int[], IntRectangle> data = this.renderWithMasters(bts, cropping, mn, mx, this.layer);
                    // Without effects, the extracted pixels are copied unchanged. With effects,
                    // the result is cut to its overlap with the crop and blended using the layer's
                    // timestamp and opacity.
                    if (data == null) {
                        RasterOps.copyRegion(pixels, cropping, bts, cropping);
                    } else {
                        IntRectangle srr = data.getSecond();
                        IntRectangle clta = IntRectangle.intersection(srr, cropping);
                        bts = RasterOps.cropPixels(data.getFirst(), srr, clta);
                        RasterOps.blendPixels(pixels, cropping, bts, clta, this.layer.getTimeStamp(), this.layer.getOpacity());
                    }
                }
            }
        }
    }
}
