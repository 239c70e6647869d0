package render.records;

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

import app.errors.ParseError;

/**
 * Internal representation of an image in DIB (DeviceIndependent Bitmap) format.
 * DIBs are basically bitmaps stored in a specific file format.
 */
final class BmpImage {
    private int cachedHash = 0;

    /**
     * The in-memory BufferedImage representation of this image, for display purposes.
     * May be null if display isn't needed/possible.
     */
    BufferedImage image;

    private byte[] bmpData;
    private int dataLength;

    // -- Initialization -----------------------------------------------------------

    BmpImage() {}

    /**
     * Initializes internal fields by reading in a BufferedImage.
     *
     * @param bufIm  the image we wish to read
     * @param fast   not used
     * @param write  array whose first element receives a status code
     */
    BmpImage(BufferedImage bufIm, boolean fast, int[] write) throws ParseError {
        image = bufIm;
        ColorModel cm = bufIm.getColorModel();
        int warnings = 0;

        if(cm.hasAlpha()) {
            if(!(cm instanceof IndexColorModel) || cm.getPixelSize() > 8) {
                // Full alpha-channel RGB
                int resolution = bufIm.getWidth() * bufIm.getHeight();
                int numBytes = resolution << 2;
                bmpData = new byte[numBytes + 54 + 68];
                int pLoc = 54 + 68;
                writeFileHeader(pLoc);
                warnings = 3;
                writeInfoHeader(108, 32, 3, numBytes, 0, 0, bufIm.getWidth(),
                        bufIm.getHeight());
                RecordIO.writeInt32(bmpData, 54, 0x00FF0000);
                RecordIO.writeInt32(bmpData, 58, 0x0000FF00);
                RecordIO.writeInt32(bmpData, 62, 0x000000FF);
                RecordIO.writeInt32(bmpData, 66, 0xFF000000);
                RecordIO.writeInt32(bmpData, 70, 0x206E6957);
                Arrays.fill(bmpData, 74, 108, (byte)0);
                for(int y = 0; y < bufIm.getHeight(); ++y) {
                    for(int x = 0; x < bufIm.getWidth(); ++x) {
                        RecordIO.writeInt32(bmpData, pLoc, bufIm.getRGB(x, y));
                        pLoc += 4;
                    }
                }

            } else {
                // Image has alpha, but is using IndexColorModel:
                //   the alpha values are stored in the color table.
                IndexColorModel icm = (IndexColorModel)cm;
                // Round up to 4 or 8 bits (1 and 2 bits stay as they are)
                int bitR = icm.getPixelSize();
                if(bitR > 2) {
                    if(bitR <= 4) bitR = 4;else bitR = 8;
                }
                // Table preparation
                int numColors = (1 << bitR);
                int bytesPerRow = (((bufIm.getWidth() * bitR) + 31) / 32) << 2;
                int numBytes = bytesPerRow * bufIm.getHeight();
                int pLoc = 54 + (numColors << 2);

                bmpData = new byte[pLoc + numBytes];

                writeFileHeader(pLoc);
                writeInfoHeader(40, 0, 0, numBytes, 0, 0, bufIm.getWidth(), bufIm.getHeight());

                // Define color table
                int q = 54;
                for(int i = 0; i < numColors; ++i) {
                    bmpData[q++] = (byte)icm.getBlue(i);
                    bmpData[q++] = (byte)icm.getGreen(i);
                    bmpData[q++] = (byte)icm.getRed(i);
                    bmpData[q++] = (byte)icm.getAlpha(i);
                }

                int bitPos, curByte;
                int i, j;
                Raster r = bufIm.getRaster();
                int w = bufIm.getWidth();
                int h = bufIm.getHeight();
                for(int y = 0; y < h; ++y) {
                    // Start each row aligned to a new block
                    i = pLoc + y * bytesPerRow;
                    bitPos = 0;
                    curByte = 0;
                    for(int x = 0; x < w; ++x) {
                        j = r.getSample(x, y, 0);
                        if(bitPos >= 8) {
                            // Move to the next byte
                            bmpData[i] = (byte)curByte;
                            ++i;
                            bitPos = 0;
                            curByte = 0;
                        }
                        // Pack the sample starting at the lowest free bit
                        curByte |= (j << bitPos);
                        bitPos += bitR;
                    }
                    if(bitPos > 0) {
                        // Write in whatever we have left over
                        bmpData[i] = (byte)curByte;
                    }
                }
            }

        } else {
            if(cm instanceof IndexColorModel && cm.getPixelSize() <= 8) {
                // The usual Indexed color model with no alpha channel
                // Round up to 4 or 8 bits (1 and 2 bits stay as they are)
                IndexColorModel icm = (IndexColorModel)cm;
                int bitR = icm.getPixelSize();
                if(bitR > 2) {
                    if(bitR <= 4) bitR = 4;else bitR = 8;
                }
                // Table preparation
                int numColors = (1 << bitR);
                int bytesPerRow = (((bufIm.getWidth() * bitR) + 31) / 32) << 2;
                int numBytes = bytesPerRow * bufIm.getHeight();
                int pLoc = 54 + (numColors << 2);

                bmpData = new byte[pLoc + numBytes];

                writeFileHeader(pLoc);
                writeInfoHeader(40, bitR, 0, numBytes, 0, 0, bufIm.getWidth(), bufIm.getHeight());

                // Define color table
                int q = 54;
                for(int i = 0; i < numColors; ++i) {
                    bmpData[q++] = (byte)icm.getBlue(i);
                    bmpData[q++] = (byte)icm.getGreen(i);
                    bmpData[q++] = (byte)icm.getRed(i);
                    bmpData[q++] = 0;
                }

                int bitPos, curByte;
                int i, j;
                Raster r = bufIm.getRaster();
                int w = bufIm.getWidth();
                int h = bufIm.getHeight();
                for(int y = 0; y < h; ++y) {
                    // Start each row aligned to a new block
                    i = pLoc + y * bytesPerRow;
                    bitPos = 0;
                    curByte = 0;
                    for(int x = 0; x < w; ++x) {
                        j = r.getSample(x, y, 0);
                        if(bitPos >= 8) {
                            // Move to the next byte
                            bmpData[i] = (byte)curByte;
                            ++i;
                            bitPos = 0;
                            curByte = 0;
                        }
                        // Pack the sample starting at the lowest free bit
                        curByte |= (j << bitPos);
                        bitPos += bitR;
                    }
                    if(bitPos > 0) {
                        // Write in whatever we have left over
                        bmpData[i] = (byte)curByte;
                    }
                }

            } else {
                // Non-indexed, no alpha channel
                // Write the image as a 24-bit BMP
                int bytesPerRow = (((bufIm.getWidth() * 24) + 31) / 32) << 2;
                int numBytes = bytesPerRow * bufIm.getHeight();

                bmpData = new byte[numBytes + 54];

                writeFileHeader(54);
                writeInfoHeader(40, 24, 0, numBytes, 0, 0, bufIm.getWidth(), bufIm.getHeight());

                int bInt, iptr;
                for(int y = 0; y < bufIm.getHeight(); ++y) {
                    iptr = 54 + y * bytesPerRow;
                    // Split ints into respective bytes
                    for(int x = 0; x < bufIm.getWidth(); ++x) {
                        bInt = bufIm.getRGB(x, y);
                        bmpData[iptr++] = (byte)bInt;
                        bmpData[iptr++] = (byte)(bInt >> 8);
                        bmpData[iptr++] = (byte)(bInt >> 16);
                    }
                }
            }
        }

        write[0] = warnings;
        dataLength = bmpData.length - 14;
    }

    // -- Helper Methods -----------------------------------------------------------

    /**
     * Convenience function which translates the given image to PNG format
     *   and then translates it back again.
     *
     * @param im  the BufferedImage we wish to translate
     * @return    the re-read image, or the input if conversion failed
     */
    private static BufferedImage pngRoundTrip(BufferedImage im) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", out);
            // Append four zero bytes after the PNG data
            out.write(0);
            out.write(0);
            out.write(0);
            out.write(0);
            im = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        } catch(IOException | IndexOutOfBoundsException ioe) {
        }
        return im;
    }

    // Builds image from given data array, with supplied dimensions/hints
    private static BufferedImage buildImage(int w, int h, byte[] b, int pLoc, int bI, int rM, int gM, int bM,
            int aM, int ppl) {
        boolean alph = aM != 0;
        int random, i, j, numBytes;
        // Figure out an absolute height
        int absHei = Math.abs(h);
        // Determine direction of image
        if(h > 0) {
            // From bottom up
            i = -ppl;
            j = pLoc + (absHei - 1) * ppl;
        } else {
            // From top down
            i = ppl;
            j = pLoc;
        }
        // Create color model/sample model/raster/data buffer
        ColorModel cm;
        if(alph) {
            cm = new DirectColorModel(bI, rM, gM, bM, aM);
        } else {
            cm = new DirectColorModel(bI, rM, gM, bM);
        }
        WritableRaster ra;

        random = bI / 8;
        // Supported bit depths: up to 8, 16, 24 and 32
        DataBuffer db;
        if(bI <= 8) {
            // 1/4/8-bit
            numBytes = w * absHei;
            byte[] dataBytes = new byte[numBytes];
            int dataPtr = 0;
            for(int y = 0; y < absHei; ++y) {
                for(int x = 0, z = j; x < w; ++x, z += random) {
                    dataBytes[dataPtr++] = b[z];
                }
                j += i;
            }
            db = new DataBufferByte(dataBytes, numBytes);

        } else if(bI == 16) {
            // XRGB 16-bit
            numBytes = w * absHei;
            short[] dataShorts = new short[numBytes];
            int dataPtr = 0;
            for(int y = 0; y < absHei; ++y) {
                for(int x = 0, z = j; x < w; ++x, z += random) {
                    dataShorts[dataPtr++] = RecordIO.readInt16(b, z);
                }
                j += i;
            }
            db = new DataBufferUShort(dataShorts, numBytes);

        } else if(bI == 24) {
            // BGR 24-bit, combined into ints
            numBytes = w * absHei;
            int[] dataInts = new int[numBytes];
            int dataPtr = 0;
            for(int y = 0; y < absHei; ++y) {
                for(int x = 0, z = j; x < w; ++x, z += random) {
                    dataInts[dataPtr++] = (b[z + 2] << 16) + (b[z + 1] << 8) + b[z];
                }
                j += i;
            }
            db = new DataBufferInt(dataInts, numBytes);

        } else if(bI == 32) {
            // BGRA 32-bit
            numBytes = w * absHei;
            int[] dataInts = new int[numBytes];
            int dataPtr = 0;
            for(int y = 0; y < absHei; ++y) {
                for(int x = 0, z = j; x < w; ++x, z += random) {
                    dataInts[dataPtr++] = RecordIO.readInt32(b, z);
                }
                j += i;
            }
            db = new DataBufferInt(dataInts, numBytes);

        } else {
            // Anything else isn't supported
            return null;
        }
        ra = WritableRaster.createWritableRaster(cm.createCompatibleSampleModel(w, absHei), db, null);

        return new BufferedImage(cm, ra, false, null);
    }

    /**
     * Short procedure which writes the header bytes at the beginning of a BMP.
     */
    private void writeFileHeader(int pLoc) {
        bmpData[0] = (byte)'B';
        bmpData[1] = (byte)'M';
        RecordIO.writeInt32(bmpData, 2, bmpData.length);
        RecordIO.writeInt32(bmpData, 6, 0);
        RecordIO.writeInt32(bmpData, 10, pLoc);
    }

    /**
     * Writes the info bytes of a Bitmap at the appropriate location in bmpData.
     */
    private void writeInfoHeader(int iSize, int bitR, int compression, int numBytes, int hoz, int vrt, int w, int h) {
        // Write bitmap info
        RecordIO.writeInt32(bmpData, 14, iSize);
        RecordIO.writeInt32(bmpData, 18, w);
        // Write height negated to mark the DIB as top-down
        RecordIO.writeInt32(bmpData, 22, -h);
        RecordIO.writeInt16(bmpData, 26, (short)1);
        RecordIO.writeInt16(bmpData, 28, (short)bitR);
        RecordIO.writeInt32(bmpData, 30, compression);
        RecordIO.writeInt32(bmpData, 34, numBytes);
        RecordIO.writeInt32(bmpData, 38, 0);
        RecordIO.writeInt32(bmpData, 42, 0);
        RecordIO.writeInt32(bmpData, 46, 0);
        RecordIO.writeInt32(bmpData, 50, 0);
    }

    /**
     * Loads an image of the BMP type.
     *
     * @return Returns a BufferedImage containing the file's data, or null.
     */
    private static BufferedImage decodeFromBytes(byte[] data, int write[]) {
        BufferedImage image = null;
        int hType, numPaletteEntries, pLoc, ppl;
        int i, j;
        short bitType;
        int w, h, compression, rMask, gMask, bMask, aMask;
        ColorModel cm;

        pLoc = RecordIO.readInt32(data, 10);
        hType = RecordIO.readInt32(data, 14);
        if(hType == 12) {
            // OS/2
            w = RecordIO.readInt16(data, 18);
            h = RecordIO.readInt16(data, 20);
            bitType = RecordIO.readInt16(data, 24);
            compression = 0;
            rMask = gMask = bMask = aMask = 0;
        } else {
            // Windows
            w = RecordIO.readInt32(data, 18);
            h = RecordIO.readInt32(data, 22);
            bitType = RecordIO.readInt16(data, 28);
            compression = RecordIO.readInt32(data, 30);
            if(hType <= 40 && compression != 3) {
                rMask = gMask = bMask = aMask = 0;
            } else {
                // Read the color masks
                rMask = RecordIO.readInt32(data, 54);
                gMask = RecordIO.readInt32(data, 58);
                bMask = RecordIO.readInt32(data, 62);
                // The alpha mask is only present in larger headers
                if(hType > 52) {
                    aMask = RecordIO.readInt32(data, 66);
                } else {
                    aMask = 0;
                }
            }
        }

        // Figure out an absolute height
        int absHei = Math.abs(h);

        // Create the BufferedImage to output
        switch(compression) {
            case 0: // Uncompressed
                ppl = (((w * bitType) + 31) / 32) << 2;
                // Retrieve a specialized BufferedImage
                if(bitType == 1) {
                    // Create palette entries for a 1bpp image
                    byte[] freeBW = new byte[9];
                    for(i = 0, j = 0; i < 3; ++i) {
                        freeBW[j++] = data[i * 4 + 14 + hType + 2]; // red
                        freeBW[j++] = data[i * 4 + 14 + hType + 1]; // green
                        freeBW[j++] = data[i * 4 + 14 + hType]; // blue
                    }
                    cm = new IndexColorModel(bitType, 2, freeBW, 0, false);
                    image = rebuildPixels(cm, w, absHei, data, pLoc, bitType, ppl);

                } else if(bitType <= 8) {
                    // Create palette entries for lower-than-8bpp image.
                    // Writes all palette entries, even if they aren't used.
                    numPaletteEntries = (pLoc - 14 - hType) / 4;
                    byte[] bits = new byte[numPaletteEntries * 3 + 3];
                    for(i = 0, j = 0; i < numPaletteEntries; ++i) {
                        bits[j++] = data[i * 4 + 14 + hType + 2]; // red
                        bits[j++] = data[i * 4 + 14 + hType + 1]; // green
                        bits[j++] = data[i * 4 + 14 + hType]; // blue
                    }
                    cm = new IndexColorModel(bitType, numPaletteEntries, bits, 0, false);
                    image = rebuildPixels(cm, w, absHei, data, pLoc, bitType, ppl);

                } else if(bitType == 16) {
                    // Default 5/5/5 RGB masks
                    return pngRoundTrip(buildImage(w, h, data, pLoc, bitType, 0x00007C00, 0x000003E0, 0x0000001F,
                            aMask, ppl));

                } else if(bitType == 24) {
                    // No image is built for uncompressed 24-bit data here
                    cm = new ComponentColorModel(ColorSpace.getInstance(1000), false, false, 1, 0);

                } else {
                    // Other depths (32-bit) with 888 masks
                    return pngRoundTrip(buildImage(w, absHei, data, pLoc, bitType, 0x000000FF, 0x0000FF00,
                            0x00FF0000, 0, ppl));
                }
                break;
            case 3: // Bitfields
                ppl = (((w * bitType) << 2) + 31) / 32;
                return pngRoundTrip(buildImage(w, absHei, data, pLoc, bitType, rMask, gMask, bMask, aMask, ppl));
            case 4: // JPEG
            case 5: // PNG
                // Pass directly to Java's image reader
                try {
                    image = ImageIO.read(new ByteArrayInputStream(data, pLoc, data.length - pLoc));
                } catch(IOException e) {
                    image = null;
                }
                return image;
            default:
                // Anything else is not supported
                image = null;
                cm = null;
        }

        // Indexed images are normalized through a PNG round trip
        if(cm instanceof IndexColorModel) return pngRoundTrip(image);
        else return image;
    }

    /**
     * Builds an image with the given color model from rows of packed pixel data.
     */
    private static BufferedImage rebuildPixels(ColorModel cm, int w, int h, byte[] b, int pLoc, int bI,
            int ppl) {
        int i, numBytes;
        // Figure out an absolute height
        int absHei = Math.abs(h);
        int ii = 0;
        byte[] dbl;
        numBytes = (((w * bI) + 15) / 16) << 1;
        dbl = new byte[(((numBytes * absHei) << 2) + 3) / 4];
        if(h > 0) {
            pLoc += (absHei - 1) * ppl;
            i = -ppl;
        } else {
            i = ppl;
        }
        if(bI <= 8) {
            // 1/4/8-bit
            int z, zI;
            zI = pLoc;
            numBytes = ((w * bI) + 7) / 8;
            for(int y = 0; y < absHei; ++y) {
                z = zI;
                zI += i;
                for(int x = 0; x < numBytes; ++x) {
                    // Write in bytes sequentially
                    dbl[ii++] = b[z++];
                }
            }
        } else if(bI == 16) {
            // XRGB 16-bit
            int x, z, zI;
            zI = pLoc;
            for(int y = 0; y < absHei; ++y) {
                z = zI;
                zI += i;
                for(x = 0; x < w; ++x) {
                    // Swap bytes to comply with Java
                    dbl[ii++] = b[z + 1];
                    dbl[ii++] = b[z];
                    z += 2;
                }
            }
        } else if(bI == 24) {
            // BGR 24-bit
            int z, zI;
            zI = pLoc;
            for(int y = 0; y < absHei; ++y) {
                z = zI;
                zI += i;
                for(int x = 0; x < w; ++x) {
                    // Swap bytes 0 and 2 (blue and red)
                    dbl[ii++] = b[z + 2];
                    dbl[ii++] = b[z + 1];
                    dbl[ii++] = b[z];
                    z += 3;
                }
            }
        } else if(bI == 32) {
            // BGRA 32-bit
            int z, zI;
            zI = pLoc;
            for(int y = 0; y < absHei; ++y) {
                z = zI;
                zI += i;
                for(int x = 0; x < w; ++x) {
                    // Reverse the byte order
                    dbl[ii++] = b[z + 3];
                    dbl[ii++] = b[z + 2];
                    dbl[ii++] = b[z + 1];
                    dbl[ii++] = b[z];
                    z += 4;
                }
            }
        }

        DataBufferByte db = new DataBufferByte(dbl, dbl.length);
        WritableRaster ra = WritableRaster.createWritableRaster(cm.createCompatibleSampleModel(w, absHei), db, null);

        return new BufferedImage(cm, ra, false, null);
    }

    // -- Core Methods -------------------------------------------------------------

    /**
     * Reads through data string and attempts to parse it into a DIB.
     *
     * @param data         the data string we wish to parse
     * @param pLoc         the starting offset of the DIB header
     * @param r_pLoc       offset used to place the palette
     * @param pixelBytes   the offset of the pixel data
     * @param pixelLength  the length of the pixel data
     * @return  pointer referencing end of record
     */
    final int readBmp(byte[] data, int pLoc, int r_pLoc, int pixelBytes, int pixelLength) {
        int numPaletteEntries, i, j, k;
        byte b1;

        // Read in the DIB
        dataLength = pixelBytes + pixelLength - pLoc;

        // No DIB can be less than 40 bytes
        if(dataLength < 40) {
            // Abort if it is
            image = null;
            dataLength = 0;
            return pLoc;
        }

        int hType = RecordIO.readInt32(data, pLoc);
        int bitR, compression, paletteType;
        bitR = RecordIO.readUInt16(data, (pLoc + 14));
        compression = RecordIO.readInt32(data, (pLoc + 16));
        if(bitR < 15) {
            numPaletteEntries = RecordIO.readInt32(data, (pLoc + 32));
            numPaletteEntries = (numPaletteEntries == 0 || numPaletteEntries > (1 << bitR)) ? (1 << bitR)
                    : numPaletteEntries;
            paletteType = (numPaletteEntries << 2);
        } else if(hType == 40 && compression == 3) {
            // Enough room for RGB palette entries
            paletteType = 12;
        } else {
            // No palette
            paletteType = 0;
        }
        // Header size doesn't match; adjust data length
        if(dataLength - hType - pixelLength < paletteType) {
            dataLength = hType + pixelLength + paletteType;
        }
        // Adjust numBytes to nearest 32-bit block
        j = dataLength + 14;

        if(j % 4 != 0) {
            // Align to the nearest 4 bytes
            j = (((j / 4) + 1) << 2);
        }

        // Read in relevant bytes
        bmpData = new byte[j];
        for(i = 0; i < hType; ++i) {
            bmpData[i + 14] = data[pLoc + i];
        }

        // Write in number of color table entries, if not type 3 bitfields
        if(compression != 3) {
            RecordIO.writeInt32(bmpData, 46, (paletteType / 4));
        }

        // Only copy as much palette as the record holds
        int copyLength = r_pLoc - hType;
        if(copyLength < paletteType) {
            for(i = 0; i < paletteType; i += 4) {
                // Write in a grey ramp palette
                b1 = (byte)((i * 0xFF) / (paletteType - 4));
                bmpData[r_pLoc + 14 + i] = b1;
                bmpData[r_pLoc + 14 + i + 1] = b1;
                bmpData[r_pLoc + 14 + i + 2] = b1;
                bmpData[r_pLoc + 14 + i + 3] = 0;
            }
        } else {
            copyLength = paletteType;
        }
        // Write the record's palette, if any
        for(i = 0; i < copyLength; ++i) {
            bmpData[hType + 14 + i] = data[pLoc + hType + i];
        }

        // Pixels
        // Copy the bytes directly
        i = hType + 14 + paletteType;
        for(j = 0; j < pixelLength; ++j) {
            bmpData[j + i] = data[j + pixelBytes];
        }

        // Write "extra" padding bytes to avoid boundaries errors
        for(k = dataLength + 14; k < bmpData.length; ++k) {
            bmpData[k] = 0;
        }

        // Write initial bitmap data (always same)
        bmpData[0] = (byte)'B';
        bmpData[1] = (byte)'M';
        // Write file size
        RecordIO.writeInt32(bmpData, 2, bmpData.length);
        // Not used
        RecordIO.writeInt32(bmpData, 6, 0);

        // Offset of the pixels. Important
        RecordIO.writeInt32(bmpData, 10, i);

        try {
            image = ImageIO.read(new ByteArrayInputStream(bmpData));
        } catch(Exception ioe) {
        }

        if(image == null) {
            image = decodeFromBytes(bmpData, null);
        }

        return pLoc + dataLength;
    }

    /**
     * Convenience method which returns the length of the DIB, in bytes.
     *
     * @return the DIB length, or 0 if there is no data
     */
    final int getDibLength() {
        return (bmpData == null) ? 0 : dataLength;
    }

    /**
     * Copies DIB's raw bitmap data directly to the specified location in the given array.
     *
     * @param data    the array to which we will copy the bytes
     * @param offset  the offset in the array to which we will copy the bytes
     * @return  the offset after the copied bytes
     */
    final int copyDataTo(byte[] data, int offset) {
        if(bmpData == null) return offset;
        System.arraycopy(bmpData, 14, data, offset, dataLength);
        return offset + dataLength;
    }

    final int writeDataTo(byte[] data, int pLoc) {
        if(bmpData == null) return pLoc;
        System.arraycopy(bmpData, 14, data, pLoc, dataLength);
        return pLoc + dataLength;
    }

    // Writes a short header and the uncompressed pixel rows of this bitmap to the given array
    final int encodePcx(byte[] array, int pLoc) {
        int bytesPerRow, bI, w, h, headerSize;
        w = image.getWidth();
        h = image.getHeight();
        RecordIO.writeInt16(array, pLoc, (short)0);
        RecordIO.writeInt16(array, pLoc + 2, (short)w);
        RecordIO.writeInt16(array, pLoc + 4, (short)h);
        pLoc += 6;
        bI = RecordIO.readInt16(bmpData, 28);
        bytesPerRow = (((w * bI) + 15) / 16) << 1;
        RecordIO.writeInt16(array, pLoc, (short)bytesPerRow);
        array[pLoc + 2] = 1;
        array[pLoc + 3] = (byte)bI;
        pLoc += 4;
        // Get start of DIB data
        headerSize = getHeaderSize() + 14;
        // Iterate through DIB data
        int rowLength = (((w * bI) + 31) / 32) << 2;
        for(int i = 0; i < h; ++i) {
            System.arraycopy(bmpData, i * rowLength + headerSize, array, i * bytesPerRow + pLoc, bytesPerRow);
        }

        return pLoc + bytesPerRow * h;
    }

    // Returns size of DIB header
    final int getHeaderSize() {
        if(bmpData == null) {
            return 0;
        } else {
            return RecordIO.readInt32(bmpData, 10) - 14;
        }
    }

    // Loads a bitmap in the format written by encodePcx
    final int decodePcx(byte[] data, int pLoc, int bufferLength) throws ParseError {
        int i;
        int bytesPerRow, rowLength, bI, numPaletteEntries;
        int w, h, headerSize;
        int start = pLoc;

        // Don't bother unless there are at least 16 bytes
        if(bufferLength - pLoc < 16) {
            image = null;
            dataLength = 0;
            bmpData = null;
            return 0;
        }

        pLoc += 2;
        w = RecordIO.readInt16(data, pLoc);
        pLoc += 2;
        h = RecordIO.readInt16(data, pLoc);
        pLoc += 2 + 2 + 1;

        // Header information
        bI = data[pLoc];
        if(w < 0 || h < 0 || bI < 1 || bI > 32) {
            image = null;
            dataLength = 0;
            bmpData = null;
            return 0;
        }
        bytesPerRow = w * bI;
        bytesPerRow = (((bytesPerRow + 15) / 16) << 1);
        // The pixel rows must lie within the buffer
        if((long)bytesPerRow * h > (long)Math.min(bufferLength, data.length) - pLoc) {
            image = null;
            dataLength = 0;
            bmpData = null;
            return 0;
        }
        rowLength = (((w * bI) + 31) / 32) << 2;
        numPaletteEntries = (bI < 16) ? 2 << bI : 0;
        headerSize = 54 + (numPaletteEntries << 2);

        bmpData = new byte[headerSize + rowLength * h];
        dataLength = bmpData.length - 14;

        // File info
        writeFileHeader(headerSize);
        writeInfoHeader(40, bI, 0, rowLength * h, 0, 0, w, h);

        // Write pixel data
        int dibLoc;
        for(i = 0; i < h; ++i) {
            dibLoc = i * rowLength + headerSize;
            System.arraycopy(data, pLoc + i * bytesPerRow, bmpData, dibLoc, bytesPerRow);
        }

        try {
            image = ImageIO.read(new ByteArrayInputStream(bmpData));
        } catch(Exception ioe) {
        }

        // If that didn't work, try hard-decoding the image data
        if(image == null) {
            image = decodeFromBytes(bmpData, null);
        }

        return pLoc + bytesPerRow * h - start;
    }

    // Reads record data as a BMP .dib
    final void readDib(byte[] data, int pLoc, int r_pLoc, boolean reused) {
        dataLength = r_pLoc;

        // No DIB can be less than 40 bytes
        if(dataLength < 40) {
            // Abort if it is
            image = null;
            dataLength = 0;
            return;
        }

        int nEight, i, k;

        nEight = r_pLoc + 14;
        if(nEight % 4 != 0) nEight = (((nEight / 4) + 2) << 2);
        bmpData = new byte[nEight];
        for(i = 0; i < dataLength; ++i) {
            bmpData[i + 14] = data[pLoc + i];
        }
        // Write empty bytes at the end
        for(k = dataLength + 14; k < bmpData.length; ++k) {
            bmpData[k] = 0;
        }

        // Concoct a ficticious bitmap file header
        bmpData[0] = (byte)'B';
        bmpData[1] = (byte)'M';
        RecordIO.writeInt32(bmpData, 2, dataLength + 14);
        RecordIO.writeInt32(bmpData, 6, 0);

        // Write the starting position of data
        int hType = RecordIO.readInt32(data, pLoc);
        short bitCount = RecordIO.readInt16(data, pLoc + 14);
        int colorsUsed = RecordIO.readInt32(data, pLoc + 32);
        int numPaletteEntries = (bitCount <= 16) ? ((colorsUsed == 0) ? (1 << bitCount) : colorsUsed) : 0;
        RecordIO.writeInt32(bmpData, 10, hType + 14 + (numPaletteEntries << 2));

        try {
            image = ImageIO.read(new ByteArrayInputStream(bmpData));
        } catch(Exception ioe) {
        }

        if(image == null) image = decodeFromBytes(bmpData, null);
    }

    // -- Operations ---------------------------------------------------------------

    /**
     * Returns true if this DIB equals the specified object data-wise.
     */
    @Override
    public final boolean equals(Object o) {
        if(o == null || !(o instanceof BmpImage)) return false;
        BmpImage a = (BmpImage)o;
        if(dataLength != a.dataLength) return false;

        for(int i = 0; i < dataLength; ++i) {
            if(bmpData[i] != a.bmpData[i]) return false;
        }
        return true;
    }

    /**
     * Simple hash function; nothing special.
     */
    @Override
    public final int hashCode() {
        if(cachedHash == 0) {
            int hash = 0;
            for(int i = 0; i < dataLength; ++i) {
                hash = hash * 31 + bmpData[i];
            }
            cachedHash = hash;
        }
        return cachedHash;
    }

    // The size of the data written by encodePcx
    final int getPcxSize() {
        if(bmpData == null) {
            return 0;
        } else {
            int bytesPerRow = (((image.getWidth() * RecordIO.readInt16(bmpData, 28)) + 15) / 16) << 1;
            int numBytes = bytesPerRow * image.getHeight();
            // Account for the 10-byte header
            numBytes += 10;
            return numBytes;
        }
    }

    // The size of the pixel data
    final int getPixelBytesSize() {
        if(bmpData == null) {
            return 0;
        } else {
            int numBytes = RecordIO.readInt32(bmpData, 10);
            numBytes = dataLength - numBytes + 14;
            return numBytes;
        }
    }

    final int getByteSize() {
        if(bmpData == null) {
            return 0;
        } else {
            return dataLength;
        }
    }
}
