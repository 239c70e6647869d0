package xmlschema.model;

import app.files.stream.AsyncStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the replacement text of an external parsed entity: the text after its optional text
 * declaration, decoded in the encoding that declaration names (UTF-8 without one, UTF-16 after a
 * UTF-16 byte order mark).
 */
final class EntityLoader
{
    private static final Pattern TEXT_DECLARATION = Pattern.compile("^<\\?xml\\s[^?]*\\?>");

    private static final Pattern ENCODING = Pattern.compile("encoding\\s*=\\s*[\"']([A-Za-z][A-Za-z0-9._-]*)[\"']");

    private final String uri;

    private final AsyncStream stream;

    private String text;

    /**
     * The name table of the document is not needed to read plain replacement text.
     */
    EntityLoader(String uri, AsyncStream stream, RowInfo nameTable)
    {
        this.uri = uri;
        this.stream = stream;
    }

    /**
     * Reads the stream to its end; a missing stream gives empty text.
     *
     * @throws XmlException when the text declaration names an unknown encoding
     */
    EntityLoader load()
    {
        if (stream == null)
        {
            text = "";
            return this;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = stream.read(buffer, 0, buffer.length)) > 0)
        {
            bytes.write(buffer, 0, count);
        }
        byte[] data = bytes.toByteArray();
        int start = 0;
        Charset charset = Charset.forName("UTF-8");
        if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF)
        {
            charset = Charset.forName("UTF-16BE");
            start = 2;
        }
        else if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE)
        {
            charset = Charset.forName("UTF-16LE");
            start = 2;
        }
        else if (data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF)
        {
            start = 3;
        }
        String decoded = new String(data, start, data.length - start, charset);
        Matcher declaration = TEXT_DECLARATION.matcher(decoded);
        if (declaration.find())
        {
            Matcher encoding = ENCODING.matcher(declaration.group());
            if (start == 0 && encoding.find())
            {
                String name = encoding.group(1);
                if (!Charset.isSupported(name))
                {
                    throw new XmlException("Unknown encoding '" + name + "' in the entity " + uri + ".");
                }
                decoded = new String(data, Charset.forName(name));
                declaration = TEXT_DECLARATION.matcher(decoded);
            }
            decoded = declaration.find(0) ? decoded.substring(declaration.end()) : decoded;
        }
        text = decoded;
        return this;
    }

    String getText()
    {
        return text;
    }
}
