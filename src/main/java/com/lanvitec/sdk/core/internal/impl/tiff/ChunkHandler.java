/*
 * Packs decoded TIFF pixels for one strip or tile into a byte buffer in the layout the image's
 * tags describe. The layouts cover palette or gray samples of 1, 4, 8 and 16 bits, 8- and 16-bit
 * RGB, YCbCr, CMYK and 8- or 16-bit images with four or more samples, some with horizontal
 * differencing (predictor 2). createDecoder reads bits per sample, photometric interpretation and
 * predictor, builds a bilevel or gray palette when the image has none, and returns a RasterDecoder
 * subclass. RasterDecoder owns the buffer, its byte position and bit offset. Its write methods cut
 * the input into runs that fit both the free buffer space and the current row group, call the
 * subclass's writeSamples for each run, and flush to a PixelSink. Differencing subclasses carry
 * the previous pixel across calls, so runs must arrive in pixel order.
 */
package com.lanvitec.sdk.core.internal.impl.tiff;

import app.io.streams.ByteBuffer2;
import app.errors.KeyError;
import codec.model.TiffFieldSet;
import lib.common.geometry.ArgumentRangeError;
import lib.common.geometry.IndexedPalette;
import lib.common.geometry.PixelSink;
import lib.common.geometry.ShapePath;
import app.image.decode.StripDecoder;
import color.icc.transform.ProfileTransform;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import engine.api.Action;
import app.exceptions.ArgumentNullException;
import app.exceptions.NotImplementedException;
import app.buffer.view.BitCopier;
import app.buffer.view.CachedLookupView;
import app.buffer.view.ColorUtils;
import app.core.lib.base.graphics.color.view.StandardProfiles;
import lib.common.internal.memory.AllocatorFactory;
import app.dex.util.access.TypeUtil;
import app.codec.subsample.SubsampleBase;
import app.image.raster.convert.AbstractYcckConverter;

/**
 * Base class for TIFF image segments (strips or tiles)
 */
public abstract class ChunkHandler extends StripDecoder
{
    /**
     * @param tifTags ImageInfo instance to read parameters from.
     * @param width The width of the image stripe or tile, in pixels.
     * @param height The height of the image stripe or tile, in pixels.
     */
    protected ChunkHandler(TiffFieldSet tifTags, int width, int height) {
        super(tifTags, width, height);
    }

    /**
     * Chooses the decoder from the sample count and each sample's width, then from photometric
     * interpretation and predictor. buffersize is passed on as bufferMaxSize, which initialize
     * uses as the number of rows held per buffer. Throws KeyError when BitsPerSample is absent,
     * when a palette image has no palette, or when no branch assigns a decoder. For example, three
     * samples of 8, 8 and 16 bits match no branch, so the call ends with "Unsupported bits per
     * sample 8, 8, 16 count.".
     */
    protected static RasterDecoder createDecoder(TiffFieldSet imageInfo, int width, int height, int buffersize)
    {
        RasterDecoder decoder = null;

        // A predictor of 2 is TIFF horizontal differencing and selects the differencing decoders
        // below; any other value takes the plain path.
        int predictor = imageInfo.getPredictor();
        int[] BitsPerSample = imageInfo.getBitsPerSample();
        int bitsPerPixel = imageInfo.getBitsPerPixel();

        // Checked before any use of length, because every branch below indexes this array.
        if (BitsPerSample == null)
        {
            throw new KeyError("The bits per sample are not specified");
        }

        int pmi = imageInfo.getPhotometricInterpretation();

        // A single sample per pixel means a bilevel, grayscale or palette image; all of these are
        // written through a palette lookup.
        if (BitsPerSample.length == 1)
        {
            // tf starts as the palette read from the image and is replaced below whenever the
            // image is not a palette image.
            ShapePath tf = imageInfo.getTransform();
            // Photometric interpretation 3 is palette color, which cannot be decoded without the
            // stored palette.
            if (pmi == 3 && tf == null)
            {
                throw new KeyError("The palette is not defined for palettized tiff image.");
            }

            // For other interpretations a palette is built from the bit depth. Depths with no case
            // here, such as 2, leave tf as read; they later match no decoder case and end in the
            // KeyError at the bottom.
            if (pmi != 3)
            {
                switch (BitsPerSample[0])
                {
                    case 1:
                    {
                        // Make palette for 1bpp black and white image
                        int[] colors = new int[2];

                        // Interpretation 0 (white is zero), and any other value that reaches here,
                        // maps index 0 to white and index 1 to black.
                        if (pmi != 1)
                        {
                            colors[0] =  ColorUtils.x00FFFFFF();
                            colors[1] =  ColorUtils.xFF000000();
                            tf = new IndexedPalette(colors);
                        }
                        else
                        { // Photometric interpretation 1: index 0 is black
                            colors[0] =  ColorUtils.xFF000000();
                            colors[1] =  ColorUtils.x00FFFFFF();
                            tf = new IndexedPalette(colors);
                        }
                    }
                    break;

                    case 4:
                    { // Make palette for 4 bits grayscale image
                        // The flag is true only for interpretation 0, so a white-is-zero image
                        // gets a different ramp from a black-is-zero one.
                        tf = ArgumentRangeError.createGray4Palette(pmi == 0);
                    }
                    break;
                    // 16-bit gray shares the same palette builder as 8-bit gray.
                    case 8:
                    case 16:
                    { // Make grey (gray) palette
                        tf = ArgumentRangeError.createGrayPalette(pmi == 0);
                    }
                    break;
                }
            }

            // Predictor 2 is handled only for 8 and 16 bits. With 1 or 4 bits the decoder stays
            // null, and the method throws.
            if (predictor == 2)
            {
                // The mask reads the tag value as an unsigned 16-bit TIFF SHORT.
                if ((BitsPerSample[0] & 0xffff) == 8)
                {
                    // No buffersize is passed here; that constructor always buffers one row, which
                    // keeps the per-row predictor reset aligned with buffer flushes.
                    decoder = new DifferencingPalette8Decoder(imageInfo, width, height, tf);
                }
                else if ((BitsPerSample[0] & 0xffff) == 16)
                {
                    decoder = new DifferencingPalette16Decoder(imageInfo, width, height, buffersize, tf);
                }
            }
            else
            {
                switch (BitsPerSample[0])
                {
                    case 1:
                        decoder = new Palette1Decoder(imageInfo, width, height, buffersize, tf);
                        break;
                    case 4:
                        decoder = new Palette4Decoder(imageInfo, width, height, buffersize, tf);
                        break;
                    case 8:
                        decoder = new Palette8Decoder(imageInfo, width, height, buffersize, tf);
                        break;
                    case 16:
                        // The same 16-bit width is either palette indices or gray levels, and each
                        // needs its own writer.
                        if (pmi == 3)
                        { // Palette color image
                            decoder = new Palette16Decoder(imageInfo, width, height, buffersize, tf);
                        }
                        else
                        { // Grayscale images 16 bits.
                            decoder = new ShiftedPalette16Decoder(imageInfo, width, height, buffersize, tf);
                        }
                        break;
                }
            }
        }
        else if (BitsPerSample.length == 3)
        {
            // Three samples of 8 bits each, written as 24 bits per pixel.
            if ((BitsPerSample[0] & 0xffff) == 8 && (BitsPerSample[1] & 0xffff) == 8 && (BitsPerSample[2] & 0xffff) == 8)
            {
                // Interpretation 2 is RGB. Other interpretations except 6 leave the decoder null.
                if (pmi == 2)
                {
                    if (predictor == 2)
                    {
                        decoder = new RgbDifferencingDecoder(imageInfo, width, height);
                    }
                    else
                    {
                        decoder = new PremultipliedRgbDecoder(imageInfo, width, height, buffersize);
                    }
                }
                else if (pmi == 6)
                {
                    // Interpretation 6 is YCbCr; the subsampled variant gets the pixel width from
                    // the tags and always buffers one row.
                    if (predictor == 2)
                    {
                        decoder = new YCbCrSubsampledDecoder(width, height, bitsPerPixel, imageInfo);
                    }
                    else
                    {
                        decoder = new YCbCrDecoder(width, height, buffersize, imageInfo);
                    }
                }
            }
            else if ((BitsPerSample[0] & 0xffff) == 16 && (BitsPerSample[1] & 0xffff) == 16 && (BitsPerSample[2] & 0xffff) == 16)
            {
                // Only RGB is handled at 16 bits per sample; any other interpretation here ends in
                // the KeyError.
                if (pmi == 2)
                {
                    if (predictor == 2)
                    {
                        decoder = new Rgb48DifferencingDecoder(imageInfo, width, height, buffersize);
                    }
                    else
                    {
                        decoder = new Rgb48Decoder(imageInfo, width, height, buffersize);
                    }
                }
            }
        }
        else if (BitsPerSample.length == 4 && pmi == 5)
        {
            // Four samples with interpretation 5 are CMYK. Setting extra samples to 0 writes into
            // the caller's shared field set, so later readers of imageInfo see 0.
            imageInfo.setExtraSamples(0);
            decoder = new CmykDecoder(imageInfo, width, height, buffersize);
        }
        else if (BitsPerSample.length >= 4)
        {
            // Reached with four or more samples, and with exactly four only when the
            // interpretation is not 5.
            boolean all8 = true;

            for (int i = 0; i < BitsPerSample.length; i++)
            {
                if ((BitsPerSample[i] & 0xffff) != 8)
                {
                    all8 = false;
                    break;
                }
            }

            // The all-8 and all-16 checks both run, but a non-empty array cannot satisfy both, so
            // at most one of them assigns the decoder.
            if (all8)
            {
                if (predictor == 2)
                {
                    // The sample count is passed as bytesPerPixel because every sample here is one
                    // byte.
                    decoder = new RgbaDifferencingDecoder(imageInfo, width, height, bitsPerPixel, BitsPerSample.length);
                }
                else
                {
                    // The sample count becomes pixelStride, the number of bytes each pixel takes
                    // in the buffer.
                    decoder = new ChunkyDecoder(imageInfo, width, height, buffersize, BitsPerSample.length, bitsPerPixel);
                }
            }

            boolean all16 = true;
            for (int i = 0; i < BitsPerSample.length; i++)
            {
                if ((BitsPerSample[i] & 0xffff) != 16)
                {
                    all16 = false;
                    break;
                }
            }

            if (all16)
            {
                if (predictor == 2)
                {
                    // Argument order here is bitsPerPixel then sample count, matching this
                    // constructor; Rgba16Decoder below takes them the other way round.
                    decoder = new PredictedRgba16Decoder(imageInfo, width, height, buffersize, bitsPerPixel, BitsPerSample.length);
                }
                else
                {
                    decoder = new Rgba16Decoder(imageInfo, width, height, buffersize, BitsPerSample.length, bitsPerPixel);
                }
            }
        }

        // Builds the list of every sample width, comma-separated, for the error text.
        if (decoder == null)
        {
            String message = "Unsupported bits per sample ";

            for (int i = 0; i < BitsPerSample.length; i++)
            {
                // The raw value is printed without the 0xffff mask used in the tests above.
                message = SystemStrings.concatInt(message, BitsPerSample[i]);

                if (i < BitsPerSample.length - 1)
                    message = SystemStrings.concatStrings( message, ", ");
            }

            message = SystemStrings.concatStrings(message, " count.");
            throw new KeyError(message);
        }

        return decoder;
    }

    /// <summary>
    /// The class to represent 8-bit RGB color as 24-bit
    /// </summary>
    static final class YCbCrDecoder extends AbstractYcckConverter
    {
        /// <summary>
        /// Initializes a new instance of the <see cref="YCbCrDecoder"/> class.
        /// </summary>
        /// <param name="width">The width.</param>
        /// <param name="height">The height.</param>
        /// <param name="bufferMaxSize">Maximum size of the buffer.</param>
        /// <param name="imageInfo">The image information.</param>
        public YCbCrDecoder(int width, int height, int bufferMaxSize, TiffFieldSet imageInfo)
        {
            // 24 bits per pixel: one byte each for Y, Cb and Cr.
            super(width, height, bufferMaxSize, 24, imageInfo);
        }

        /**
         * Converts each packed pixel (red in bits 16-23, green in 8-15, blue in 0-7) to three
         * bytes through the inherited lookupTable. The table is read as nine blocks of 256
         * entries. Blocks 0-2 feed Y, blocks 3-5 (from 768) feed Cr, and blocks 6-8 (from 1536)
         * feed Cb. Each block is indexed by one channel value, and the sum of three entries is
         * shifted right by 16, so the entries act as 16.16 fixed-point terms.
         */
        @Override
        protected final void writeSamples(int[] src, int startPos, int count)
        {
            int[] lookupTable = this.lookupTable;
            byte[] buffer = this.buffer;
            // Works on a local write position and stores it back into bufferPos once the run is
            // done.
            int bufferOffset = bufferPos;
            int LIMIT = startPos + count;

            while (startPos < LIMIT)
            {
                int rgb = src[startPos++];
                int red = (rgb >> 16) & 0xFF;
                red = red & 0xFF;
                int green = (rgb >> 8) & 0xFF;
                green = green & 0xFF;
                int blue = rgb & 0xFF;
                blue = blue & 0xFF;

                // For example, entries summing to 0x00A38000 give 0xA3 = 163 after the shift.
                int y = (lookupTable[red] + lookupTable[green + 256] + lookupTable[blue + 512]) >> 16;
                int cb = (lookupTable[red + 1536] + lookupTable[green + 1792] + lookupTable[blue + 2048]) >> 16;
                int cr = (lookupTable[red + 768] + lookupTable[green + 1024] + lookupTable[blue + 1280]) >> 16;

                // The summed terms can fall outside 0..255, so each component is clamped before
                // the byte cast rather than wrapped.
                if (y < 0)
                {
                    y = 0;
                }
                else if (y > 255)
                {
                    y = 255;
                }

                if (cb < 0)
                {
                    cb = 0;
                }
                else if (cb > 255)
                {
                    cb = 255;
                }

                if (cr < 0)
                {
                    cr = 0;
                }
                else if (cr > 255)
                {
                    cr = 255;
                }

                // Output byte order is Y, Cb, Cr.
                buffer[bufferOffset++] = (byte) y;
                buffer[bufferOffset++] = (byte) cb;
                buffer[bufferOffset++] = (byte) cr;
            }

            bufferPos = bufferOffset;
        }
    }

    /**
     * Converts to YCbCr with the same table as YCbCrDecoder, then writes each component as its
     * difference from the previous pixel's component. The last values are kept in lastY, lastCb
     * and lastCr between calls. createDecoder uses it for interpretation 6 with predictor 2.
     */
    static final class YCbCrSubsampledDecoder extends AbstractYcckConverter
    {
        /// <summary>
        /// The previous y
        /// </summary>
        private byte lastY;
        /// <summary>
        /// The previous CB
        /// </summary>
        private byte lastCb;
        /// <summary>
        /// The previous CR
        /// </summary>
        private byte lastCr;

        /// <summary>
        /// Initializes a new instance of the <see cref="YCbCrSubsampledDecoder"/> class.
        /// </summary>
        /// <param name="width">The width.</param>
        /// <param name="height">The height.</param>
        /// <param name="bitsPerPixel">The bits per pixel.</param>
        /// <param name="imageInfo">The image information.</param>
        public YCbCrSubsampledDecoder(int width, int height, int bitsPerPixel, TiffFieldSet imageInfo)
        {
            // A bufferMaxSize of 1 makes the base buffer and flush one row at a time.
            super(width, height, 1, bitsPerPixel, imageInfo);
            pixelsRemaining = width; // The predictor state covers a single row
        }

        @Override
        protected final void writeSamples(int[] src, int startPos, int count)
        {
            int[] lookupTable = this.lookupTable;
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;
            // Despite the R/G/B names, these hold the previous Y, Cb and Cr.
            int prevR = lastY & 0xff;
            int prevG = lastCb & 0xff;
            int prevB = lastCr & 0xff;
            int LIMIT = startPos + count;

            while (startPos < LIMIT)
            {
                int rgb = src[startPos++];
                int red = (rgb >> 16) & 0xFF;
                int green = (rgb >> 8) & 0xFF;
                int blue = rgb & 0xFF;

                int y = (lookupTable[red] + lookupTable[green + 256] + lookupTable[blue + 512]) >> 16;
                int cb = (lookupTable[red + 1536] + lookupTable[green + 1792] + lookupTable[blue + 2048]) >> 16;
                int cr = (lookupTable[red + 768] + lookupTable[green + 1024] + lookupTable[blue + 1280]) >> 16;

                if (y < 0)
                {
                    y = 0;
                }
                else if (y > 255)
                {
                    y = 255;
                }

                if (cb < 0)
                {
                    cb = 0;
                }
                else if (cb > 255)
                {
                    cb = 255;
                }

                if (cr < 0)
                {
                    cr = 0;
                }
                else if (cr > 255)
                {
                    cr = 255;
                }

                // Differences wrap modulo 256. For example, y 10 after a previous 250 gives -240,
                // and -240 & 0xFF is 16.
                buffer[bufferOffset++] = (byte) ((y - prevR) & 0xFF);
                buffer[bufferOffset++] = (byte) (cb - prevG);
                buffer[bufferOffset++] = (byte) (cr - prevB);
                // Storing through a byte cast can make the previous value negative, for example
                // 200 becomes -56. Because -56 and 200 are equal modulo 256, the next difference
                // still has the same low eight bits.
                prevB = (byte) cr;
                prevG = (byte) cb;
                prevR = (byte) y;
            }

            bufferPos = bufferOffset;


            // writeChunky lowers pixelsRemaining only after this method returns. So
            // pixelsRemaining - count == 0 here means this run completed the row, and the next
            // call starts with zero predictors.
            if ((pixelsRemaining - count) == 0)
            { // Reset predictor for new line;
                prevR = prevG = prevB = 0;
            }

            // Stored as bytes; they are widened back with & 0xff at the next call.
            lastY = (byte) prevR;
            lastCb = (byte) prevG;
            lastCr = (byte) prevB;
        }
    }

    /**
     * Handles 8-bit RGB without a predictor. Each color channel is scaled by alpha/255 and three
     * bytes are written per pixel; alpha itself is not written.
     */
    static final class PremultipliedRgbDecoder extends RasterDecoder
    {
        public PremultipliedRgbDecoder(TiffFieldSet imageInfo, int width, int height, int bufferMaxSize)
        {
            // 24 bits per pixel: red, green and blue bytes.
            super(imageInfo, width, height, bufferMaxSize, 24);
        }

        @Override
        protected final void writeSamples(int[] src, int startPos, int count)
        {
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;
            int LIMIT = startPos + count;

            while (startPos < LIMIT)
            {
                int rgb = src[startPos++];
                int alpha = ((rgb >> 24) & 0xFF);
                // Alpha 255 leaves the channels unchanged and alpha 0 writes zeros. For example,
                // red 200 at alpha 128 gives about 100.4 before floatToByte converts it.
                float k = alpha / 255f;
                int red = (rgb >> 16) & 0xFF;
                int green = (rgb >> 8) & 0xFF;
                int blue = rgb & 0xFF;

                buffer[bufferOffset++] = TypeUtil.floatToByte(red * k);
                buffer[bufferOffset++] = TypeUtil.floatToByte(green * k);
                buffer[bufferOffset++] = TypeUtil.floatToByte(blue * k);
            }

            bufferPos = bufferOffset;
        }
    }

    /**
     * Writes 48 bits per pixel as three 16-bit samples. Each sample has the 8-bit channel in its
     * first byte and zero in the second, for example red 0xAB becomes bytes AB 00. For "II" byte
     * order writeChunky later swaps each pair.
     */
    static final class Rgb48Decoder extends RasterDecoder
    {
        public Rgb48Decoder(TiffFieldSet imageInfo, int width, int height, int bufferMaxSize)
        {
            super(imageInfo, width, height, bufferMaxSize, 48);
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;
            int LIMIT = startPos + count;

            while (startPos < LIMIT)
            {
                int rgb = sample[startPos++];
                byte red = (byte) ((rgb >> 16) & 0xFF);
                buffer[bufferOffset++] = red;
                buffer[bufferOffset++] = 0;
                byte green = (byte) ((rgb >> 8) & 0xFF);
                buffer[bufferOffset++] = green;
                buffer[bufferOffset++] = 0;
                byte blue = (byte) (rgb & 0xFF);
                buffer[bufferOffset++] = blue;
                buffer[bufferOffset++] = 0;
            }

            bufferPos = bufferOffset;
        }
    }

    /**
     * Handles four or more 8-bit samples with predictor 2. It writes R, G, B and A differences in
     * that byte order, then skips the bytes of any further samples. Predictor state lives in
     * DifferencingDecoder.
     */
    static final class RgbaDifferencingDecoder extends DifferencingDecoder
    {
        /**
         * Bytes per pixel, equal to the sample count since every sample is one byte.
         */
        private final int bytesPerPixel;

        public RgbaDifferencingDecoder(TiffFieldSet imageInfo, int width, int height, int bitsPerPixel, int bytesPerPixel)
        {
            super(imageInfo, width, height, bitsPerPixel);
            this.bytesPerPixel = bytesPerPixel;
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;
            // The inherited previous values are stored as bytes, so & 0xff restores 0..255.
            int prevR = (this.prevRed & 0xff);
            int prevG = (this.prevGreen & 0xff);
            int prevB = (this.prevBlue & 0xff);
            int prevA = (this.prevAlpha & 0xff);
            int LIMIT = startPos + count;

            while (startPos < LIMIT)
            {
                int rgb = sample[startPos++];
                int alpha = ((rgb >> 24) & 0xFF);
                int red = (rgb >> 16) & 0xFF;
                int green = (rgb >> 8) & 0xFF;
                int blue = rgb & 0xFF;
                // Each difference wraps modulo 256. For example, red 5 after 250 gives -245 & 0xFF
                // = 11.
                buffer[bufferOffset++] = (byte) ((red - prevR) & 0xFF);
                buffer[bufferOffset++] = (byte) ((green - prevG) & 0xFF);
                buffer[bufferOffset++] = (byte) ((blue - prevB) & 0xFF);
                buffer[bufferOffset++] = (byte) ((alpha - prevA) & 0xFF);
                // With five samples this skips one byte per pixel, and those bytes keep whatever
                // the buffer already held.
                bufferOffset += (bytesPerPixel - 4); // Skip the remaining samples of the pixel
                prevA = alpha;
                prevR = red;
                prevG = green;
                prevB = blue;
            }

            bufferPos = bufferOffset;
            prevRed = (byte) prevR;
            prevGreen = (byte) prevG;
            prevBlue = (byte) prevB;
            prevAlpha = (byte) prevA;


            // Must run before writeChunky lowers pixelsRemaining, because resetPredictor compares
            // pixelsRemaining with count to detect the end of the row.
            super.resetPredictor(count);
        }
    }

    /**
     * Handles four or more 16-bit samples without a predictor. R, G, B and A are written as 16-bit
     * samples, each with the 8-bit value in the first byte and zero in the second. Samples past
     * the fourth are skipped.
     */
    static final class Rgba16Decoder extends RasterDecoder
    {
        private final int samplesPerPixel;
        /**
         * True when the ExtraSamples tag is 1, which in TIFF marks associated (premultiplied)
         * alpha.
         */
        private final boolean premultiplied;

        public Rgba16Decoder(TiffFieldSet imageInfo, int width, int height, int bufferMaxSize, int samplesPerPixel, int bitsPerPixel)
        {
            super(imageInfo, width, height, bufferMaxSize, bitsPerPixel);
            this.samplesPerPixel = samplesPerPixel;
            premultiplied = imageInfo.getExtraSamples() == 1;
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;
            int LIMIT = startPos + count;
            // Bytes per pixel: two per sample, so five samples advance 10 bytes and leave bytes 8
            // and 9 of each pixel unchanged.
            int step = samplesPerPixel << 1;

            while (startPos < LIMIT)
            {
                int rgba = sample[startPos++];
                // The unsigned shift already yields 0..255, so no mask is needed.
                int alpha = (rgba >>> 24);
                int red = (rgba >> 16) & 0xFF;
                int green = (rgba >> 8) & 0xFF;
                int blue = rgba & 0xFF;

                if (premultiplied)
                { // Red*Alpha and Green*Alpha and Blue*Alpha values for calculation of premultiplied RGB data
                    // Integer division truncates. For example, red 200 at alpha 128 gives 25600 /
                    // 255 = 100.
                    red = red * alpha / 255;
                    green = green * alpha / 255;
                    blue = blue * alpha / 255;
                }

                buffer[bufferOffset] = (byte) red;
                buffer[bufferOffset + 1] = 0;
                buffer[bufferOffset + 2] = (byte) green;
                buffer[bufferOffset + 3] = 0;
                buffer[bufferOffset + 4] = (byte) blue;
                buffer[bufferOffset + 5] = 0;
                buffer[bufferOffset + 6] = (byte) alpha;
                buffer[bufferOffset + 7] = 0;
                bufferOffset += step;
            }

            bufferPos = bufferOffset;
        }
    }

    /**
     * Handles 16-bit RGB with predictor 2. It writes differences of the 8-bit channel values in
     * the first byte of each 16-bit sample, with zero in the second. The previous values reset to
     * zero after the last pixel of each row.
     */
    static final class Rgb48DifferencingDecoder extends RasterDecoder
    {
        /**
         * Previous pixel's channels as 0..255; zero at the start of a row.
         */
        private int prevRed, prevGreen, prevBlue;

        public Rgb48DifferencingDecoder(TiffFieldSet imageInfo, int width, int height, int bufferMaxSize)
        {
            super(imageInfo, width, height, bufferMaxSize, 48);
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;
            int prevR = this.prevRed;
            int prevG = this.prevGreen;
            int prevB = this.prevBlue;
            // A local countdown for detecting row ends inside the run. The field itself is lowered
            // by writeChunky after this call returns.
            long pixelsRemaining = this.pixelsRemaining;
            int LIMIT = startPos + count;

            while (startPos < LIMIT)
            {
                int rgb = sample[startPos++];
                int red = (rgb >> 16) & 0xFF;
                int green = (rgb >> 8) & 0xFF;
                int blue = rgb & 0xFF;
                buffer[bufferOffset++] = (byte) ((red - prevR) & 0xFF);
                buffer[bufferOffset++] = 0;
                buffer[bufferOffset++] = (byte) ((green - prevG) & 0xFF);
                buffer[bufferOffset++] = 0;
                buffer[bufferOffset++] = (byte) ((blue - prevB) & 0xFF);
                buffer[bufferOffset++] = 0;
                --pixelsRemaining;

                // Because the buffer can hold several rows, the remainder test finds each row end.
                // With width 3 and 6 pixels pending, the reset happens after the third pixel (3
                // left) and after the sixth (0 left). It affects only the next pixel, since the
                // current difference is already written.
                if (pixelsRemaining % width == 0)
                { // Reset predictor at the end of a row
                    prevR = 0;
                    prevG = 0;
                    prevB = 0;
                }
                else
                {
                    prevR = red;
                    prevG = green;
                    prevB = blue;
                }
            }

            bufferPos = bufferOffset;
            this.prevRed = prevR;
            this.prevGreen = prevG;
            this.prevBlue = prevB;
        }
    }

    /**
     * Handles four or more 16-bit samples with predictor 2. It follows Rgba16Decoder's layout and
     * premultiplication, but writes each channel as a difference from the previous pixel and
     * resets at row ends. Previous values are kept as bytes between calls.
     */
    static final class PredictedRgba16Decoder extends RasterDecoder
    {
        private byte prevRed, prevGreen, prevBlue, prevAlpha;
        private final int samplesPerPixel;
        private final boolean premultiplied;

        public PredictedRgba16Decoder(TiffFieldSet imageInfo, int width, int height, int bufferMaxSize, int bitsPerPixel, int samplesPerPixel)
        {
            super(imageInfo, width, height, bufferMaxSize, bitsPerPixel);
            this.samplesPerPixel = samplesPerPixel;
            premultiplied = imageInfo.getExtraSamples() == 1;
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;
            int LIMIT = startPos + count;
            int step = samplesPerPixel << 1;
            // Previous values are stored as bytes, so & 0xff restores 0..255 for the first pixel
            // of the run.
            int prevR = (this.prevRed & 0xff);
            int prevG = (this.prevGreen & 0xff);
            int prevB = (this.prevBlue & 0xff);
            int prevA = (this.prevAlpha & 0xff);
            long pixelsRemaining = this.pixelsRemaining;

            while (startPos < LIMIT)
            {
                int rgba = sample[startPos++];
                int alpha = (rgba >>> 24);
                int red = (rgba >> 16) & 0xFF;
                int green = (rgba >> 8) & 0xFF;
                int blue = rgba & 0xFF;

                if (premultiplied)
                { // Red*Alpha and Green*Alpha and Blue*Alpha values for calculation of premultiplied RGB data
                    // Premultiplication happens before differencing, so the predictor works on the
                    // scaled values.
                    red = red * alpha / 255;
                    green = green * alpha / 255;
                    blue = blue * alpha / 255;
                }

                // Only the low byte survives the cast, so a negative difference wraps modulo 256.
                buffer[bufferOffset] = (byte) (red - prevR);
                buffer[bufferOffset + 1] = 0;
                buffer[bufferOffset + 2] = (byte) (green - prevG);
                buffer[bufferOffset + 3] = 0;
                buffer[bufferOffset + 4] = (byte) (blue - prevB);
                buffer[bufferOffset + 5] = 0;
                buffer[bufferOffset + 6] = (byte) (alpha - prevA);
                buffer[bufferOffset + 7] = 0;
                // These casts can leave negative ints, but the next difference still has the right
                // low byte. For example, -56 and 200 are equal modulo 256.
                prevA = (byte) alpha;
                prevR = (byte) red;
                prevG = (byte) green;
                prevB = (byte) blue;
                bufferOffset += step;
                --pixelsRemaining;

                // The reset is tested on the local countdown after the pixel's own difference is
                // written, so it affects the first pixel of the next row.
                if (pixelsRemaining % width == 0)
                { // Reset predictor at the end of a row
                    prevA = prevR = prevG = prevB = 0;
                }
            }

            bufferPos = bufferOffset;

            this.prevRed = (byte) prevR;
            this.prevGreen = (byte) prevG;
            this.prevBlue = (byte) prevB;
            this.prevAlpha = (byte) prevA;
        }
    }

    /**
     * Handles four or more 8-bit samples without a predictor. It writes red, green, blue and alpha
     * bytes, then advances pixelStride bytes, leaving the bytes of any further samples unchanged.
     */
    static final class ChunkyDecoder extends RasterDecoder
    {
        private final int pixelStride;

        public ChunkyDecoder(TiffFieldSet imageInfo, int width, int height, int bufferMaxSize, int pixelStride, int bitsPerPixel)
        {
            super(imageInfo, width, height, bufferMaxSize, bitsPerPixel);
            this.pixelStride = pixelStride;
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;
            int LIMIT = startPos + count;

            while (startPos < LIMIT)
            {
                int rgba = sample[startPos++];
                buffer[bufferOffset] = (byte) (rgba >> 16);
                buffer[bufferOffset + 1] = (byte) (rgba >> 8);
                buffer[bufferOffset + 2] = (byte) rgba;
                // Alpha comes from the top byte and is written fourth.
                buffer[bufferOffset + 3] = (byte) (rgba >> 24);
                bufferOffset += pixelStride;
            }

            bufferPos = bufferOffset;
        }
    }

    /**
     * Handles 16-bit single-sample images with predictor 2. Each sample's looked-up value is
     * differenced against the previous one, scaled up so the palette's index width fills 16 bits,
     * and written big-endian. The previous value is zero at the start of each row.
     */
    static final class DifferencingPalette16Decoder extends RasterDecoder
    {
        /**
         * Previous looked-up value, carried across calls and zeroed at each row end.
         */
        private int lastVal;
        private final CachedLookupView palette;

        public DifferencingPalette16Decoder(TiffFieldSet imageInfo, int width, int height, int bufferMaxSize, ShapePath palette)
        {
            super(imageInfo, width, height, bufferMaxSize, 16);

            if (palette == null)
            {
                throw new ArgumentNullException("palette");
            }

            this.palette = new CachedLookupView(palette);
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            int LIMIT = startPos + count;
            CachedLookupView palette = this.palette;
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;
            int lastValue = lastVal;
            // For 256 entries bitsNeeded gives 8, so shift is 8; for 65536 entries shift is 0.
            int shift = 16 - bitsNeeded(palette.getEntryCount());
            long pixelsRemaining = this.pixelsRemaining;

            for (int i = startPos; i < LIMIT; ++i)
            {
                int v = palette.getPointCount(sample[i]);
                // The mask wraps negative differences into 16 bits. With shift 8, v 5 after 3
                // gives 0x0200, and v 3 after 5 gives -512 & 65535 = 0xFE00.
                int color = ((v - lastValue) << shift) & 65535;
                // High byte first; writeChunky swaps pairs later for "II" byte order.
                buffer[bufferOffset++] = (byte) (color >> 8);
                buffer[bufferOffset++] = (byte) color;
                --pixelsRemaining;

                // The local countdown spots the end of each row inside a multi-row buffer, like
                // the RGB differencing decoders.
                if (pixelsRemaining % width == 0)
                {
                    lastValue = 0;
                }
                else
                {
                    lastValue = v;
                }
            }

            lastVal = lastValue;
            bufferPos = bufferOffset;
        }
    }

    /**
     * Handles 16-bit grayscale (createDecoder only picks it when the interpretation is not
     * palette). The looked-up value is scaled with the same shift as DifferencingPalette16Decoder
     * and written big-endian, without differencing.
     */
    static final class ShiftedPalette16Decoder extends RasterDecoder
    {
        private final CachedLookupView palette;

        public ShiftedPalette16Decoder(TiffFieldSet imageInfo, int width, int height, int bufferMaxSize, ShapePath palette)
        {
            super(imageInfo, width, height, bufferMaxSize, 16);

            if (palette == null)
            {
                throw new ArgumentNullException("palette");
            }

            this.palette = new CachedLookupView(palette);
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            int LIMIT = startPos + count;
            CachedLookupView palette = this.palette;
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;
            int shift = 16 - bitsNeeded(palette.getEntryCount());

            for (int i = startPos; i < LIMIT; ++i)
            {
                int v = palette.getPointCount(sample[i]);
                int color = (v << shift) & 65535;
                buffer[bufferOffset++] = (byte) (color >> 8);
                buffer[bufferOffset++] = (byte) color;
            }

            bufferPos = bufferOffset;
        }
    }

    /**
     * Handles 16-bit palette images. The looked-up value is written as two big-endian bytes with
     * no shift, for example 0x1234 becomes 12 34.
     */
    static final class Palette16Decoder extends RasterDecoder
    {
        private final CachedLookupView palette;

        public Palette16Decoder(TiffFieldSet imageInfo, int width, int height, int bufferMaxSize, ShapePath palette)
        {
            super(imageInfo, width, height, bufferMaxSize, 16);

            if (palette == null)
            {
                throw new ArgumentNullException("palette");
            }

            this.palette = new CachedLookupView(palette);
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            int LIMIT = startPos + count;
            CachedLookupView palette = this.palette;
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;

            for (int i = startPos; i < LIMIT; ++i)
            {
                int v = palette.getPointCount(sample[i]);
                buffer[bufferOffset++] = (byte) (v >> 8);
                buffer[bufferOffset++] = (byte) v;
            }

            bufferPos = bufferOffset;
        }
    }

    /**
     * Handles four-sample CMYK images. It writes four bytes per pixel, either by a simple
     * arithmetic inverse or, when the image carries an ICC profile, by transforming from sRGB
     * through that profile.
     */
    static final class CmykDecoder extends RasterDecoder
    {
        private final ByteBuffer2 colorSpace;

        public CmykDecoder(TiffFieldSet imageInfo, int width, int height, int bufferMaxSize)
        {
            super(imageInfo, width, height, bufferMaxSize, 32);
            // When the tags hold no ICC profile this is null, and writeSamples takes the
            // arithmetic path.
            colorSpace = imageInfo.getICCProfile();
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            // Unlike the other writers, each call builds a separate result array and copies it
            // into the buffer at the end.
            byte[] result;

            if (colorSpace == null)
            {
                // Perform a conversion based on a simple inverse (inverts sample and produces results for relative RGB colorspace)
                int LIMIT = Maths.minInt((startPos + count), sample.length);
                // Four bytes per pixel; LIMIT also stops at the end of sample.
                result = new byte[((LIMIT - startPos) << 2)];
                int offset = 0;

                for (int i = startPos; i < LIMIT; ++i)
                {
                    // This path reads r from the lowest byte and b from bits 16-23, the reverse of
                    // the profile path below.
                    int r = (sample[i] & 255);
                    int g = (sample[i] >> 8) & 255;
                    int b = (sample[i] >> 16) & 255;
                    // k is 255 minus the largest channel. For example, r 200, g 100, b 50 give k
                    // 55 and divisor 200. The bytes are then (200-50)*255/200 = 191,
                    // (200-100)*255/200 = 127, (200-200)*255/200 = 0, followed by 55.
                    int k = Maths.minInt(Maths.minInt(255 - r, 255 - g), 255 - b);

                    // k reaches 255 only when all three channels are 0, which would make divisor
                    // zero, so that case is written directly.
                    if (k < 255)
                    { // Inversion Color
                        int divisor = (255 - k);
                        result[offset++] = (byte) (((divisor - b) * 255) / divisor);
                        result[offset++] = (byte) (((divisor - g) * 255) / divisor);
                        result[offset++] = (byte) (((divisor - r) * 255) / divisor);
                    }
                    else
                    { // Pure black
                        result[offset++] = (byte) 0;
                        result[offset++] = (byte) 0;
                        result[offset++] = (byte) 0;
                    }

                    result[offset++] = (byte) k;
                }
            }
            else
            { // Converts data encoded into sRGB color space to device-dependent Color
                // A new transform from the standard sRGB profile to the image's profile is built
                // on every call.
                ProfileTransform trf = new ProfileTransform(StandardProfiles.sRgbProfile().getStream(), colorSpace);
                double[] doubleSample = new double[3];
                double[] doubleResult = new double[4];
                int LIMIT = Maths.minInt((startPos + count), sample.length);
                result = new byte[((LIMIT - startPos) << 2)];
                int offset = 0;

                for (int i = startPos; i < LIMIT; i++)
                {
                    // Channels are scaled to 0..1 for the transform and scaled back by 255 below;
                    // four outputs are read per pixel.
                    doubleSample[0] = ((sample[i] >> 16) & 255) / 255.0;
                    doubleSample[1] = ((sample[i] >> 8) & 255) / 255.0;
                    doubleSample[2] = (sample[i] & 255) / 255.0;
                    trf.transformDoubles(doubleSample, doubleResult);
                    result[offset++] = TypeUtil.doubleToByte(doubleResult[0] * 255);
                    result[offset++] = TypeUtil.doubleToByte(doubleResult[1] * 255);
                    result[offset++] = TypeUtil.doubleToByte(doubleResult[2] * 255);
                    result[offset++] = TypeUtil.doubleToByte(doubleResult[3] * 255);
                }
            }

            // clampToAvailable limits count using 32 bits per pixel, so the four bytes per pixel
            // fit in the remaining buffer.
            System.arraycopy(result, 0, buffer, bufferPos, result.length);
            bufferPos += result.length;
        }
    }

    /**
     * Handles 8-bit single-sample images without a predictor by writing the low byte of each
     * looked-up value, one byte per pixel.
     */
    static final class Palette8Decoder extends RasterDecoder
    {
        private final CachedLookupView palette;

        public Palette8Decoder(TiffFieldSet imageInfo, int width, int height, int bufferMaxSize, ShapePath palette)
        {
            super(imageInfo, width, height, bufferMaxSize, 8);

            if (palette == null)
            {
                throw new ArgumentNullException("palette");
            }

            this.palette = new CachedLookupView(palette);
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            int LIMIT = startPos + count;
            CachedLookupView palette = this.palette;
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;

            for (int i = startPos; i < LIMIT; i++)
            {
                int v = palette.getPointCount(sample[i]);
                buffer[bufferOffset++] = (byte) v;
            }

            bufferPos = bufferOffset;
        }
    }

    /**
     * Handles 4-bit single-sample images by packing two looked-up values per byte, high nibble
     * first. The inherited bitOffset records which nibble comes next: 7 for the high nibble, 3 for
     * the low. This lets a run that ends mid-byte continue in the next call.
     */
    static final class Palette4Decoder extends RasterDecoder
    {
        private final CachedLookupView palette;

        public Palette4Decoder(TiffFieldSet imageInfo, int width, int height, int bufferMaxSize, ShapePath palette)
        {
            super(imageInfo, width, height, bufferMaxSize, 4);

            if (palette == null)
            {
                throw new ArgumentNullException("palette");
            }

            this.palette = new CachedLookupView(palette);
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            CachedLookupView palette = this.palette;
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;
            int bo = bitOffset;

            while (count > 0)
            {
                // Pixels that still fit in the current byte: bo 7 gives 2 and bo 3 gives 1.
                int x = Maths.minInt(((bo + 1) >> 2), count);
                // The current byte is read first so the nibble already written there is kept.
                byte b = buffer[bufferOffset];

                for (int i = 0; i < x; ++i)
                {
                    int v = palette.getPointCount(sample[startPos++]);
                    // The shift bo - 3 is 4 for the high nibble and 0 for the low one; the mask
                    // clears only the target nibble. For example, values 0xA, 0xB and 0xC from bo
                    // 7 give byte 0xAB, then 0xC in the high nibble of the next byte, leaving
                    // bitOffset 3.
                    b = (byte) (((byte) (v << (bo - 3)) & 0xff) | ((byte) ((b & 0xff) & ((byte) ~(15 << (bo - 3)) & 0xff)) & 0xff));
                    bo -= 4;
                }

                buffer[bufferOffset] = b;
                count -= x;

                // When the byte is full, moves to the next one and starts again at the high
                // nibble.
                if (bo < 0)
                {
                    bo = 7;
                    ++bufferOffset;
                }
            }

            bufferPos = bufferOffset;
            bitOffset = bo;
        }
    }

    /**
     * Handles 1-bit images by setting or clearing one bit per pixel, most significant bit first. A
     * looked-up value of 1 sets the bit and anything else clears it; bitOffset carries the bit
     * position across calls.
     */
    static final class Palette1Decoder extends RasterDecoder
    {
        private final CachedLookupView palette;

        public Palette1Decoder(TiffFieldSet imageInfo, int width, int height, int bufferMaxSize, ShapePath palette)
        {
            super(imageInfo, width, height, bufferMaxSize, 1);

            if (palette == null)
            {
                throw new ArgumentNullException("palette");
            }

            this.palette = new CachedLookupView(palette);
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            CachedLookupView palette = this.palette;
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;
            int bo = bitOffset;

            while (count > 0)
            {
                // Bits left in the current byte. From bo 7 with count 10, the first pass fills 8
                // bits and moves to the next byte, and the second pass writes 2 bits, leaving bo
                // at 5.
                int x = Maths.minInt((bo + 1), count);
                // The current byte is read first so bits written by earlier pixels are kept.
                byte b = buffer[bufferOffset];

                for (int i = 0; i < x; ++i)
                {
                    int v = palette.getPointCount(sample[startPos++]);
                    byte mask = (byte) (1 << bo);

                    if (v == 1)
                    {
                        b = (byte) ((b & 0xff) | (mask & 0xff));
                    }
                    else
                    {
                        b = (byte) ((b & 0xff) & ((byte) ~(mask & 0xff) & 0xff));
                    }

                    --bo;
                }

                buffer[bufferOffset] = b;
                count -= x;

                if (bo < 0)
                {
                    bo = 7;
                    ++bufferOffset;
                }
            }

            bufferPos = bufferOffset;
            bitOffset = bo;
        }
    }

    /**
     * Handles 8-bit single-sample images with predictor 2. Each looked-up value is written as its
     * difference from the previous one, modulo 256, with one row per buffer.
     */
    static final class DifferencingPalette8Decoder extends RasterDecoder
    {
        private byte lastVal;
        private final CachedLookupView palette;

        public DifferencingPalette8Decoder(TiffFieldSet imageInfo, int width, int height, ShapePath palette)
        {
            // A bufferMaxSize of 1 makes each flush cover one row, which the reset test below
            // relies on.
            super(imageInfo, width, height, 1, 8);

            if (palette == null)
            {
                throw new ArgumentNullException("palette");
            }

            this.palette = new CachedLookupView(palette);
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            int LIMIT = startPos + count;
            CachedLookupView palette = this.palette;
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;
            byte lastValue = lastVal;

            for (int i = startPos; i < LIMIT; ++i)
            {
                byte newValue = (byte) palette.getPointCount(sample[i]);
                // Wraps modulo 256; for example, 3 after 10 gives -7, written as 0xF9.
                buffer[bufferOffset++] = (byte) (((int) newValue & 0xff) - ((int) lastValue & 0xff));
                lastValue = newValue;
            }

            bufferPos = bufferOffset;

            // writeChunky lowers pixelsRemaining only after this call, so this is true when the
            // run ends the row; the next row then starts from zero.
            if ((pixelsRemaining - count) == 0)
            { // Reset predictor for new chunk
                lastVal = 0;
            }
            else
            {
                lastVal = lastValue;
            }
        }
    }

    /**
     * Handles 8-bit RGB with predictor 2. It writes three difference bytes per pixel, keeping the
     * previous values in DifferencingDecoder's byte fields.
     */
    static final class RgbDifferencingDecoder extends DifferencingDecoder
    {
        public RgbDifferencingDecoder(TiffFieldSet imageInfo, int width, int height)
        {
            // 24 bits per pixel and, through DifferencingDecoder, one row per buffer.
            super(imageInfo, width, height, 24);
        }

        @Override
        protected final void writeSamples(int[] sample, int startPos, int count)
        {
            byte[] buffer = this.buffer;
            int bufferOffset = bufferPos;
            int prevR = (this.prevRed & 0xff);
            int prevG = (this.prevGreen & 0xff);
            int prevB = (this.prevBlue & 0xff);
            int LIMIT = startPos + count;

            while (startPos < LIMIT)
            {
                int rgb = sample[startPos++];
                int red = (rgb >> 16) & 0xFF;
                int green = (rgb >> 8) & 0xFF;
                int blue = rgb & 0xFF;
                buffer[bufferOffset++] = (byte) ((red - prevR) & 0xFF);
                buffer[bufferOffset++] = (byte) ((green - prevG) & 0xFF);
                buffer[bufferOffset++] = (byte) ((blue - prevB) & 0xFF);
                prevB = blue;
                prevG = green;
                prevR = red;
            }

            bufferPos = bufferOffset;
            prevRed = (byte) prevR;
            prevGreen = (byte) prevG;
            prevBlue = (byte) prevB;


            // Checks for the end of the row before writeChunky lowers pixelsRemaining.
            super.resetPredictor(count);
        }
    }

    /**
     * Holds the output buffer and write position for one strip or tile, and drives subclass
     * writeSamples calls in runs that fit the buffer. Each time a buffer fills or a row group
     * completes, it hands the bytes and completed rows to a PixelSink. Subclasses write only at
     * bufferPos and bitOffset and advance them; this class handles flushing, row counting and byte
     * swapping.
     */
    public abstract static class RasterDecoder
    {
        /**
         * Despite the name, this holds bufferMaxSize: the number of rows one buffer holds and one
         * writeRow reports. It is forced to 1 when a row does not end on a byte boundary.
         */
        private int samplesPerPixel;
        /**
         * Bits each pixel takes in the buffer (the bitsPerPixel constructor argument), used for
         * all capacity arithmetic.
         */
        private int bitsPerSample;
        /**
         * Sized by initialize to hold samplesPerPixel rows of packed pixels.
         */
        protected byte[] buffer;
        protected int width;
        /**
         * Pixels still to write before the current row group is complete; subclasses read it, and
         * the base lowers it after each writeSamples call.
         */
        protected long pixelsRemaining;
        /**
         * Rows of the strip or tile not yet reported through writeRow.
         */
        private int rowsRemaining;
        /**
         * True for YCbCr images not using compression 6 or 7 (the TIFF JPEG codes). In that case
         * flushed chunks go through the YCbCr subsampler.
         */
        private boolean convertYCbCr;
        /**
         * Next bit to write within buffer[bufferPos], 7 being the most significant; only the 1-
         * and 4-bit writers move it off 7.
         */
        protected int bitOffset;
        /**
         * Index of the byte currently being written in buffer.
         */
        protected int bufferPos;
        protected TiffFieldSet imageInfo;

        protected RasterDecoder(TiffFieldSet imageInfo, int width, int height, int bufferMaxSize, int bitsPerPixel)
        {
            this.imageInfo = imageInfo;
            this.convertYCbCr = imageInfo.getPhotometricInterpretation() == 6
                    && this.imageInfo.getCompression() != 7
                    && this.imageInfo.getCompression() != 6;
            initialize(width, height, bufferMaxSize, bitsPerPixel);
        }

        /**
         * Handles chunky data, where all samples of a pixel are adjacent. Each pass takes as many
         * pixels as clampToAvailable allows, writes them, then flushes when the row group is done
         * or the buffer cannot hold another pixel. A partial byte is carried to the front of the
         * buffer between flushes.
         */
        private void writeChunky(Object data, PixelSink partialDataWriter)
        {
            int[] pixels = TypeUtil.tryCast(data, int[].class);
            byte[] byteSample = TypeUtil.tryCast(data, byte[].class);

            // A null from both casts means the data was neither an int[] nor a byte[].
            if (byteSample == null && pixels == null)
            {
                throw new ArgumentNullException("ConvertChunkyData - Input pixels is null");
            }

            long localPos = 0L;
            long LIMIT = pixels == null ? byteSample.length : pixels.length;
            long bufferSize = buffer.length;
            // This local is the width of the first sample from the tags and decides byte swapping
            // only. The field this.bitsPerSample, used for capacity, is the full pixel width.
            int bitsPerSample = imageInfo.getBitsPerSample()[0] & 0xffff;
            int byteOrder = imageInfo.getByteOrder();
            // The smallest of pixels left in the input, pixels that fit in the free buffer bits,
            // and pixels left in the row group. For example, an empty 12-byte buffer at 24 bits
            // per pixel fits (96 - 0) / 24 = 4 pixels.
            long count = clampToAvailable(LIMIT);

            while (count > 0)
            {
                if (pixels != null)
                {
                    writeSamples(pixels, (int) localPos, (int) count);
                }
                else
                {
                    decodeBytes(byteSample);
                }

                localPos += count;
                // Lowered only after writeSamples returns; the differencing writers depend on this
                // to detect the end of a row.
                pixelsRemaining -= count;
                int bufferOffset = this.bufferPos;
                int bitPos = bitOffset;
                // Whole pixels that still fit after this write; zero means the buffer is full and
                // must be flushed.
                long iPEnd = (((bufferSize - bufferOffset) << 3) - (7 - bitPos)) / this.bitsPerSample;

                if (pixelsRemaining == 0 || iPEnd == 0)
                { // Flush buffer, flush remaining bytes or both of them
                    // A finished row group whose last byte is only partly filled still includes
                    // that byte. For example, 10 one-bit pixels leave bufferPos 1 and bitOffset 5,
                    // so 2 bytes are flushed.
                    int n = (pixelsRemaining == 0 && bitPos != 7) ? bufferOffset + 1 : bufferOffset;
                    this.bufferPos = n;
                    byte[] buffer = this.buffer;
                    bufferOffset = this.bufferPos;

                    if (convertYCbCr)
                    { // Run the chunk through the YCbCr subsampler
                        // Rows covered by this chunk, passed to the subsampler along with the
                        // width.
                        int h = (int) (count / width);
                        SubsampleBase fs = (SubsampleBase) SubsampleBase.fieldSubsamplerFor(imageInfo, width, h);
                        buffer = fs.subsample(this.buffer);
                        // The subsampler returns a new array, and its full length becomes the byte
                        // count handed to the sink.
                        bufferOffset = buffer.length;
                    }

                    // 18761 is 0x4949, the TIFF "II" marker; bytes are swapped in pairs up to
                    // bufferOffset.
                    if (bitsPerSample == 16 && byteOrder == 18761)
                    { // Swap the bytes of each 16-bit sample for little-endian ("II") byte order
                        for (int i = 0; i < bufferOffset; i += 2)
                        {
                            byte temp = buffer[i];
                            buffer[i] = buffer[i + 1];
                            buffer[i + 1] = temp;
                        }
                    }

                    // After subsampling, bufferOffset is the length of the subsampled array, not the
                    // raw write position.
                    partialDataWriter.write(buffer, bufferOffset);

                    // Row group complete: reports its rows, and the next group gets
                    // min(rowsRemaining, rows per buffer) rows. For example, height 10 with 4 rows
                    // per buffer gives groups of 4, 4 and 2. After the last group pixelsRemaining
                    // stays 0, so clampToAvailable returns 0 and the loop ends.
                    if (pixelsRemaining == 0L)
                    {
                        int heightStep = Maths.minInt(rowsRemaining, samplesPerPixel);
                        partialDataWriter.writeRow(heightStep);
                        rowsRemaining -= heightStep;
                        pixelsRemaining = width * Maths.minInt(rowsRemaining, samplesPerPixel);
                        bitOffset = 7;
                    }
                    else
                    {
                        // The buffer filled mid-group. A partly written byte moves to index 0 so
                        // the next pixels continue its remaining bits; bitOffset is left as it
                        // was.
                        if (this.bufferPos > 0 && this.bufferPos < bufferSize && bitOffset < 7)
                        { // Keep the partially filled byte at the start of the buffer
                            this.buffer[0] = this.buffer[this.bufferPos];
                        }
                    }

                    this.bufferPos = 0;
                }

                // Recomputed after any flush, because the free space and pixelsRemaining may both
                // have changed.
                count = clampToAvailable(LIMIT - localPos);
            }
        }

        /**
         * Limits x to the whole pixels that fit in the unused buffer bits (free bytes times 8,
         * minus the bits already used in the current byte) and to pixelsRemaining.
         */
        private long clampToAvailable(long x)
        {
            return Maths.minLong(Maths.minLong(x, (((long) buffer.length - bufferPos << 3) - (7 - bitOffset)) / this.bitsPerSample)
                    , pixelsRemaining);
        }

        /**
         * bitsPerSample here is bits per pixel. It sets up the buffer, row counters and bit
         * position for a fresh strip or tile, or for one plane in writePlanar.
         */
        private void initialize(int width, int height, int bufferMaxSize, int bitsPerSample)
        {
            // 7 is the most significant bit, the byte-aligned start state.
            this.bitOffset = 7; // Reset bitOffset counter
            this.bitsPerSample = bitsPerSample;
            this.width = width;
            // Rows held per buffer.
            samplesPerPixel = bufferMaxSize;
            rowsRemaining = height;
            int widthBits = (width * bitsPerSample);
            // For example, 10 pixels at 1 bit give 10 bits per row, so rows are buffered one at a
            // time and each row flush pads out its last byte.
            boolean extraByteNeeded = (widthBits % 8 != 0); // Rows not ending on a byte boundary are processed one at a time

            if (extraByteNeeded)
            {
                samplesPerPixel = 1;
            }

            // Computes the total pixel count
            this.pixelsRemaining = (long) samplesPerPixel * width;

            // Rejects a row group whose pixel count is 4294967295 or more.
            if (pixelsRemaining >= 4294967295L)
            {
                throw new KeyError(SystemStrings.formatString("The total count of pixels can't exceed {0}", 4294967295L));
            }

            // Computes bytesNeeded used to allocate the internal data buffer
            long bytesNeeded = (((widthBits + 7) / 8) * samplesPerPixel);

            // Each row rounds up to whole bytes; for example, 10 pixels at 4 bits need 40 bits, or
            // 5 bytes per row.
            if (bytesNeeded > 4294967295L)
            {
                throw new KeyError(SystemStrings.formatString("The total buffer lenght {0} exceeds {1} bytes.", bytesNeeded, 4294967295L));
            }

            buffer = (byte[]) AllocatorFactory.policyFor(0).allocate(byte.class, bytesNeeded);

            // The buffer must hold at least one whole pixel, or clampToAvailable would return 0
            // and no data would ever be written.
            if ((buffer.length << 3) / bitsPerSample == 0)
            {
                throw new KeyError("The buffer allocated is too small. Cannot continue execution.");
            }
        }

        protected static int bitsNeeded(int value)
        { // Exponent of the smallest power of two not below the value, plus one if the value is not a power of two
            int bits = 0;
            int power = 1;

            // For example, 256 gives 8, 300 gives 10, 1 gives 0 and 0 gives 1.
            while (power < value)
            {
                power <<= 1;
                ++bits;
            }

            if (power == value)
            {
                return bits;
            }

            return bits + 1;
        }

        /// <summary>
        /// Similar to<see cref="writeChunky" />. Optimized to process data with planar configuration.
        /// </summary>
        /// <param name="data">data of interest, have to be a byte or int array</param>
        /// <param name="partialDataWriter">The delegate used to export the partial data.</param>
        /// <exception cref="ArgumentNullException">Input pixels is null</exception>
        private void writePlanar(Object data, PixelSink partialDataWriter)
        {
            // The writer is required because it is also cast to Action below.
            if (partialDataWriter == null)
            {
                throw new ArgumentNullException("partialDataWriter");
            }

            int[] pixels = TypeUtil.tryCast(data, int[].class);
            byte[] byteSample = TypeUtil.tryCast(data, byte[].class);

            if (byteSample == null && pixels == null)
            {
                throw new ArgumentNullException("ConvertPlanarData - Input pixels is null");
            }

            // Planar data needs the sink to also be an Action. It is run before each plane so the
            // sink can reset; otherwise a KeyError naming the compression is thrown.
            Action reinitialize = TypeUtil.tryCast(partialDataWriter, Action.class);

            if (reinitialize == null)
            {
                throw new KeyError(SystemStrings.formatString("Processing of image data with planar configuration isn't supported for compression={0}", imageInfo.getCompression()));
            }

            // Snapshots taken before initialize resets the fields, so every plane starts with the
            // same width, bits per pixel, rows per buffer and row count.
            int bitsPerSample = this.bitsPerSample;
            int width = this.width;
            int samplesPerPixel = this.samplesPerPixel;
            int rowsRemaining = this.rowsRemaining;

            int sampleCount = imageInfo.getBitsPerSample().length;
            int bitsPerPixel = imageInfo.getBitsPerPixel();
            int byteOrder = imageInfo.getByteOrder();
            // Holds one sample's bits for the pixels of a chunk; it is sized as an equal share of
            // the pixel buffer.
            byte[] planeBuffer = new byte[this.buffer.length / sampleCount];
            // Bit offset of the current sample inside each pixel; it grows by that sample's width
            // after each plane.
            int bitPos = 0;

            for (int p = 0; p < sampleCount; ++p)
            {
                int bits = imageInfo.getBitsPerSample()[p] & 0xffff;
                // Reallocates the buffer and resets all counters so each plane is written as a
                // whole strip or tile.
                initialize(width, rowsRemaining, samplesPerPixel, bitsPerSample);
                reinitialize.run();
                long localPos = 0L;
                // Each plane starts again from the beginning of the input.
                long LIMIT = pixels == null ? byteSample.length : pixels.length;
                long bufferSize = buffer.length;
                long count = clampToAvailable(LIMIT);

                while (count > 0)
                {
                    if (pixels != null)
                    {
                        writeSamples(pixels, (int) localPos, (int) count);
                    }
                    else
                    {
                        decodeBytes(byteSample);
                    }

                    localPos += count;
                    pixelsRemaining -= count;
                    int bufferOffset = this.bufferPos;
                    int _bitOffset = bitOffset;
                    long iPEnd = (((bufferSize - bufferOffset) << 3) - (7 - _bitOffset)) / this.bitsPerSample;

                    if (pixelsRemaining == 0 || iPEnd == 0)
                    { // Flush buffer, flush remaining bytes or both of them
                        int n = (pixelsRemaining == 0 && _bitOffset != 7) ? bufferOffset + 1 : bufferOffset;
                        this.bufferPos = n;
                        int source = bitPos;
                        int target = 0;

                        // Gather the bits of the current sample of every pixel
                        for (int i = 0; i < count; ++i)
                        {
                            // Gathers one sample from each packed pixel. For 8-bit RGB and the
                            // green plane, the source starts at bit 8 and steps 24, while the
                            // target steps 8.
                            BitCopier.copyBits(this.buffer, source, planeBuffer, target, bits);
                            source += bitsPerPixel;
                            target += bits;
                        }

                        // Bytes holding this plane's bits, rounded up; for example, 10 pixels at 4
                        // bits fill 5 bytes.
                        int remainingBytes = (int) ((bits * count + 7) / 8);
                        byte[] samples;

                        // Only planes 1 and 2 are downsampled, the Cb and Cr planes of a YCbCr
                        // image; plane 0 (Y) is written at full size.
                        if (convertYCbCr && (p == 1 || p == 2))
                        {
                            int h = (int) (count / width);
                            SubsampleBase fs = new SubsampleBase(imageInfo, width, h);
                            samples = fs.downsample(planeBuffer);
                            remainingBytes = samples.length;
                        }
                        else
                        {
                            samples = planeBuffer;
                        }

                        if (bits == 16 && byteOrder == 18761)
                        { // Swap the bytes of each 16-bit sample for little-endian ("II") byte order
                            for (int i = 0; i < remainingBytes; i += 2)
                            {
                                byte temp1 = samples[i];
                                samples[i] = samples[i + 1];
                                samples[i + 1] = temp1;
                            }
                        }

                        partialDataWriter.write(samples, remainingBytes);

                        // Same row-group step as in writeChunky, applied per plane.
                        if (pixelsRemaining == 0L)
                        {
                            int heightStep = Maths.minInt(this.rowsRemaining, this.samplesPerPixel);
                            partialDataWriter.writeRow(heightStep);
                            this.rowsRemaining -= heightStep;
                            pixelsRemaining = this.width * Maths.minInt(this.rowsRemaining, this.samplesPerPixel);
                            bitOffset = 7;
                        }
                        else
                        {
                            if (this.bufferPos > 0 && this.bufferPos < bufferSize && bitOffset < 7)
                            { // Keep the partially filled byte at the start of the buffer
                                this.buffer[0] = this.buffer[this.bufferPos];
                            }
                        }

                        this.bufferPos = 0;
                    }

                    count = clampToAvailable(LIMIT - localPos);
                }

                // Moves to the next sample's bits for the next plane.
                bitPos += bits;
            }
        }

        /**
         * Writes count pixels from data starting at pos into buffer at bufferPos and bitOffset,
         * and advances both. It must not change pixelsRemaining; the caller lowers it afterwards.
         */
        protected abstract void writeSamples(int[] data, int pos, int count);

        /**
         * Planar configuration 1 (chunky) and 2 (planar) are dispatched; any other value writes
         * nothing.
         */
        public void write(byte[] data, PixelSink writer)
        {
            switch (imageInfo.getPlanarConfiguration())
            {
                case 1: // Chunky: the samples of each pixel are stored together
                    writeChunky(data, writer);
                    break;

                case 2: // Process planar image (e.g. plane of R followed by plane of G, followed by plane of B for RGB image)
                    writePlanar(data, writer);
                    break;
            }
        }

        protected void decodeBytes(byte[] buffer)
        {
            throw new NotImplementedException();
        }

        /**
         * Same dispatch for pixels already packed as ints.
         */
        public void write(int[] data, PixelSink writer)
        {
            switch (imageInfo.getPlanarConfiguration())
            {
                case 1: // Chunky: the samples of each pixel are stored together
                    writeChunky(data, writer);
                    break;

                case 2: // Process planar image (e.g. plane of R followed by plane of G, followed by plane of B for RGB image)
                    writePlanar(data, writer);
                    break;
            }
        }
    }

    /**
     * Shared base for the 8-bit RGB and RGBA differencing writers. It keeps the previous pixel's
     * channels as bytes and buffers one row at a time, so the end of a buffer run is also the end
     * of a row.
     */
    abstract static class DifferencingDecoder extends RasterDecoder
    {
        /**
         * Previous pixel's channels, zero at row start; subclasses widen them with & 0xff.
         */
        protected byte prevRed, prevGreen, prevBlue, prevAlpha;

        /// <summary>
        /// Initializes a new instance of the <see cref="DifferencingDecoder"/> class.
        /// </summary>
        /// <param name="imageInfo">The image information.</param>
        /// <param name="width">The width.</param>
        /// <param name="height">The height.</param>
        /// <param name="bitsPerPixel">The bits per pixel.</param>
        protected DifferencingDecoder(TiffFieldSet imageInfo, int width, int height, int bitsPerPixel)
        {
            // A bufferMaxSize of 1 gives one row per buffer.
            super(imageInfo, width, height, 1, bitsPerPixel);
            this.pixelsRemaining = width; // The predictor state covers a single row
        }

        /**
         * Subclasses call this at the end of writeSamples, before the base lowers pixelsRemaining.
         * Zero remaining after count pixels means the row just ended, so the next row starts from
         * zero predictors.
         */
        protected final void resetPredictor(int count)
        {
            if ((pixelsRemaining - count) == 0)
            { // Reset predictor for new line;
                prevAlpha = prevRed = prevGreen = prevBlue = 0;
            }
        }
    }
}
