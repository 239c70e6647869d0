/*
 * Collects content-stream operators in an in-memory paged buffer through a CosWriter, then writes
 * them out as a PDF stream object. The write* helpers only append formatted tokens to that buffer.
 * writeTo emits the stream dictionary with an indirect /Length, wraps the output in the object's
 * encryption stream and an optional compression filter, and copies the buffer through them. It
 * then writes the length object once the byte count is known. Subclasses add dictionary entries
 * through writeExtra and can change filtering by overriding createFilter.
 */
package app.pdf.acroform;

import app.dex.util.access.TypeUtil;
import app.exceptions.InvalidOperationException;
import app.graphics.text.Matrix2;
import app.io.streams.AsyncStream;

public class ContentStream extends PdfObject
{
    private final PagedByteStream buffer;
    private final CosWriter writer;
    /**
     * Recreated on every writeTo call; its value is only known after the body has been written, so
     * the dictionary holds a reference to it instead of a number.
     */
    private PdfInteger lengthRef;

    public ContentStream(EncryptionContext documentHandler)
    {
        super(documentHandler);

        buffer = new PagedByteStream();
        writer = new CosWriter(buffer);
    }

    /**
     * Formats the pattern with two arguments and then appends a space, so the next token written
     * to the buffer stays separate.
     */
    final void writeOperator(String str, String p0, String p1)
    {
        writer.writeFormattedLine(str, p0, p1);
        writer.writeSpace();
    }

    final void writeName(String value)
    {
        writer.writeToken(value);
    }

    @java.lang.Override
    public void writeTo(PdfWriter writer)
    {
        writer.beginObject(this);
        writer.writeDictStart();

        // A fresh length object per call, so writing the same stream twice does not reuse a value
        // set by an earlier pass.
        lengthRef = new PdfInteger(context);

        // Hook runs before /Length so subclass entries land inside the same dictionary.
        writeExtra(writer);
        writer.writeEntry("/Length", lengthRef.getReference());

        ImageFilter enc = createFilter();

        if (enc != null)
        {
            enc.writeDictionary(writer);
        }

        writer.writeDictEnd();
        writer.writeLine("stream");
        AsyncStream stream = writer.getOutput();
        EncryptionKey key = getObjectKey();

        // The key wraps the raw output first and the filter wraps that, so bytes written to the
        // outer stream pass through the filter before encryption.
        if (key != null)
        {
            stream = key.createStream(stream);
        }

        if (enc != null)
        {
            stream = enc.wrapStream(stream);
        }

        // The stored length is the outer stream's growth across the copy, measured before and
        // after the body is written.
        long writePos = stream.getLength();

        // CffProgram streams read straight from the paged buffer instead of taking a copied byte
        // array.
        if (TypeUtil.isInstance(stream, CffProgram.class))
        {
            CffProgram font = (CffProgram) stream;
            font.writeFrom(buffer, 0, (int) buffer.getLength());
        }
        else
        {
            stream.write(buffer.toByteArray(), 0, (int) buffer.getLength());
        }

        long length = stream.getLength() - writePos;
        writer.writeNewline();
        writer.writeString("endstream");
        writer.endObject();
        // Set only after endObject, so the length object is written after the stream object that
        // refers to it.
        lengthRef.setValue((int) length);
        lengthRef.writeTo(writer);
    }

    final void writeByte(byte value)
    {
        writer.writeByte(value);
    }

    final void writeString(String value)
    {
        writer.writeString(value);
    }

    final void writeBytes(byte[] value, int offset, int count)
    {
        writer.writeBytes(value, offset, count);
    }

    final void writeFloats(float[] floatArray)
    {
        writer.writeFloatArray(floatArray);
    }

    /**
     * Writes the rectangle, a space, the name, and a trailing space, ready for the following
     * operator.
     */
    final void writeResource(Matrix2 boundsRect, String resourceName)
    {
        writer.writeRect(boundsRect);
        writer.writeSpace();
        writer.writeString(resourceName);
        writer.writeSpace();
    }

    final AsyncStream getBuffer()
    {
        return buffer;
    }

    final void writeNameValue(String name, String value)
    {
        writer.writeLineEntry(name, value);
    }

    final void writeOperatorArgs(String value, String p0, String p1)
    {
        writer.writeFormattedEntry(value, p0, p1);
    }

    /**
     * Unlike most helpers here, no trailing space follows the Y value.
     */
    final void writePoint(app.graphics.geometry.PointF point)
    {
        writer.writeFloat(point.getX());
        writer.writeSpace();
        writer.writeFloat(point.getY());
    }

    public void writeRaw(String value)
    {
        writer.writeLine(value);
    }

    /**
     * Returns no filter when the document is encrypted or the buffer is under 200 bytes; for
     * example, a 150-byte buffer stays uncompressed whatever option is set. Otherwise compression
     * type 0 gives none, 1 run-length, 2 LZW and 3 Flate, and any other value throws.
     */
    ImageFilter createFilter()
    {
        ImageFilter result = null;

        if (context.isEncrypted())
        {
            return null;
        }

        if (buffer.getLength() < 200)
        {
            return null;
        }

        int num = context.getWriterOptions().getCompressionType();

        switch (num)
        {
            case 0:
            {
                result = null;
            }
            break;

            case 1:
            {
                result = new RunLengthFilter();
            }
            break;

            case 2:
            {
                result = new LzwEncoder2();
            }
            break;

            case 3:
            {
                result = new FlateFilterStream();
            }
            break;

            default:
            {
                throw new InvalidOperationException("Unknown text compression filter type.");
            }
        }

        return result;
    }

    /**
     * Empty by default; writeTo calls it right after the dictionary opens.
     */
    void writeExtra(PdfWriter writer)
    {
    }

    final void writeOperatorPair(String value, String p0)
    {
        writer.writeFormatted(value, p0);
        writer.writeSpace();
    }

    final CosWriter getOperators()
    {
        return writer;
    }

    final void writeNameOnly(String value)
    {
        writer.writeEscapedString(value);
    }
}
