/*
 * Converts between BufferedImage objects and BMP/DIB byte layouts, keeping one complete BMP file
 * in data (a 14-byte file header followed by the DIB) alongside the matching image in image. The
 * constructor encodes an image into data. readDib, readDibHeader and readIcoEntry instead build
 * data from external byte ranges. getImage decodes data back into an image on demand, trying
 * ImageIO first and then decodeDib with its raster helpers. The header writers read width and
 * height from image, so image must be set before they run. data must also have its final length
 * before writeFileHeader stores that length.
 */
package app.imaging.bmp;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;

public final class BmpImage
{
    /**
     * Source image, or the image decoded lazily by getImage; writeInfoHeader, estimateDataSize and
     * writeIcoEntry take width and height from it.
     */
    private BufferedImage image;
    /**
     * Whole BMP file: bytes 0-13 are the file header (signature, total size, pixel offset at 10)
     * and the DIB starts at byte 14; null until a constructor or read method fills it.
     */
    private byte[] data;
    /**
     * Length of the DIB part only; encoded images use data.length minus 14, while readDib and
     * readDibHeader may allocate data larger than dataLength + 14 to pad it.
     */
    private int dataLength;

    /**
     * Cached hashCode result; 0 means not yet computed.
     */
    private int hash = 0;

    public BmpImage()
    {
    }

    /**
     * Opaque images go through ImageIO as JPEG or PNG when useImageIo is set and a writer exists,
     * otherwise through a palette (indexed, at most 8 bits) or 24-bit RGB; images with alpha get a
     * palette carrying alpha in the reserved byte, or a 32-bit bitfields layout. formatOut[0],
     * when formatOut is non-null, receives the BMP compression code that was chosen: 0 RGB, 3
     * bitfields, 4 JPEG, 5 PNG.
     */
    public BmpImage(BufferedImage image, boolean useImageIo, int[] formatOut) throws ChainedException
    {
        this.image = image;

        ColorModel colorModel = image.getColorModel();

        boolean hasAlpha = colorModel.hasAlpha();
        int compression;
        // Write position for palette or embedded bytes, starting after the 14-byte file header and
        // the 40-byte info header.
        int pos = 54;

        if (!hasAlpha)
        {
            boolean canWriteJpeg = false;
            boolean canWritePng = false;

            if (useImageIo)
            {
                // Writers are looked up only when useImageIo is set, so with it false both flags
                // stay false and the raw encodings below are used.
                canWriteJpeg = ImageIO.getImageWritersByFormatName("JPEG").hasNext();
                canWritePng = ImageIO.getImageWritersByFormatName("PNG").hasNext();
            }

            ByteArrayOutputStream imageData = null;
            compression = 0;

            if (canWriteJpeg || canWritePng)
            {
                try
                {
                    imageData = new ByteArrayOutputStream();

                    // JPEG is chosen when no PNG writer exists, or when the image is not indexed
                    // and a JPEG writer exists; indexed images thus get PNG whenever a PNG writer
                    // is available, and direct-color images get PNG only when no JPEG writer
                    // exists.
                    if (!canWritePng || !(colorModel instanceof IndexColorModel) && canWriteJpeg)
                    {
                        compression = 4;
                        ImageIO.write(image, "JPEG", imageData);
                    }
                    else
                    {
                        compression = 5;
                        ImageIO.write(image, "PNG", imageData);
                    }
                }
                catch (IOException e)
                {
                    // A failed write drops the partial stream so the branch below builds an
                    // uncompressed encoding instead.
                    imageData = null;
                }
            }

            if (imageData == null)
            {
                if ((colorModel instanceof IndexColorModel))
                {
                    IndexColorModel indexColorModel = (IndexColorModel) colorModel;

                    if (indexColorModel.getPixelSize() <= 8)
                    {
                        int pixelSize = indexColorModel.getPixelSize();

                        // Depths of 1 and 2 are kept, 3 and 4 become 4, and 5 to 8 become 8; a
                        // 6-bit model, for example, is stored with 8 bits per index.
                        if (pixelSize > 2)
                        {
                            if (pixelSize <= 4)
                            {
                                pixelSize = 4;
                            }
                            else
                            {
                                pixelSize = 8;
                            }
                        }

                        // The palette gets 2^pixelSize entries, e.g. 16 for 4 bits, whatever the
                        // model's own map size is.
                        int nColors = 1 << pixelSize;
                        // Row stride rounded up to a multiple of 4 bytes: width 10 at 4 bits gives
                        // (40 + 31) / 32 = 2 words, shifted left by 2 to 8 bytes.
                        int dibWidth = (image.getWidth() * pixelSize + 31) / 32 << 2;
                        int dibDataLength = dibWidth * image.getHeight();
                        // Each palette entry takes 4 bytes, so 8 bits give 256 * 4 + 54 = 1078 as
                        // the pixel offset.
                        int offset = (nColors << 2) + 54; //implicit imagestart=54

                        // The array must have its final length before writeFileHeader, which
                        // stores data.length as the file size.
                        data = new byte[offset + dibDataLength];
                        writeFileHeader(offset);
                        writeInfoHeader(40, pixelSize, compression, dibDataLength, 0, 0);

                        // Entries are written blue, green, red, then a zero reserved byte.
                        for (int i=0; i < nColors; i++)
                        {
                            data[pos++] = ((byte) indexColorModel.getBlue(i));
                            data[pos++] = ((byte) indexColorModel.getGreen(i));
                            data[pos++] = ((byte) indexColorModel.getRed(i));
                            data[pos++] = 0;
                        }

                        Raster raster = image.getRaster();

                        int w = image.getWidth();
                        int h = image.getHeight();

                        for (int y=0; y < h; y++)
                        {
                            // Each row starts at its own padded offset, so the padding bytes of
                            // the new array stay zero.
                            int pixelPos = offset + dibWidth * y;

                            int index = 0;
                            int val = 0;

                            for (int x=0; x < w; x++)
                            {
                                // Samples are packed into val from the low bits up: with 4-bit
                                // pixels the first sample fills bits 0-3 and the second bits 4-7,
                                // and the byte is flushed once the next sample would start at bit
                                // 8.
                                int v = raster.getSample(x, y, 0);

                                if (index >= 8)
                                {
                                    data[pixelPos++] = ((byte) val);
                                    index = 0;
                                    val = 0;
                                }

                                val |= (v << index);
                                index += pixelSize;
                            }

                            // Flushes the last, partly filled byte of the row.
                            if (index > 0)
                            {
                                data[pixelPos] = ((byte) val);
                            }
                        }
                    }
                    else
                    {
                        rgbImage(image);
                        compression = 0;
                    }
                }
                else
                {
                    rgbImage(image);
                    compression = 0;
                }
            }
            else
            {
                byte[] b = imageData.toByteArray();

                // The embedded stream follows the 54-byte header directly, with bit count 0 and
                // the stream length as image size.
                data = new byte[b.length + 54];
                writeFileHeader(54);
                writeInfoHeader(40, 0, compression, b.length, 0, 0);

                for (int i=0; i < b.length; i++)
                {
                    data[pos++] = b[i];
                }
            }
        }
        else if ((colorModel instanceof IndexColorModel) && (((IndexColorModel) colorModel).getPixelSize() <= 8))
        {
            IndexColorModel indexColorModel = (IndexColorModel) colorModel;

            int pixelSize = indexColorModel.getPixelSize();

            if (pixelSize > 2)
            {
                if (pixelSize <= 4)
                {
                    pixelSize = 4;
                }
                else
                {
                    pixelSize = 8;
                }
            }

            int nColors = 1 << pixelSize;
            int dibWidth = (image.getWidth() * pixelSize + 31) / 32 << 2;
            int dibDataLength = dibWidth * image.getHeight();
            int offset = (nColors << 2) + 54;

            data = new byte[offset + dibDataLength];
            writeFileHeader(offset);
            writeInfoHeader(40, pixelSize, 0, dibDataLength, 0, 0);

            // palette entries keep the alpha value in the reserved byte
            for (int i=0; i < nColors; i++)
            {
                data[pos++] = ((byte) indexColorModel.getBlue(i));
                data[pos++] = ((byte) indexColorModel.getGreen(i));
                data[pos++] = ((byte) indexColorModel.getRed(i));
                data[pos++] = ((byte) indexColorModel.getAlpha(i));
            }

            Raster raster = image.getRaster();

            int w = image.getWidth();
            int h = image.getHeight();

            for (int y=0; y < h; y++)
            {
                int pixelPos = offset + dibWidth * y;

                int index = 0;
                int val = 0;

                for (int x=0; x < w; x++)
                {
                    int v = raster.getSample(x, y, 0);

                    if (index >= 8)
                    {
                        data[pixelPos++] = ((byte) val);
                        index = 0;
                        val = 0;
                    }

                    val |= (v << index);
                    index += pixelSize;
                }

                if (index > 0)
                {
                    data[pixelPos] = ((byte) val);
                }
            }

            compression = 0;
        }
        else
        {
            // Any other image with alpha becomes 32-bit BITFIELDS through rgbaImage.
            rgbaImage(image);
            compression = 3;
        }

        if (formatOut != null)
        {
            formatOut[0] = compression;
        }

        // dataLength excludes the 14-byte file header, so copyDataTo and writeDataTo emit the DIB
        // only.
        dataLength = data.length - 14;
    }

    /**
     * Writes a 108-byte info header with explicit channel masks, then one 32-bit word per pixel
     * from getRGB; rows need no padding because 4-byte pixels keep every row aligned, e.g. 3x2
     * pixels give 24 pixel bytes and a 146-byte array.
     */
    private void rgbaImage(BufferedImage image)
    {
        int dataLength = image.getWidth() * image.getHeight() << 2;

        data = new byte[dataLength + 122]; // 14 byte file header + 108 byte info header

        writeFileHeader(122);
        writeInfoHeader(108, 32, 3, dataLength, 0, 0);

        ByteCodec.writeInt(data, 54, 0x00FF0000); // red
        ByteCodec.writeInt(data, 58, 0x0000FF00); // green 
        ByteCodec.writeInt(data, 62, 0x000000FF); // blue
        ByteCodec.writeInt(data, 66, 0xFF000000); // alpha

        ByteCodec.writeInt(data, 70, 0x206E6957); // color space 'Win '
    
        // Bytes 74-107 are zeroed here; the rest of the header up to 122 is already zero in the
        // new array.
        Arrays.fill(data, 74, 108, (byte) 0);

        int pixelPtr = 122;

        // Rows go top-down, matching the negative height written by writeInfoHeader.
        for (int i=0; i < image.getHeight(); i++)
        {
            for (int j=0; j < image.getWidth(); j++)
            {
                ByteCodec.writeInt(data, pixelPtr, image.getRGB(j, i));
                pixelPtr += 4;
            }
        }
    }

    private void rgbImage(BufferedImage image)
    {
        // Three bytes per pixel padded to 4-byte rows: width 5 gives 15 bytes, (120 + 31) / 32 = 4
        // words, so 16 bytes per row.
        int dibWidth = (image.getWidth() * 24 + 31) / 32 << 2;
        int dibDataLength = dibWidth * image.getHeight();

        data = new byte[dibDataLength + 54];

        writeFileHeader(54);
        writeInfoHeader(40, 24, 0, dibDataLength, 0, 0);

        for (int i=0; i < image.getHeight(); i++)
        {
            // Each row starts at its padded offset; the trailing padding bytes stay zero.
            int pixelPos = i * dibWidth + 54;

            for (int j=0; j < image.getWidth(); j++)
            {
                int rgb = image.getRGB(j, i);

                // getRGB yields ARGB, so the low byte is blue, then green, then red; alpha is
                // dropped.
                data[pixelPos++] = ((byte) rgb);
                data[pixelPos++] = ((byte) (rgb >> 8));
                data[pixelPos++] = ((byte) (rgb >> 16));
            }
        }
    }

    /**
     * Fills the 14-byte file header with the signature, the total size taken from data.length, a
     * zero reserved word and the pixel offset measured from the file start.
     */
    private void writeFileHeader(int offset)
    {
        data[0] = 66; // 'B'
        data[1] = 77; // 'M'

        ByteCodec.writeInt(data, 2, data.length);
        ByteCodec.writeInt(data, 6, 0);
        ByteCodec.writeInt(data, 10, offset);
    }

    /**
     * Writes the 40 info-header bytes at 14-53 using image's width and negated height, which marks
     * rows as stored top-down, with one plane. It needs image to be non-null and data to hold at
     * least 54 bytes. Bytes 38-53 (resolution and color counts) are written as zero.
     */
    private void writeInfoHeader(int biSize, int nBits, int biCompression, int ihImageSize, int biXPelsPerMeter, int biYPelsPerMeter)
    {
        ByteCodec.writeInt(data, 14, biSize);
        ByteCodec.writeInt(data, 18, image.getWidth());
        ByteCodec.writeInt(data, 22, -image.getHeight());
        ByteCodec.writeShort(data, 26, (short) 1);
        ByteCodec.writeShort(data, 28, (short) nBits);
        ByteCodec.writeInt(data, 30, biCompression);
        ByteCodec.writeInt(data, 34, ihImageSize);
        ByteCodec.writeInt(data, 38, 0);
        ByteCodec.writeInt(data, 42, 0);
        ByteCodec.writeInt(data, 46, 0);
        ByteCodec.writeInt(data, 50, 0);
    }

    /**
     * Rebuilds a BMP file from a DIB whose header starts at aPos, with headerLength bytes of
     * header and palette available there, and whose pixel bits lie at pixelDataPos for
     * pixelDataLength bytes. Returns aPos advanced by the final dataLength, or aPos unchanged when
     * the span is under 40 bytes.
     */
    public final int readDib(byte[] aData, int aPos, int headerLength, int pixelDataPos, int pixelDataLength) throws IOException
    {
        // Span from the header start to the end of the pixel bits, counted in aData.
        dataLength = pixelDataPos + pixelDataLength - aPos;

        if (dataLength < 40)
        {
            image = null;
            dataLength = 0;
        }
        else
        {
            int nBits = ByteCodec.readUnsignedShort(aData, aPos + 14);
            int dibHeaderSize = ByteCodec.readInt(aData, aPos);
            int dibCompression = ByteCodec.readInt(aData, aPos + 16);
            int nColors;

            // Header sizes outside the span or past the end of aData are rejected before any
            // copying.
            if ((dibHeaderSize < 0) || (dibHeaderSize > dataLength) || (dibHeaderSize > aData.length - aPos))
            {
                throw new IOException("Invalid DIB header size: " + dibHeaderSize);
            }

            // Below 15 bits there is a palette and nColors counts its bytes, 4 per entry: 8 bits
            // with colors-used 0 give 256 entries, so 1024 bytes.
            if (nBits < 15)
            {
                int dibColorsUsed = ByteCodec.readInt(aData, aPos + 32);

                if ((dibColorsUsed == 0) || (dibColorsUsed > (1 << nBits)))
                {
                    dibColorsUsed = 1 << nBits;
                }

                nColors = dibColorsUsed << 2;
            }
            else if ((dibHeaderSize == 40) && (dibCompression == 3))
            {
                // A 40-byte header with BITFIELDS is followed by three 4-byte masks, handled like
                // a 12-byte palette.
                nColors = 12;
            }
            else
            {
                nColors = 0;
            }

            // Grows dataLength so the rebuilt file has room for header, full palette and pixels
            // even if the source left palette bytes out.
            if ((dataLength - dibHeaderSize - pixelDataLength) < nColors)
            {
                dataLength = dibHeaderSize + pixelDataLength + nColors;
            }

            int realDataLength = dataLength + 14;

            // Rounds the file length up to a multiple of 4: dataLength 1065 gives 1079, rounded to
            // 1080.
            if (realDataLength % 4 != 0)
            {
                realDataLength = (realDataLength / 4 + 1) << 2;
            }

            data = new byte[realDataLength];

            int i;

            for (i=0; i < dibHeaderSize; i++)
            {
                data[i + 14] = aData[aPos + i];
            }

            // Rewrites colors-used (offset 32 in the DIB header, 46 in the file) with the palette
            // entry count; BITFIELDS is skipped because nColors then holds mask bytes.
            if (dibCompression != 3)
            {
                ByteCodec.writeInt(data, 46, nColors / 4);
            }

            // Palette bytes actually present between the DIB header and headerLength; when fewer
            // than nColors, only those are copied.
            int lastColorPos = headerLength - dibHeaderSize;
            int cPos;

            if (lastColorPos >= nColors)
            {
                cPos = nColors;
            }
            else
            {
                cPos = lastColorPos;

                // missing palette entries are filled with a gray ramp
                for (i=0; i < nColors; i += 4)
                {
                    // For two entries (nColors 8) this gives 0 at i = 0 and 255 at i = 4.
                    byte val = (byte) (i * 255 / (nColors - 4));

                    int pos = headerLength + 14 + i;

                    data[pos++] = val;
                    data[pos++] = val;
                    data[pos++] = val;
                    data[pos  ] = 0;
                }
            }

            int p = aPos + dibHeaderSize;

            // Copies the palette bytes that are present, overwriting ramp values.
            for (i=0; i < cPos; i++)
            {
                data[dibHeaderSize + 14 + i] = aData[p + i];
            }

            // Pixel bits go right after the full palette, and this position is also stored as the
            // pixel offset at byte 10.
            p = dibHeaderSize + 14 + nColors;

            for (i=0; i < pixelDataLength; i++)
            {
                data[p + i] = aData[pixelDataPos + i];
            }

            // Zeroes the bytes added by rounding.
            int q = dataLength + 14;

            while (q < realDataLength)
            {
                data[q++] = 0;
            }

            data[0] = 66;   // 'B'
            data[1] = 77;   // 'M'

            ByteCodec.writeInt(data, 2, data.length);
            ByteCodec.writeInt(data, 6, 0);
            ByteCodec.writeInt(data, 10, p);

            aPos += dataLength;
        }

        return aPos;
    }

    /**
     * Size of the DIB header (with the color table), as getPixelDataOffset.
     */
    public final int getInfoSize()
    {
        return getPixelDataOffset();
    }

    /**
     * Size of the pixel bits, as getPixelDataLength.
     */
    public final int getBitsSize()
    {
        return getPixelDataLength();
    }

    /**
     * Reads the DIB from its header and bits, as readDib.
     */
    public final int read(byte[] data, int infoPos, int infoSize, int bitsPos, int bitsSize) throws IOException
    {
        return readDib(data, infoPos, infoSize, bitsPos, bitsSize);
    }

    /**
     * Writes the DIB (header and bits) at pos, as writeDataTo, and returns the position after it.
     */
    public final int write(byte[] data, int pos)
    {
        return writeDataTo(data, pos);
    }

    /**
     * DIB length without the file header, or 0 before any data exists.
     */
    public final int getByteCount()
    {
        if (data == null)
        {
            return 0;
        }

        return dataLength;
    }

    /**
     * Copies the DIB (data from byte 14) into the given array at pos, which needs dataLength free
     * bytes; returns the position after it, or pos unchanged when nothing is held.
     */
    public final int copyDataTo(byte[] data, int pos)
    {
        if (this.data == null)
        {
            return pos;
        }

        System.arraycopy(this.data, 14, data, pos, dataLength);

        pos += dataLength;

        return pos;
    }

    /**
     * Same copy as copyDataTo; write delegates here.
     */
    public final int writeDataTo(byte[] data, int pos)
    {
        if (this.data == null)
        {
            return pos;
        }

        System.arraycopy(this.data, 14, data, pos, dataLength);

        pos += dataLength;

        return pos;
    }

    /**
     * Predicts the size writeIcoEntry produces: 10 header bytes plus rows padded to 2 bytes. For
     * example, 1 bit at width 20 and height 16 gives 4-byte rows, so 64 + 10 = 74. The bit count
     * comes from data at 28 and the dimensions from image.
     */
    public final int estimateDataSize()
    {
        if (data == null)
        {
            return 0;
        }

        short nBits = ByteCodec.readShort(data, 28);

        return ((nBits * image.getWidth() + 15) / 16 << 1) * image.getHeight() + 6 + 4;
    }

    /**
     * Only image is replaced; data is unchanged, so estimateDataSize and writeIcoEntry then pair
     * the new dimensions with the old bytes.
     */
    public final void setImage(BufferedImage img)
    {
        image = img;
    }

    /**
     * Writes a 10-byte entry header (zero short, width, height, row byte count, one untouched
     * byte, bit count), then repacks rows from 4-byte aligned DIB rows into 2-byte aligned rows;
     * readIcoEntry reads this layout back.
     */
    public final int writeIcoEntry(byte[] aData, int aPos)
    {
        ByteCodec.writeShort(aData, aPos, (short) 0);
        aPos += 2;

        ByteCodec.writeShort(aData, aPos, (short) image.getWidth());
        aPos += 2;
        ByteCodec.writeShort(aData, aPos, (short) image.getHeight());
        aPos += 2;

        short s = ByteCodec.readShort(data, 28);

        ByteCodec.writeShort(aData, aPos, (short) ((((s * image.getWidth()) + 15) / 16) << 1));
        // Skipping 3 covers the 2-byte row count plus one byte left as it was.
        aPos += 3;

        aData[aPos++] = (byte) s;

        // Width 10 at 1 bit gives 4-byte DIB rows but 2-byte entry rows, so only the first 2 bytes
        // of each DIB row are copied.
        int bytesPerLine = (image.getWidth() * s + 31) / 32 << 2;
        int bytesPerLine2 = (((s * image.getWidth() + 15) / 16) << 1);
        // getPixelDataOffset is relative to the DIB, so 14 is added to index into data.
        int srcPos = getPixelDataOffset() + 14;

        for (int i=0; i < image.getHeight(); i++)
        {
            System.arraycopy(data, bytesPerLine * i + srcPos, aData, bytesPerLine2 * i + aPos, bytesPerLine2);
        }

        return aPos + bytesPerLine2 * image.getHeight();
    }

    /**
     * Parses the layout written by writeIcoEntry from src at srcPos, bounded by srcLen, and
     * rebuilds data as a BMP file with a zeroed palette. Returns the bytes consumed (10 header
     * bytes plus rows), or 0 with image, data and dataLength cleared when the input is short or
     * inconsistent.
     */
    public final int readIcoEntry(byte[] src, int srcPos, int srcLen) throws ChainedException
    {
        // Fewer than 16 bytes between srcPos and srcLen: nothing is parsed.
        if ((srcLen - srcPos) < 16)
        {
            image = null;
            dataLength = 0;
            data = null;

            return 0;
        }

        int pos = srcPos;

        // The first short and the stored row byte count are skipped; the row size is recomputed
        // from width and bit count.
        ByteCodec.readShort(src, pos);
        pos += 2;

        short biWidth = ByteCodec.readShort(src, pos);
        pos += 2;
        short biHeight = ByteCodec.readShort(src, pos);
        pos += 2;

        ByteCodec.readShort(src, pos);
        pos += 3;

        // The bit count byte is signed, so values 128-255 turn negative and are rejected below.
        short numBits = src[pos++];

        // Rejects negative sizes, bit counts outside 1-32, and row data longer than the bytes left
        // before srcLen or the array end; the total is multiplied as a long.
        if ((biWidth < 0) || (biHeight < 0) || (numBits <= 0) || (numBits > 32)
                || ((long) (((numBits * biWidth + 15) / 16) << 1) * biHeight > Math.min(srcLen, src.length) - pos))
        {
            image = null;
            dataLength = 0;
            data = null;

            return 0;
        }

        int srcBytesPerLine = (((numBits * biWidth + 15) / 16) << 1);
        int dstBytesPerLine = (numBits * biWidth + 31) / 32 << 2;
        // Palette bytes: 1 bit gives (2 << 1) << 2 = 16, 8 bits give 2048, and 16 bits or more
        // give none; the entries stay zero.
        int colorDataLength = numBits < 16 ? (2 << numBits) << 2 : 0;
        int dataOffset = 54 + colorDataLength;
        // Destination rows are 4-byte aligned: width 10 at 1 bit gives 4 bytes per row.
        int dataSize = dstBytesPerLine * biHeight;

        data = new byte[dataOffset + dataSize];
        dataLength = data.length - 14;
        // the info header takes its size from image; the image itself is decoded from data below
        image = new BufferedImage(biWidth, biHeight, BufferedImage.TYPE_BYTE_BINARY);

        writeFileHeader(dataOffset);
        writeInfoHeader(40, numBits, 0, dataSize, 0, 0);

        int srcDataOffset = pos;
        int h = Math.min(image.getHeight(), biHeight);

        for (int y=0; y < h; y++)
        {
            // Each 2-byte aligned source row lands at the start of a 4-byte aligned destination
            // row, leaving the padding zero.
            System.arraycopy(src, srcBytesPerLine * y + srcDataOffset, data, dstBytesPerLine * y + dataOffset, srcBytesPerLine);
        }

        // Clearing the placeholder makes getImage decode the rebuilt data.
        image = null;
        getImage();

        srcDataOffset += (srcBytesPerLine * biHeight);

        return srcDataOffset - srcPos;
    }

    /**
     * Wraps aLength DIB bytes from aPos in a file header and stores the pixel offset; fromICO
     * selects 2-byte palette entries and no palette above 8 bits. Under 40 bytes, only image and
     * dataLength are cleared and data is left as it was.
     */
    public final void readDibHeader(byte[] aData, int aPos, int aLength, boolean fromICO) throws IOException
    {
        dataLength = aLength;

        if (aLength < 40)
        {
            image = null;
            dataLength = 0;
        }
        else
        {
            int realDataLength = aLength + 14;

            if (realDataLength % 4 != 0)
            {
                // Non-multiples of 4 round past the next boundary: 41 + 14 = 55 gives (13 + 2) * 4
                // = 60.
                realDataLength = (realDataLength / 4 + 2) << 2;
            }

            data = new byte[realDataLength];

            for (int i=0; i < dataLength; i++)
            {
                data[i + 14] = aData[aPos + i];
            }

            for (int i=14 + dataLength; i < realDataLength; i++)
            {
                data[i] = 0;
            }

            data[0] = 66;   // 'B'
            data[1] = 77;   // 'M'

            // The stored size is dataLength + 14, not the padded array length.
            ByteCodec.writeInt(data, 2, dataLength + 14);
            ByteCodec.writeInt(data, 6, 0);

            int biSize = ByteCodec.readInt(aData, aPos);
            int nBits = ByteCodec.readShort(aData, aPos + 14);
            int biClrUsed = ByteCodec.readInt(aData, aPos + 32);
            int numColors;

            // Outside ICO mode, depths up to 16 bits count colors-used or 1 << nBits entries; ICO
            // mode does so only up to 8 bits.
            if ((!fromICO) || (nBits <= 8))
            {
                if (nBits <= 16)
                {
                    if (biClrUsed == 0)
                    {
                        numColors = 1 << nBits;
                    }
                    else
                    {
                        numColors = biClrUsed;
                    }
                }
                else
                {
                    numColors = 0;
                }
            }
            else
            {
                numColors = 0;
            }

            // For 8 bits, colors-used 0 and a 40-byte header: 14 + 40 + 1024 = 1078, or 14 + 40 +
            // 512 = 566 with fromICO.
            ByteCodec.writeInt(data, 10, 14 + biSize + (!fromICO ? 4 * numColors : 2 * numColors));
        }
    }

    /**
     * Compares dataLength and the first dataLength bytes of data, counted from the file header at
     * index 0; image is ignored.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if ((obj == null) || (!(obj instanceof BmpImage)))
        {
            return false;
        }

        BmpImage oth = (BmpImage) obj;

        if (dataLength != oth.dataLength)
        {
            return false;
        }

        for (int i=0; i < dataLength; i++)
        {
            if (data[i] != oth.data[i])
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Hashes the same byte range as equals with a 31 multiplier and caches the result; a result of
     * 0 is recomputed on every call.
     */
    @Override
    public final int hashCode()
    {
        if (hash == 0)
        {
            int h = 0;

            for (int i=0; i < dataLength; i++)
            {
                h = 31 * h + data[i];
            }

            hash = h;
        }

        return hash;
    }

    /**
     * Copies packed pixel rows from a DIB into a tight buffer for colorModel's compatible sample
     * model, reordering rows so the result is top-down.
     */
    private static BufferedImage createModelImage(ColorModel colorModel, int width, int height, byte[] data, int pos, int bitCount, int bytesPerLine)
    {
        int absHeight = Math.abs(height);

        // The length equals the 2-byte aligned row size times the rows, since ((x << 2) + 3) / 4
        // is x: width 10 at 4 bits gives 6 bytes per row, so 30 for 5 rows.
        int length = ((((((width * bitCount + 15) / 16) << 1) * absHeight) << 2) + 3) / 4;
        byte[] imgData = new byte[length];

        int d;

        // A positive height means bottom-up storage, so copying starts at the last stored row and
        // steps back by bytesPerLine.
        if (height > 0)
        {
            d = bytesPerLine;
            pos = pos + (absHeight - 1) * d;
            d = -d;
        }
        else
        {
            d = bytesPerLine;
        }

        int k = 0;

        if (bitCount <= 8)
        {
            // At up to 8 bits each row is copied unpadded, (width * bits + 7) / 8 bytes, e.g. 5
            // bytes for width 10 at 4 bits, back to back in imgData.
            int bytesPerLine2 = (width * bitCount + 7) / 8;

            for (int y=0; y < absHeight; y++)
            {
                for (int x=pos, z=0; z < bytesPerLine2; z++)
                {
                    imgData[k++] = data[x++];
                }

                pos += d;
            }
        }
        else if (bitCount == 16)
        {
            int jy = 0;

            while (jy < absHeight)
            {
                for (int jx=0; jx < width; jx++)
                {
                    // Wider samples have their bytes reversed within each pixel.
                    imgData[k++] = data[pos + jx * 2 + 1];
                    imgData[k++] = data[pos + jx * 2];
                }

                jy++;
                pos += d;
            }
        }
        else if (bitCount == 24)
        {
            int jy = 0;

            while (jy < absHeight)
            {
                for (int jx=0; jx < width; jx++)
                {
                    imgData[k++] = data[pos + jx * 3 + 2];
                    imgData[k++] = data[pos + jx * 3 + 1];
                    imgData[k++] = data[pos + jx * 3];
                }

                jy++;
                pos += d;
            }
        }
        else if (bitCount == 32)
        {
            int jy = 0;

            while (jy < absHeight)
            {
                for (int jx=0; jx < width; jx++)
                {
                    imgData[k++] = data[pos + jx * 4 + 3];
                    imgData[k++] = data[pos + jx * 4 + 2];
                    imgData[k++] = data[pos + jx * 4 + 1];
                    imgData[k++] = data[pos + jx * 4];
                }

                jy++;
                pos += d;
            }
        }

        DataBufferByte dbb = new DataBufferByte(imgData, length);

        WritableRaster raster = WritableRaster.createWritableRaster(colorModel.createCompatibleSampleModel(width, absHeight), dbb, null);

        return new BufferedImage(colorModel, raster, false, null);
    }

    /**
     * Builds one array element per pixel for a DirectColorModel made from the masks, adding alpha
     * only when alphaMask is nonzero; returns null for bit counts other than at most 8, 16, 24 or
     * 32.
     */
    private static BufferedImage createDirectImage(int width, int height, byte[] data, int pos, int bitCount, int redMask, int greenMask, int blueMask, int alphaMask, int bytesPerLine)
    {
        int bytesPerLine2;
        boolean alpha = alphaMask != 0;
        int absHeight = Math.abs(height);

        // As in createModelImage, a positive height starts at the last stored row and walks
        // backwards.
        if (height > 0)
        {
            bytesPerLine2 = -bytesPerLine;
            pos += bytesPerLine * (absHeight - 1);
        }
        else
        {
            bytesPerLine2 = bytesPerLine;
        }

        ColorModel colorModel;
        DataBuffer buffer;

        if (alpha)
        {
            colorModel = new DirectColorModel(bitCount, redMask, greenMask, blueMask, alphaMask);
        }
        else
        {
            colorModel = new DirectColorModel(bitCount, redMask, greenMask, blueMask);
        }

        // Bytes per pixel, used as the step along a row.
        int d = bitCount / 8;

        if (bitCount <= 8)
        {
            byte[] imgData = new byte[width * absHeight];
            int k = 0;

            for (int jy=0; jy < absHeight; jy++)
            {
                int x = pos;

                for (int jx=0; jx < width; jx++)
                {
                    imgData[k++] = data[x];
                    x += d;
                }

                pos += bytesPerLine2;
            }

            buffer = new DataBufferByte(imgData, width * absHeight);
        }
        else if (bitCount == 16)
        {
            short[] imgData = new short[width * absHeight];
            int k = 0;

            for (int jy=0; jy < absHeight; jy++)
            {
                int x = pos;

                for (int jx=0; jx < width; jx++)
                {
                    imgData[k++] = ByteCodec.readShort(data, x);
                    x += d;
                }

                pos += bytesPerLine2;
            }

            buffer = new DataBufferUShort(imgData, width * absHeight);
        }
        else if (bitCount == 24)
        {
            int[] imgData = new int[width * absHeight];
            int k = 0;

            for (int jy=0; jy < absHeight; jy++)
            {
                int x = pos;

                for (int jx=0; jx < width; jx++)
                {
                    imgData[k++] = (data[x + 2] << 16) + (data[x + 1] << 8) + data[x];
                    x += d;
                }

                pos += bytesPerLine2;
            }

            buffer = new DataBufferInt(imgData, width * absHeight);
        }
        else if (bitCount == 32)
        {
            int[] imgData = new int[width * absHeight];
            int k = 0;

            for (int jy=0; jy < absHeight; jy++)
            {
                int x = pos;

                for (int jx=0; jx < width; jx++)
                {
                    imgData[k++] = ByteCodec.readInt(data, x);
                    x += d;
                }

                pos += bytesPerLine2;
            }

            buffer = new DataBufferInt(imgData, width * absHeight);
        }
        else
        {
            return null;
        }

        WritableRaster raster = WritableRaster.createWritableRaster(colorModel.createCompatibleSampleModel(width, absHeight), buffer, null);

        return new BufferedImage(colorModel, raster, false, null);
    }

    // Re-encodes the image as PNG and reads it back.
    private static BufferedImage fixPngImage(BufferedImage image)
    {
        ByteArrayOutputStream imageData = new ByteArrayOutputStream();

        try
        {
            ImageIO.write(image, "png", imageData);

            imageData.write(0);
            imageData.write(0);
            imageData.write(0);
            imageData.write(0);

            // ImageIO.read returns null when no reader accepts the bytes, and that null then
            // replaces the image; on a caught exception the input image is returned unchanged.
            image = ImageIO.read(new ByteArrayInputStream(imageData.toByteArray()));
        }
        catch (IOException | IndexOutOfBoundsException e)
        {
        }

        return image;
    }

    /**
     * Decodes a complete BMP file in buf; the header size at 14 selects the core or info layout
     * and the compression code selects the decoding path. The code also goes to formatOut[0] when
     * that array is given. Returns null when the pixel rows do not fit or the path yields no
     * image.
     */
    private static BufferedImage decodeDib(byte[] buf, int[] formatOut)
    {
        BufferedImage result = null;

        int offset = ByteCodec.readInt(buf, 10);
        int size = ByteCodec.readInt(buf, 14);

        int w;
        int h;
        int fCompression;
        int maskR = 0, maskG = 0, maskB = 0, maskA = 0;
        short bpp;

        // A 12-byte core header holds 16-bit width, height and bit count.
        if (size == 12) // DibCoreInfo
        {
            w = ByteCodec.readShort(buf, 18);
            h = ByteCodec.readShort(buf, 20);
            bpp = ByteCodec.readShort(buf, 24);
            fCompression = 0;
        }
        else // DibInfo
        {
            w = ByteCodec.readInt(buf, 18);
            h = ByteCodec.readInt(buf, 22);
            bpp = ByteCodec.readShort(buf, 28);
            fCompression = ByteCodec.readInt(buf, 30);
            ByteCodec.readInt(buf, 46);

            // Masks follow a 40-byte header when compression is BITFIELDS, and are part of any
            // longer header.
            if ((size > 40) || (fCompression == 3))
            {
                maskR = ByteCodec.readInt(buf, 54);
                maskG = ByteCodec.readInt(buf, 58);
                maskB = ByteCodec.readInt(buf, 62);

                // The alpha mask at 66 is read only when the header reaches past 52 bytes.
                if (size > 52) // alpha mask
                {
                    maskA = ByteCodec.readInt(buf, 66);
                }
            }
        }

        int absH = Math.abs(h);

        if (formatOut != null)
        {
            formatOut[0] = fCompression;
        }

        // Uncompressed and bitfield data must fit in buf before any rows are read.
        if ((fCompression == 0 || fCompression == 3) && !fitsPixelData(buf, offset, w, absH, bpp))
        {
            return null;
        }

        // RLE is not supported
        if (fCompression == 0 /*RGB*/)
        {
            int bytesPerLine = (w * bpp + 31) / 32 << 2;

            if (bpp == 1)
            {
                // Three palette entries are read into a 9-byte RGB array, and the model uses the
                // first two.
                byte[] palData = new byte[2 * 3 + 3];
                int pPos = 0;

                for (int i=0; i < 3; i++)
                {
                    palData[pPos++] = buf[size + 14 + (i << 2) + 2];
                    palData[pPos++] = buf[size + 14 + (i << 2) + 1];
                    palData[pPos++] = buf[size + 14 + (i << 2)];
                }

                IndexColorModel colorModel = new IndexColorModel(bpp, 2, palData, 0, false);
                result = fixPngImage(createModelImage(colorModel, w, absH, buf, offset, bpp, bytesPerLine));
            }
            else if (bpp <= 8)
            {
                // The entry count comes from the gap between header end and pixel offset: offset
                // 1078 with a 40-byte header gives 256.
                int clrUsed = (offset - 14 - size) / 4;

                byte[] palData = new byte[clrUsed * 3 + 3];
                int pPos = 0;

                for (int i=0; i < clrUsed; i++)
                {
                    palData[pPos++] = buf[size + 14 + (i << 2) + 2];
                    palData[pPos++] = buf[size + 14 + (i << 2) + 1];
                    palData[pPos++] = buf[size + 14 + (i << 2)];
                }

                IndexColorModel colorModel = new IndexColorModel(bpp, clrUsed, palData, 0, false);
                result = fixPngImage(createModelImage(colorModel, w, absH, buf, offset, bpp, bytesPerLine));
            }
            else if (bpp == 16)
            {
                // 16-bit pixels use 5-5-5 masks whatever the header says, with only the alpha mask
                // taken from the header.
                result = fixPngImage(createDirectImage(w, h, buf, offset, 16, 31744, 992, 31, maskA, bytesPerLine));
            }
            else if (bpp == 24)
            {
                new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
            }
            else
            {
                result = fixPngImage(createDirectImage(w, absH, buf, offset, bpp, 0xFF, 0xFF00, 0xFF0000, 0, bytesPerLine));
            }
        }
        else if (fCompression == 4 /*JPEG*/ || fCompression == 5 /*PNG*/)
        {
            try
            {
                // The embedded stream is read from the pixel offset to the end of buf.
                result = ImageIO.read(new ByteArrayInputStream(buf, offset, buf.length - offset));
            }
            catch (IOException ignored)
            {
            }
        }
        else if (fCompression == 3 /*BITFIELDS*/)
        {
            int bytesPerLine = (w * bpp + 31) / 32 << 2;
            result = fixPngImage(createDirectImage(w, absH, buf, offset, bpp, maskR, maskG, maskB, maskA, bytesPerLine));
        }

        return result;
    }

    /**
     * All rows but the last need the full padded stride, and the last only its unpadded bytes.
     * Width 10 at 4 bits with 5 rows gives stride 8 and last row 5, so 4 * 8 + 5 = 37 bytes must
     * follow the offset. The longs keep large sizes from overflowing.
     */
    private static boolean fitsPixelData(byte[] buf, int offset, int w, int absH, int bpp)
    {
        if ((w <= 0) || (absH <= 0) || (bpp <= 0) || (bpp > 32) || (offset < 0) || (offset > buf.length))
        {
            return false;
        }

        long bytesPerLine = ((long) w * bpp + 31) / 32 << 2;
        long lastLine = ((long) w * bpp + 7) / 8;

        return (absH - 1) * bytesPerLine + lastLine <= buf.length - offset;
    }

    /**
     * Decodes lazily: ImageIO reads the whole file first, and decodeDib is the fallback.
     * Exceptions from either are swallowed, so the result is null when both fail. A decoded image
     * stays cached until image is cleared.
     */
    public final BufferedImage getImage()
    {
        if (image == null)
        {
            try
            {
                image = ImageIO.read(new ByteArrayInputStream(data));
            }
            catch (Exception ignored)
            {
            }

            if (image == null)
            {
                try
                {
                    image = decodeDib(data, null);
                }
                catch (Exception ignored)
                {
                }
            }
        }

        return image;
    }

    /**
     * The offset stored at byte 10 minus the file header, so it is relative to the DIB start: 1078
     * becomes 1064.
     */
    public final int getPixelDataOffset()
    {
        if (data == null)
        {
            return 0;
        }

        int offset = ByteCodec.readInt(data, 10);

        return offset - 14;
    }

    /**
     * DIB length minus that relative offset, i.e. the pixel bytes plus any padding counted in
     * dataLength.
     */
    public final int getPixelDataLength()
    {
        if (data == null)
        {
            return 0;
        }

        int offset = ByteCodec.readInt(data, 10);

        return dataLength - offset + 14;
    }

    /**
     * Same value as getByteCount.
     */
    public final int getDataLength()
    {
        if (data == null)
        {
            return 0;
        }

        return dataLength;
    }
}
