/*
 * Builds one buffer with five bytes per pixel (four colour channels plus alpha) by stacking layer
 * rows passed to decodeRow. The first call allocates the buffer and copies its source straight in,
 * filling alpha with 0xFF when the source has only four channels. Each later call blends its
 * source over what is already stored, using the layer opacity and any per-pixel alpha.
 * setColorSpace must be called before the first decodeRow, since both branches read channel count
 * and opacity from it, and getPixels returns null until a row has been decoded.
 */
package color;

import lib.common.geometry.IntRectangle;

import lib.common.geometry.Point2;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.PaintAttributes;
import app.color.ByteScale;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import psd.header.PsdHeader;

/**
 The Alpha Compositor takes consecutive image layers,
 and blends them together.
 */
public class AlphaCompositor implements PixelDecoder
{
    /**
     Bounds of the composited area.
     */
    private IntRectangle bounds = new IntRectangle();
    /**
     Number of bytes per row, five bytes for each pixel.
     */
    private final int rowStride;
    private PdfDocumentContext colorSpace;
    private PsdHeader[] sourceBuffers;
    private byte[] pixels;

    public AlphaCompositor(IntRectangle bounds)
    {
        // The bounds are copied into this object's own rectangle, so later changes to the caller's
        // rectangle do not move the composited area.
        bounds.copyTo(this.bounds);
        this.rowStride = bounds.getWidth() * 5;
    }

    public byte[] getPixels()
    {
        return pixels;
    }

    public void setColorSpace(PdfDocumentContext colorSpace)
    {
        this.colorSpace = colorSpace;
    }

    public void setSourceBuffers(PsdHeader[] sourceBuffers)
    {
        this.sourceBuffers = sourceBuffers;
    }

    @Override
    public void decodeRow(IntRectangle rect, byte[] srcPixels, Point2 sourceFrameRect, Point2 destFrameRect)
    {
        int yStart = rect.getY();
        int yEnd = rect.getMaxY();
        int xStart = rect.getMinX();

        // A null buffer marks the first call, and only that call takes the copy path, so the first
        // layer passed in becomes the base that later layers blend over.
        byte[] destPixels = this.pixels;
        if (destPixels == null)
        {
            // first row set: copy the source into a new buffer
            this.pixels = new byte[rowStride * bounds.getHeight()];
            // The channel count is read unsigned and also sets how many source bytes each pixel
            // takes, for example 5 for four colours plus alpha.
            int channels = this.colorSpace.getChannelCount() & 0xFFFF;
            int destIndex = rowStride * yStart + rect.getX() * 5;
            int xEnd = rect.getMaxX();
            int sourceIndex = 0;
            for (int y = yStart; y < yEnd; y++)
            {
                int newDestIndex = destIndex;
                for (int x = xStart; x < xEnd; x++)
                {
                    this.pixels[newDestIndex] = srcPixels[sourceIndex]; // c
                    this.pixels[newDestIndex + 1] = srcPixels[sourceIndex + 1]; // m
                    this.pixels[newDestIndex + 2] = srcPixels[sourceIndex + 2]; // y
                    this.pixels[newDestIndex + 3] = srcPixels[sourceIndex + 3]; // k
                    // Stored alpha is only written here; the blend path below never updates byte
                    // 4, so it keeps this first-layer value.
                    this.pixels[newDestIndex + 4] = (channels > 4) ? srcPixels[sourceIndex + 4] : (byte) 0xff; // a
                    sourceIndex += channels;
                    newDestIndex += 5;
                }
                destIndex += rowStride;
            }
            return;
        }


        int destWidthMinusX;
        destWidthMinusX = xStart * 5;
        // Opacity is the uniform alpha for four-channel sources; with an alpha channel it is
        // combined with each pixel's alpha through ByteScale.scale.
        int opacity = this.colorSpace.getOpacity() & 0xFF;
        int alphaScale = opacity;
        int channels = this.colorSpace.getChannelCount() & 0xFFFF;
        int width = rect.getWidth();
        int srcDataOffset = 0;
        for (int y = yStart; y < yEnd; y++)
        {
            // Row y starts at rowStride * y in the destination, and column offsets start at xStart
            // * 5.
            int destDataOffset = rowStride * y + destWidthMinusX;
            for (int x = 0; x < width; x++)
            {
                byte c = srcPixels[srcDataOffset++];
                byte m = srcPixels[srcDataOffset++];
                byte y1 = srcPixels[srcDataOffset++];
                byte k = srcPixels[srcDataOffset++];
                byte a = (byte) opacity;
                if (channels > 4)
                {
                    a = (byte) ByteScale.scale(srcPixels[srcDataOffset++] & 0xFF, alphaScale);
                }

                byte destC = destPixels[destDataOffset];
                byte destM = destPixels[destDataOffset + 1];
                byte destY1 = destPixels[destDataOffset + 2];
                byte destK = destPixels[destDataOffset + 3];
                // A fully opaque source replaces the four colour bytes outright and skips the
                // weighted sum.
                if (a == (byte) 0xFF)
                {
                    destPixels[destDataOffset] = c;
                    destPixels[destDataOffset + 1] = m;
                    destPixels[destDataOffset + 2] = y1;
                    destPixels[destDataOffset + 3] = k;
                }
                else if (a == 0)
                { // Transparent source: keep the destination
                    destPixels[destDataOffset] = destC; // c
                    destPixels[destDataOffset + 1] = destM; // m
                    destPixels[destDataOffset + 2] = destY1; // y
                    destPixels[destDataOffset + 3] = destK; // k
                }
                else
                {
                    // Each channel becomes src*srcA/255 + dest*(255-srcA)/255 in integer division;
                    // for example src 200, dest 100 and alpha 128 give 100 + 49 = 149, and because
                    // the two weights sum to 255 the result stays within a byte.
                    int srcA = (a & 0xFF);
                    int dstA = 255 - srcA;

                    c = (byte) (((c & 0xFF) * srcA / 255) +
                              ((destC & 0xFF) * dstA / 255));
                    m = (byte) (((m & 0xFF) * srcA / 255) +
                              ((destM & 0xFF) * dstA / 255));
                    y1 = (byte) (((y1 & 0xFF) * srcA / 255) +
                               ((destY1 & 0xFF) * dstA / 255));
                    k = (byte) (((k & 0xFF) * srcA / 255) +
                              ((destK & 0xFF) * dstA / 255));

                    destPixels[destDataOffset] = c;
                    destPixels[destDataOffset + 1] = m;
                    destPixels[destDataOffset + 2] = y1;
                    destPixels[destDataOffset + 3] = k;
                }
                destDataOffset += 5;
            }
        }
    }

    /**
     Same as decodeRow; the scale matrix is not used.
     */
    @Override
    public void decodeRowExtended(
            IntRectangle bounds, byte[] sourcePixels,
            Point2 sourceFrameRect, Point2 destFrameRect,
            PaintAttributes scaleMatrix
    )
    {
        decodeRow(bounds, sourcePixels, sourceFrameRect, destFrameRect);
    }
}
