package xmlschema.model;

import app.array.NotSupportedException;
import app.array.text.CodePageEncoding;
import app.files.stream.AsyncStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The bytes of an XML document and the encoding they are written in, as a byte order mark or the
 * encoding of the XML declaration tells it. The bytes read to find it are served again, except a
 * byte order mark.
 */
final class ReaderState extends AsyncStream
{
    /** The encoding of a document that names none: UTF-8. */
    static final CodePageEncoding NODE_TYPE_NAMES = CodePageEncoding.getUtf8UnmarkedEncoding();

    private static final Pattern ENCODING = Pattern.compile("encoding\\s*=\\s*[\"']([A-Za-z][A-Za-z0-9._-]*)[\"']");

    private final AsyncStream input;

    private final byte[] head = new byte[1024];

    private int headStart;

    private int headLength;

    private long position;

    private CodePageEncoding encoding;

    ReaderState(AsyncStream input)
    {
        this.input = input;
        headLength = fill(0, 4);
        if (startsWith(0xEF, 0xBB, 0xBF))
        {
            encoding = CodePageEncoding.getUtf8Encoding();
            headStart = 3;
        }
        else if (startsWith(0xFE, 0xFF))
        {
            encoding = CodePageEncoding.getBigEndianUnicodeEncoding();
            headStart = 2;
        }
        else if (startsWith(0xFF, 0xFE))
        {
            encoding = CodePageEncoding.getUnicodeEncoding();
            headStart = 2;
        }
        else if (startsWith(0x3C, 0x00, 0x3F, 0x00))
        {
            encoding = CodePageEncoding.getUnicodeEncoding();
        }
        else if (startsWith(0x00, 0x3C, 0x00, 0x3F))
        {
            encoding = CodePageEncoding.getBigEndianUnicodeEncoding();
        }
        else if (startsWith(0x3C, 0x3F, 0x78, 0x6D))
        {
            // Reads on to the end of the XML declaration, which names the encoding if any.
            while (headLength < head.length && indexOfEnd() < 0)
            {
                int count = fill(headLength, head.length - headLength);
                if (count == 0)
                {
                    break;
                }
                headLength += count;
            }
            int end = indexOfEnd();
            String declaration = new String(head, 0, end < 0 ? headLength : end, StandardCharsets.ISO_8859_1);
            Matcher m = ENCODING.matcher(declaration);
            if (m.find())
            {
                encoding = CodePageEncoding.getEncoding(m.group(1));
            }
        }
    }

    /**
     * The encoding the document names; null when it names none.
     */
    CodePageEncoding getEncoding()
    {
        return encoding;
    }

    private int fill(int offset, int count)
    {
        int total = 0;
        while (total < count)
        {
            int n = input.read(head, offset + total, count - total);
            if (n <= 0)
            {
                break;
            }
            total += n;
        }
        return total;
    }

    private boolean startsWith(int... bytes)
    {
        if (headLength < bytes.length)
        {
            return false;
        }
        for (int i = 0; i < bytes.length; i++)
        {
            if ((head[i] & 0xFF) != bytes[i])
            {
                return false;
            }
        }
        return true;
    }

    private int indexOfEnd()
    {
        for (int i = 1; i < headLength; i++)
        {
            if (head[i - 1] == '?' && head[i] == '>')
            {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int count)
    {
        int n;
        if (headStart < headLength)
        {
            n = Math.min(count, headLength - headStart);
            System.arraycopy(head, headStart, buffer, offset, n);
            headStart += n;
        }
        else
        {
            n = input.read(buffer, offset, count);
        }
        if (n > 0)
        {
            position += n;
        }
        return n;
    }

    @Override
    public void close()
    {
        input.close();
        super.close();
    }

    @Override
    public boolean canRead()
    {
        return true;
    }

    @Override
    public boolean canSeek()
    {
        return false;
    }

    @Override
    public boolean canWrite()
    {
        return false;
    }

    @Override
    public long getPosition()
    {
        return position;
    }

    @Override
    public void setPosition(long value)
    {
        throw new NotSupportedException();
    }

    @Override
    public long seek(long offset, int origin)
    {
        throw new NotSupportedException();
    }

    @Override
    public long getLength()
    {
        throw new NotSupportedException();
    }

    @Override
    public void setLength(long value)
    {
        throw new NotSupportedException();
    }

    @Override
    public void flush()
    {
    }

    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        throw new NotSupportedException();
    }
}
