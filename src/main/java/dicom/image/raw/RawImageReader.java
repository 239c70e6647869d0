/*
 * Draws one frame of an EmfImage into a caller's buffer. The constructor decodes the requested
 * frame's page through the image's decoder and records its samples per pixel and bits allocated.
 * drawShape later uses those two values to choose a pixel decoder and runs it to fill the buffer.
 * onDispose releases the innermost decoder when it is disposable. getTransform and applyTo only
 * throw.
 */
package dicom.image.raw;

import app.codec.exception.ParseException2;
import app.dex.util.access.TypeUtil;
import app.exceptions.NotImplementedException;
import lib.common.geometry.Disposable2;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ShapeMapper;
import app.imaging.core.lib.dicom.BitPackingWriter;
import dicom.reader.EmfImage;

/**
 * Provides raw image data.
 */
public class RawImageReader extends Disposable2 implements DrawingContext
{
    private final EmfImage stream;
    private int frameNumber;
    private int syntaxType;
    private int bitDepth;

    public RawImageReader(EmfImage emfImage, int frameNumber, PaintAttributes info)
    {
        stream = emfImage;
        this.frameNumber = frameNumber;

        // Prepares the decoder that provides image data.
        BitPackingWriter emf = emfImage.getDecoder();
        // The page for this frame is decoded here, before the samples-per-pixel and bits-allocated
        // values are copied into the fields that drawShape switches on.
        emf.getDecoder().decodePage(emfImage.getStream().getStream(), this.frameNumber, info);
        syntaxType = emf.getSamplesPerPixel();
        bitDepth = emf.getBitsAllocated();
    }

    @Override
    protected final void onDispose()
    {
        if (stream != null && stream.getDecoder() != null)
        {
            if (stream.getDecoder().getDecoder() != null)
            {
                // Only the innermost decoder is disposed, and only when it is a Disposable2; the
                // outer decoder and the image itself are left open.
                Disposable2 disp = TypeUtil.castTo(stream.getDecoder().getDecoder(), Disposable2.class);
                if (disp != null)
                {
                    disp.dispose();
                }
            }
        }
        super.onDispose();
    }

    @Override
    public void drawShape(IntRectangle bounds, ShapeMapper drawingBuffer)
    {
        // Chooses the appropriate pixel decoder for the image.
        PixelRegionDecoder pcm = null;
        // For example, 1 sample with 16 bits selects WindowedRenderer, while 3 samples with 16
        // bits matches no case, so pcm stays null and the exception below is thrown.
        switch (syntaxType)
        {
            case 1:
            {
                switch (bitDepth)
                {
                    case 8:
                        pcm = new PaletteRenderer(stream.getStream().getStream(), stream.getDecoder());
                        break;

                    case 16:
                        pcm = new WindowedRenderer(stream.getStream().getStream(), stream.getDecoder());
                        break;
                }
                break;
            }

            case 3:
            {
                if (bitDepth == 8)
                    pcm = new ColorRegionDecoder(stream.getStream().getStream(), stream.getDecoder());
                break;
            }
        }

        if (pcm == null)
            throw new ParseException2("Cannot read Dicom image.");

        // Decoding is serialized with any other code that locks the same sync root of the shared
        // image stream.
        synchronized (stream.getStream().getSyncRoot())
        {
            // Applies the pixel decoder on the image data.
            pcm.decode(stream, bounds, frameNumber, drawingBuffer);
        }
    }

    @Override
    public ImageSettings getTransform()
    {
        throw new NotImplementedException("Property RawDataSettings not implemented.");
    }

    @Override
    public void applyTo(IntRectangle area, ImageSettings rdi, PixelDecoder info)
    {
        throw new NotImplementedException("Method LoadRawData not implemented.");
    }

    @Override
    public boolean isDirty()
    {
        return false;
    }
}
