/*
 * Encodes one ARGB image frame as a lossless bitstream written to a BitSink, and encodeArgb wraps
 * that bitstream in a "VP8L" chunk on the AsyncStream given at construction. encodeImage first
 * counts distinct colours to decide whether a palette fits, then picks the histogram and transform
 * tile sizes and chooses which transform stages run. It fills pixelBuffer with palette indices
 * packed into words, or with a copy of the pixels, and runs the chosen stages through
 * colorIndexer. It then builds LZ77 commands and a tiled set of histograms, and writes the Huffman
 * tables followed by the commands. The picture, bitWriter and buffers live in fields that the
 * package-visible getters expose, so encode or encodeArgb must set the picture before any getter
 * is used.
 */
package app.compress.match;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.DynamicArray;
import app.codec.bitstream.ByteUtils;
import app.compress.huffman.BitWriter;
import app.compress.huffman.HuffmanTreeBuilder;
import app.compress.huffman.SymbolCode;
import app.dex.util.access.TypeUtil;
import app.image.frame.ImageFrame;
import app.io.streams.AsyncStream;
import app.net.log.Log2;
import app.webp.encode.EncoderConfig;

import java.util.Arrays;

public class LosslessEncoder {
    private boolean usePalette;
    private int cacheBits;
    private boolean useTransform;
    private int histoBits;
    private int subsampledWidth;
    private int paletteSize;
    private BlockEncoder colorIndexer;
    private int[] pixelBuffer;
    private boolean usePaletteMode;
    private ImageFrame picture;
    private int transformBits;
    private int[] palette;
    private boolean useCrossColor;
    private MatchFinder hashChain;
    private BitSink bitWriter;
    private boolean lowEffort;
    private AsyncStream output;
    /**
     * Two LzEncoder buffers, replaced in each encodeImage call with capacity refs_cnt and handed
     * to LzEncoder.create and HuffmanEncoder.encodeImage.
     */
    final LzEncoder[] encoders = new LzEncoder[2];
    /**
     * Default config; the public constructor replaces it, and attachOutput fills it through
     * copyTo.
     */
    private EncoderConfig config = new EncoderConfig();

    public LosslessEncoder(AsyncStream output) {
        EncoderConfig editedConfig = new EncoderConfig(0);
        this.config = editedConfig;
        // lossless is set on this config before copy() is called, so the config passed to
        // attachOutput is taken with lossless already true; attachOutput then copies it back into
        // this.config.
        config.lossless = true;
        attachOutput(
                output,
                editedConfig.copy());
    }

    private LosslessEncoder(
            AsyncStream output,
            EncoderConfig config) {
        attachOutput(
                output,
                config);
    }

    /**
     * create is the only route that accepts a caller's config; the private constructor copies it
     * into the default this.config through attachOutput.
     */
    public static LosslessEncoder create(AsyncStream output, EncoderConfig config) {
        return new LosslessEncoder(output, config);
    }

    /**
     * useCache chooses whether a 10-bit colour cache is requested; everything after the image
     * header is written to bitWriter, so picture and bitWriter must already be set.
     */
    private void encodeImage(boolean useCache) {
        int use_color_transform;
        int use_near_lossless;
        // quality truncated to int serves as the effort for every later stage, and method 0
        // selects the low-effort path.
        int effort = (int) config.quality;
        lowEffort = config.method
                == 0;
        BitSink bit_writer = this.bitWriter;
        long byteposBefore = bit_writer.position();
        int xsize = this.picture.getWidth();
        int ysize = this.picture.getHeight();
        int pix_cnt = xsize * ysize;
        // One reference slot per 16 pixels, rounded up: 100 pixels give (99/16)+1 = 7, and an
        // empty image still gives (-1/16)+1 = 1 because Java division truncates toward zero.
        int refs_cnt = ((pix_cnt - 1) / 16) + 1;
        this.usePalette = false;
        this.useCrossColor = false;
        this.useTransform = false;
        byte[] inUse = new byte[1024];

        int[] colors = new int[1024];
        int xsize2 = this.picture.getWidth();
        int ysize2 = this.picture.getHeight();
        int[] argbArray = this.picture.getPixels();
        // Starting last_pix at the bitwise complement of the first pixel makes the first pixel
        // differ from it, so it is always counted; after that, runs of equal pixels skip the hash
        // lookup.
        long last_pix = (~argbArray[0]) & 0xffffffffL;

        int k = 0;
        int unique_colors = 0;
        boolean palette_ok = true;
        int y = 0;
        int y1 = 0;
        outer:
        while (true) {
            if (y >= ysize2) {
                break;
            }
            for (int x = 0; x < xsize2; x++) {
                int argb = argbArray[y1 + x];
                if ((argb & 0xffffffffL) != last_pix) {
                    last_pix = argb & 0xffffffffL;
                    // hash the colour into one of 1024 slots, probing linearly on collision
                    long k2 = (506832829L * last_pix) & 0xffffffffL;
                    // Bits 22 and up of the 32-bit product give a slot from 0 to 1023. With at
                    // most 257 colours inserted into 1024 slots, the probe always reaches either a
                    // free slot or the matching colour.
                    long j = (k2 >> 22) & 0xffffffffL;
                    while (inUse[(int) j] != 0) {
                        if (
                                (colors[(int) j] & 0xffffffffL)
                                        == last_pix) {
                            break;
                        }
                        j = (j + 1) & 1023;
                    }
                    if (inUse[(int) j] == 0) {
                        inUse[(int) j] = 1;
                        colors[(int) j] = (int) last_pix;
                        unique_colors++;
                        // A 257th distinct colour ends the scan at once, leaving palette_ok false
                        // so no palette array is built.
                        if (unique_colors > 256) {
                            palette_ok = false;
                            break outer;
                        }
                    }
                }
            }
            y1 += this.picture.getWidth();
            y++;
        }
        if (palette_ok) {
            this.palette = new int[unique_colors];

            // Slots are collected in table order and then sorted as signed ints, so colours with
            // the top alpha bit set come first.
            for (int i4 = 0; i4 < 1024; i4++) {
                if (inUse[i4] != 0) {
                    this.palette[k] = colors[i4];
                    k++;
                }
            }
            this.paletteSize = k;
            Arrays.sort(this.palette, 0, k);
            // The reordering below runs only above method 0 and only when
            // HistogramUtil.hasSignificantBits accepts the palette; it swaps entry i6 with a later
            // entry chosen with HistogramUtil.predictionCost against the previous colour.
            if (!lowEffort) {
                if (HistogramUtil.hasSignificantBits(this.palette, k)) {
                    int[] tmp_palette = this.palette;
                    int prev_col = 0;
                    for (int i6 = 0; i6 < k; i6++) {
                        int best_cost = -1;
                        int i7 = i6;
                        int best_idx = i7;
                        while (i7 < k) {
                            int cost = HistogramUtil.predictionCost(tmp_palette[i7], prev_col);
                            if (best_cost > cost) {
                                best_cost = cost;
                                best_idx = i7;
                            }
                            i7++;
                        }
                        int[] iArr = this.palette;
                        int tmp = iArr[best_idx];
                        iArr[best_idx] = iArr[i6];
                        iArr[i6] = tmp;
                        prev_col = tmp_palette[i6];
                    }
                }
            }
        }
        this.usePaletteMode = palette_ok;

        int low_effort_mode = config.method;
        // Example: with a palette and method 4 the search starts at 9 - 4 = 5. It grows until the
        // LookupUtil.ceilDiv product over width and height is at most 2600, then is clamped to
        // 2..9, the range checked before the histogram stage.
        int histobits = (palette_ok ? 9 : 7) - low_effort_mode;
        while (LookupUtil.ceilDiv(this.picture.getWidth(), histobits) * LookupUtil.ceilDiv(this.picture.getHeight(), histobits) > 2600) {
            histobits++;
        }
        if (histobits < 2) {
            histobits = 2;
        } else if (histobits > 9) {
            histobits = 9;
        }
        this.histoBits = histobits;
        // transformBits later sets the block size in allocateBuffers as 1 << transformBits.
        this.transformBits = HistogramUtil.chooseBits(config.method, histobits);
        // Low effort skips the predictor search: without a palette both useCrossColor and
        // useTransform are on, and usePalette ends false.
        if (lowEffort) {
            boolean no_palette = !this.usePaletteMode;
            this.useCrossColor = no_palette;
            this.useTransform = no_palette;
            use_color_transform = 0;
        } else {
            int[] tmp_colors = {0};
            int[] transform_colors = {0};
            // selectPredictor returns the image type and transform bits through single-element
            // arrays. Type 4 selects palette mode, types 2 and 3 set useTransform, and types 1 and
            // 3 set useCrossColor.
            HistogramUtil.selectPredictor(this.picture.getWidth(), this.picture.getHeight(), this.picture.getPixels(), this.usePaletteMode, tmp_colors, transform_colors);
            int image_type = tmp_colors[0];
            int transform_bits = transform_colors[0];
            this.usePaletteMode = image_type == 4;
            this.useTransform = image_type == 2 || image_type == 3;
            boolean cross_color = image_type == 1 || image_type == 3;
            this.useCrossColor = cross_color;
            // use_color_transform, and with it usePalette, is set only when cross colour is on and
            // the returned transform bits are zero.
            if (transform_bits != 0 || !cross_color) {
                use_color_transform = 0;
            } else {
                use_color_transform = 1;
            }
        }
        this.usePalette = use_color_transform != 0;
        // The MatchFinder is built for the pixel count and shared by every LzEncoder.create and
        // HuffmanEncoder.encodeImage call below.
        this.hashChain = new MatchFinder(pix_cnt);
        if (this.usePaletteMode) {
            // Palette images get half the reference capacity, and the halved value sizes both
            // encoders.
            refs_cnt /= 2;
        }
        this.encoders[0] = new LzEncoder(refs_cnt);
        this.encoders[1] = new LzEncoder(refs_cnt);
        // Near-lossless processing applies only outside palette mode and when config.nearLossless
        // is below 100.
        if (this.usePaletteMode) {
            use_near_lossless = 0;
        } else if (config.nearLossless < 100) {
            use_near_lossless = 1;
        } else {
            use_near_lossless = 0;
        }
        int width = this.picture.getWidth();
        if (use_near_lossless != 0) {
            int level = config.nearLossless;
            FontCreationException.reportStats(
                    width, this.picture.getHeight(), level, this.picture.getPixels());
        }

        if (this.usePaletteMode) {
            int[] line = this.picture.getPixels();
            int x_bits;
            boolean all_orig_offsets_zero;
            int num_colors = this.paletteSize;
            // Fewer colours pack more indices per word: up to 2 colours pack 8 (x_bits 3), up to 4
            // pack 4, up to 16 pack 2, and more than 16 keep one index per word.
            if (num_colors <= 4) {
                x_bits = num_colors <= 2 ? 3 : 2;
            } else if (num_colors <= 16) {
                x_bits = 1;
            } else {
                x_bits = 0;
            }
            // allocateBuffers also sets subsampledWidth, which advances dst_offset once per row
            // below.
            allocateBuffers(
                    LookupUtil.ceilDiv(this.picture.getWidth(), x_bits));
            int[] buffer = this.pixelBuffer;
            byte[] cached_new_line2 = new byte[this.picture.getWidth()];
            int idx = 0;
            while (true) {
                if (idx >= this.paletteSize) {
                    all_orig_offsets_zero = true;
                    break;
                } else if ((this.palette[idx] & 0xffff00ffL) != 0L) {
                    all_orig_offsets_zero = false;
                    break;
                } else {
                    idx++;
                }
            }
            if (all_orig_offsets_zero) {
                // only the green channel differs, so it indexes the palette directly
                byte[] sorted_indices = new byte[256];
                for (int idx2 = 0; idx2 < this.paletteSize; idx2++) {
                    // Maps each green value to its palette position; green values absent from the
                    // palette map to 0.
                    sorted_indices[(this.palette[idx2] >> 8) & 255] = (byte) idx2;
                }
                int src_offset = 0;
                int y2 = 0;
                int dst_offset = 0;
                while (y2 < this.picture.getHeight()) {
                    for (int x = 0; x < this.picture.getWidth(); x++) {
                        cached_new_line2[x] = sorted_indices[(line[src_offset + x] >> 8) & 255];
                    }
                    encodePalettePixels(cached_new_line2, x_bits, buffer, dst_offset);
                    src_offset += this.picture.getWidth();
                    dst_offset += this.subsampledWidth;
                    y2++;
                }
            } else {
                // the last looked-up colour and its index carry over between pixels and rows
                int prev_idx = 0;
                int prev_color = this.palette[0];
                int src_offset = 0;
                int dst_offset = 0;
                int y3 = 0;
                while (y3 < this.picture.getHeight()) {
                    int[] color_ref = {prev_color};
                    int[] idx_ref = {prev_idx};
                    int cur_idx = idx_ref[0];
                    int cur_color = color_ref[0];

                    int x2 = 0;
                    while (x2 < this.picture.getWidth()) {
                        int pix = line[src_offset + x2];
                        // A pixel equal to the current colour reuses its index. Otherwise the
                        // palette is searched linearly, and if no entry matches, the previous
                        // index is kept.
                        if (pix != cur_color) {
                            for (int p = 0; p < this.paletteSize; p++) {
                                if (pix == this.palette[p]) {
                                    cur_color = pix;
                                    cur_idx = p;
                                    break;
                                }
                            }
                        }
                        cached_new_line2[x2] = (byte) cur_idx;
                        x2++;
                    }
                    idx_ref[0] = cur_idx;
                    color_ref[0] = cur_color;
                    prev_color = color_ref[0];
                    prev_idx = idx_ref[0];

                    encodePalettePixels(cached_new_line2, x_bits, buffer, dst_offset);
                    src_offset += this.picture.getWidth();
                    dst_offset += this.subsampledWidth;
                    y3++;
                }
            }
            BitSink bw = this.bitWriter;
            // Palette header: a 1 bit, the 2-bit value 3, then paletteSize - 1 in 8 bits, which
            // covers 1 to 256 entries.
            bw.writeBits(1, 1);
            bw.writeBits(3, 2);
            Log2.check(this.paletteSize > 0, "Does not meet the condition this.paletteSize >= 1");
            bw.writeBits(this.paletteSize - 1, 8);
            // Walking from the end lets each packedAdd see its unmodified predecessor, and entry 0
            // is left unchanged. The result is encoded below as a paletteSize by 1 image at effort
            // 20.
            for (int i18 = this.paletteSize - 1; i18 > 0; i18--) {
                int[] iArr2 = this.palette;
                iArr2[i18] = LookupUtil.packedAdd(iArr2[i18], iArr2[i18 - 1]);
            }
            HuffmanEncoder.encodeImage(this.palette, this.hashChain, this.encoders, this.paletteSize, 1, 20, bw);
        }
        // Outside palette mode nothing has allocated pixelBuffer yet, so the raw pixels are copied
        // in at full width.
        if (this.pixelBuffer == null) {
            allocateBuffers(width);
            int[] image_data = this.pixelBuffer;
            System.arraycopy(this.picture.getPixels(), 0, image_data, 0, this.picture.getHeight() * width);
            this.subsampledWidth = width;
        }
        // The chosen stages run in this fixed order on colorIndexer, which allocateBuffers built
        // with a reference back to this encoder.
        if (this.useTransform) {
            this.colorIndexer.encodeRaw();
        }
        if (this.useCrossColor) {
            this.colorIndexer.encodeWithPredictors(effort, this.lowEffort);
        }
        if (this.usePalette) {
            this.colorIndexer.encodeCrossColor(this.subsampledWidth, this.picture.getHeight(), effort);
        }
        // A single zero bit follows the transform stages.
        bit_writer.writeBits(0, 1);
        int[] color_cache_bits = {0};
        boolean inverse_histogram_cost_eval = this.lowEffort;
        long histogram_image_xysize_long = LookupUtil.ceilDiv(this.subsampledWidth, this.histoBits) * LookupUtil.ceilDiv(this.picture.getHeight(), this.histoBits) & 0xffffffffL;
        int histogram_image_xysize = (int) histogram_image_xysize_long;
        short[] histogram_symbols = new short[histogram_image_xysize];
        Log2.check(this.histoBits >= 2, "Does not meet the condition this.histoBits >= Vp8LEncConst.MinHuffmanBits");
        Log2.check(this.histoBits <= 9, "Does not meet the condition this.histoBits <= Vp8LEncConst.MaxHuffmanBits");
        LzEncoder backward_refs_lz77 = new LzEncoder(this.encoders[0].size());
        // encodeArgb asks for a 10-bit colour cache and encode asks for none. LzEncoder.create may
        // lower this through the array.
        this.cacheBits = useCache ? 10 : 0;
        int[] color_cache_bits2 = {this.cacheBits};
        // Matching runs over pixelBuffer at subsampledWidth, so packed palette rows are matched at
        // their packed width.
        LzEncoder backward_refs = LzEncoder.create(this.subsampledWidth, this.picture.getHeight(), this.pixelBuffer, effort, inverse_histogram_cost_eval, color_cache_bits2, this.hashChain, this.encoders);
        this.cacheBits = color_cache_bits2[0];
        backward_refs_lz77.mergeFrom(backward_refs);
        HistogramImage histogram_image = new HistogramImage(histogram_image_xysize, this.cacheBits);
        HistogramImage tmp_histo = new HistogramImage(2, this.cacheBits);
        int image_xsize = this.subsampledWidth;
        int image_ysize = this.picture.getHeight();
        int histo_bits = this.histoBits;
        // A histo_bits of zero would give a single tile; here it is at least 2, as checked above.
        int image_histo_count = (histo_bits != 0 ? LookupUtil.ceilDiv(image_xsize, histo_bits) : 1) * (histo_bits != 0 ? LookupUtil.ceilDiv(image_ysize, histo_bits) : 1);
        Histogram prev_row_ptr = tmp_histo.getHistograms()[1];
        // Low effort examines 4 candidates, otherwise 64. Entropy merging runs only with more than
        // twice that many histograms and effort below 100, for example 10 histograms under low
        // effort.
        int num_candidates = inverse_histogram_cost_eval ? 4 : 64;
        int stride = image_histo_count + 1;
        HistogramImage image2 = new HistogramImage(image_histo_count, this.cacheBits);
        boolean do_histo_optimization = true;
        boolean merge_by_entropy = image2.size() > num_candidates << 1 && effort < 100;
        short[] tmp_pix = merge_by_entropy ? new short[stride * num_candidates] : null;
        int x_abs = 0;
        int histo_y = 0;
        int histo_xsize = LookupUtil.ceilDiv(image_xsize, histo_bits);
        MatchIterator refs_iter = new MatchIterator(backward_refs_lz77);
        // Each command is counted in the tile that holds its first pixel. x_abs wraps by
        // image_xsize, so a command longer than a row advances histo_y several times but still
        // lands in one tile only.
        while (refs_iter.hasNode()) {
            LzCommand cmd = refs_iter.getCurrent();
            image2.getHistograms()[(x_abs >> histo_bits) + ((histo_y >> histo_bits) * histo_xsize)].addCommand(cmd);
            x_abs += cmd.length();
            while (x_abs >= image_xsize) {
                x_abs -= image_xsize;
                histo_y++;
            }
            refs_iter.advance();
        }
        histogram_image.setFrom(image2);
        if (merge_by_entropy) {
            double extra_cost = Histogram.combineCostFactor(image_histo_count, effort);
            image2.fillCompressed(tmp_pix, inverse_histogram_cost_eval);
            prev_row_ptr = histogram_image.refine(prev_row_ptr, tmp_pix, stride, num_candidates, extra_cost, inverse_histogram_cost_eval);
        }

        if (!inverse_histogram_cost_eval || !merge_by_entropy) {
            double quality = (double) effort;
            double d = quality / 100.0;
            double d2 = d * d * d;
            // max_histo_size is (int)(99*(effort/100)^3 + 1): effort 50 gives 99*0.125 + 1 =
            // 13.375, so 13; effort 100 gives 100, and effort 0 gives 1.
            int max_histo_size = (int) ((99.0 * d2) + 1.0d);
            Histogram tmp_histo2 = histogram_image.optimize(tmp_histo.getHistograms()[0], prev_row_ptr, effort, max_histo_size);
            // If the optimized set still exceeds that limit, tmp_histo2 is not applied.
            if (histogram_image.size() > max_histo_size) {
                do_histo_optimization = false;
            }
            if (do_histo_optimization) {
                histogram_image.apply(tmp_histo2);
            }
        }
        histogram_image.assign(image2, histogram_symbols);
        int histogram_image_size = histogram_image.size();
        // Five Huffman codes per histogram, filled from histogram_image by fillCodeLengths.
        int literal_array_size = (int) (histogram_image_size * 5L);
        BitWriter[] huffman_codes = new BitWriter[literal_array_size];

        for (int i21 = 0; i21 < literal_array_size; i21++) {
            huffman_codes[i21] = new BitWriter();
        }
        HuffmanEncoder.fillCodeLengths(histogram_image, huffman_codes);
        BitSink bw2 = this.bitWriter;
        // Colour cache flag, followed by its bit count in 4 bits when a cache is used.
        if (this.cacheBits > 0) {
            bw2.writeBits(1, 1);
            bw2.writeBits(this.cacheBits, 4);
        } else {
            bw2.writeBits(0, 1);
        }
        // A histogram image is written only when more than one histogram remains.
        int use_hufftree = Converter.toInt32FromBoolean(histogram_image_size > 1);
        bw2.writeBits(use_hufftree, 1);
        if (use_hufftree != 0) {
            int[] histogram_argb = new int[histogram_image_xysize];
            int max_index = 0;
            for (int i22 = 0; i22 < histogram_image_xysize_long; i22++) {
                // Symbols are read unsigned and stored at bit 8, so index s becomes s << 8;
                // max_index ends one past the largest symbol.
                int s = histogram_symbols[i22] & 0xffff;
                histogram_argb[i22] = s << 8;
                if (s >= max_index) {
                    max_index = s + 1;
                }
            }
            // only the codes up to the highest referenced histogram are written
            histogram_image_size = max_index;
            // histoBits of 2 to 9 is sent as 0 to 7 in 3 bits.
            bw2.writeBits(this.histoBits - 2, 3);
            HuffmanEncoder.encodeImage(histogram_argb, this.hashChain, this.encoders, LookupUtil.ceilDiv(this.subsampledWidth, this.histoBits), LookupUtil.ceilDiv(this.picture.getHeight(), this.histoBits), effort, bw2);
        }
        HuffmanTreeBuilder[] freqs_tmp = (HuffmanTreeBuilder[]) DynamicArray.getRawArray(DynamicArray.createArray(
                TypeUtil.typeOf(HuffmanTreeBuilder.class),
                57));
        int max_bits = 0;
        // coding_tmp is sized by the largest length() among the codes that will be written, while
        // freqs_tmp has a fixed 57 entries.
        for (int i25 = 0; i25 < histogram_image_size * 5; i25++) {
            if (max_bits < huffman_codes[i25].length()) {
                max_bits = huffman_codes[i25].length();
            }
        }
        SymbolCode[] coding_tmp = (SymbolCode[]) DynamicArray.getRawArray(DynamicArray.createArray(
                TypeUtil.typeOf(SymbolCode.class),
                max_bits));
        // Tables are written in histogram order, five per histogram, and clearSingleCode is
        // applied to each code after it is written.
        for (int i26 = 0; i26 < histogram_image_size * 5; i26++) {
            BitWriter codes = huffman_codes[i26];
            HuffmanEncoder.writeTable(freqs_tmp, coding_tmp, codes, bw2);
            HuffmanEncoder.clearSingleCode(codes);
        }
        color_cache_bits[0] = (int) (bw2.position() - byteposBefore);
        // Emits every LZ77 command, each using the codes that histogram_symbols assigns to its
        // tile.
        HuffmanEncoder.writeCommands(this.subsampledWidth, this.histoBits, backward_refs_lz77, histogram_symbols, huffman_codes, bw2);
        bw2.position();
    }

    // Packs one row of palette indices into ARGB words with an opaque alpha channel.
    private void encodePalettePixels(byte[] row, int pixels_per_byte, int[] dst, int dst_offset) {
        int xsize = this.picture.getWidth();
        if (pixels_per_byte > 0) {
            // Operator precedence makes this 1 << (3 - pixels_per_byte): 2 indices per word use 4
            // bits each, 4 use 2 bits, and 8 use 1 bit.
            int bit_width = 1 << 3 - pixels_per_byte;
            int mask = (1 << pixels_per_byte) - 1;
            long prev_val2 = 0xff000000L;
            for (int x = 0; x < xsize; x++) {
                // i is the pixel's position within its word; at i 0 the word restarts from opaque
                // alpha. Example: pixels_per_byte 2 and x 5 give i 1, shifting the index by 1*2+8
                // = 10 into word dst_offset+1.
                int i = x & mask;
                if (i == 0) {
                    prev_val2 = 0xff000000L;
                }
                int row_bits_i = row[x] & 0xff;
                prev_val2 |= row_bits_i << i * bit_width + 8;
                // The partial word is stored after every pixel, so a row's last word is complete
                // even when the width is not a multiple of the packing.
                dst[(x >> pixels_per_byte) + dst_offset] = (int) prev_val2;
            }
            return;
        }
        // With pixels_per_byte 0, each index goes alone into bits 8 to 15 of an opaque word.
        int x2 = 0;
        while (x2 < xsize) {
            dst[dst_offset + x2] = (int) (((row[x2] & 0xff) << 8) & 0xffffffffL | 0xff000000L);
            x2++;
        }
    }

    private void attachOutput(AsyncStream output, EncoderConfig config) {
        // The values are copied into this.config through copyTo instead of keeping the caller's
        // object.
        config.copyTo(this.config);
        this.output = output;
    }

    private void allocateBuffers(int width) {
        // pixelBuffer holds height times width words; colorIndexer gets the LookupUtil.ceilDiv
        // tile count for transformBits and a size of (1 << transformBits)*width + width.
        int block_size = 1 << this.transformBits;
        int image_size = this.picture.getHeight() * width;
        long block_count = width;
        int max_tex_size = LookupUtil.ceilDiv(width, this.transformBits) * LookupUtil.ceilDiv(this.picture.getHeight(), this.transformBits);
        this.pixelBuffer = new int[image_size];
        this.colorIndexer = new BlockEncoder(max_tex_size, block_size * block_count + block_count, this);
        this.subsampledWidth = width;
    }

    /**
     * No image header is written here, no colour cache is requested, and the result is always
     * true.
     */
    public boolean encode(ImageFrame rgba_pic, BitSink bw) {
        this.picture = rgba_pic;
        this.bitWriter = bw;
        encodeImage(false);
        return true;
    }

    final int getTransformBits() {
        return this.transformBits;
    }

    final int[] getPixelBuffer() {
        return this.pixelBuffer;
    }

    public boolean encodeArgb(int[] argb, int width, int height) {
        ImageFrame imageFrame = new ImageFrame();
        this.picture = imageFrame;
        imageFrame.loadPixels(
                argb,
                width,
                height);
        // Initial BitSink capacity is 2 bytes per pixel, or 1 when imageHint is 3.
        int bytesPerPixel = config.imageHint
                != 3 ? 2
                : 1;
        this.bitWriter = new BitSink(width * height * bytesPerPixel);
        int width2 = this.picture.getWidth() - 1;
        int height2 = this.picture.getHeight() - 1;
        // Width and height are stored minus one in 14 bits each, so the check allows up to 16383
        // per side; a 1 by 1 image writes 0 and 0.
        Log2.check(width2 < 16383 && height2 < 16383, "Does not meet the condition width < Vp8LEncConst.InternalMaxDimension && height < Vp8LEncConst.InternalMaxDimension");
        BitSink bw = this.bitWriter;
        bw.writeBits(width2, 14);
        bw.writeBits(height2, 14);
        // Alpha flag bit, followed by three zero bits.
        bw.writeBits(Converter.toInt32FromBoolean(this.picture.hasTransparency()), 1);
        bw.writeBits(0, 3);
        encodeImage(true);
        byte[] lossless_data = this.bitWriter.toBytes();
        int size = lossless_data.length;
        // The chunk size counts the signature byte with the bitstream but not the padding byte.
        int total_size = size + 1;
        AsyncStream asyncStream = this.output;
        // "VP8L" chunk tag
        asyncStream.write(ByteUtils.toIntBeBytes(1448097868), 0, 4);
        byte[] bytes = ByteUtils.toIntLeBytes(total_size);
        asyncStream.write(bytes, 0, bytes.length);
        // VP8L signature byte
        asyncStream.write(new byte[]{47}, 0, 1);
        asyncStream.write(lossless_data, 0, size);
        // RIFF chunks are padded to an even length: a size of 10 gives a total of 11, so one zero
        // byte follows.
        if ((total_size & 1) != 0) {
            asyncStream.write(new byte[]{0}, 0, 1);
        }
        return true;
    }

    /**
     * These accessors read fields filled during encoding; getWidth and getHeight throw
     * NullPointerException until encode or encodeArgb has set picture.
     */
    final int getWidth() {
        return this.picture.getWidth();
    }

    final BitSink getBitWriter() {
        return this.bitWriter;
    }

    final int getHeight() {
        return this.picture.getHeight();
    }

    final MatchFinder getHashChain() {
        return this.hashChain;
    }
}
