/*
 * Scans a PAK stream for a named entry and returns that entry's data decompressed in memory. find
 * checks a three-byte ASCII header and skips an eight-byte field. It then walks entries laid out
 * as a four-byte name length, a UTF-8 name, a four-byte data length and the data, seeking past the
 * data of each entry that does not match. On a match, readEntryData copies the raw bytes into one
 * memory stream, and copyStream inflates them through DecompressingStream into a second stream.
 * The input stream is advanced but never closed here.
 */
package app.pak.reader;

import app.array.ByteUtils;
import app.array.StringUtil;
import app.array.text.CodePageEncoding;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;
import app.pak.internal.DecompressingStream;

import java.util.Arrays;

public class PakReader
{
    public static PakEntry find(AsyncStream stream, String entryName)
    {
        byte[] formatName = new byte[3];
        stream.read(formatName, 0, formatName.length);

        if (StringUtil.areEqual("PAK", CodePageEncoding.getAsciiEncoding().getString(formatName)) == false)
            throw new IllegalArgumentException("unknown format");

        byte[] bytes = new byte[8];
        stream.read(bytes, 0, bytes.length);
        ByteUtils.bytesToLong(bytes, 0);

        bytes = new byte[4];
        stream.read(bytes, 0, bytes.length);
        int entryCount = ByteUtils.bytesToInt(bytes, 0);

        // A zero or negative count skips the loop, so find returns null.
        for (int i = 0; i < entryCount; i++)
        {
            bytes = new byte[4];
            stream.read(bytes, 0, 4);
            int nameLength = ByteUtils.bytesToInt(bytes, 0);
            byte[] nameBytes = readBytes(stream, nameLength);
            String name = CodePageEncoding.getUtf8Encoding().getString(nameBytes);

            bytes = new byte[4];
            stream.read(bytes, 0, bytes.length);
            int entryLength = ByteUtils.bytesToInt(bytes, 0);
            if (entryLength < 0)
                throw new IllegalArgumentException("invalid entry length");

            // The first entry whose name matches wins, so a later entry with the same name is
            // never returned.
            if (StringUtil.areEqual(entryName, name))
            {
                ByteArrayStream entryStream = readEntryData(stream, entryLength);
                return new PakEntry(name, entryStream);
            }

            // skip the entry data relative to the current position
            stream.seek(entryLength, 1);
        }
        return null;
    }

    /**
     * Reads exactly length bytes, starting with a buffer of at most 64 KiB and doubling it, so a
     * large declared length is not allocated up front. For length 200000 the buffer grows 65536,
     * then 131072, then 200000. A zero length returns an empty array, and a stream that ends early
     * throws instead of returning a partial array.
     */
    private static byte[] readBytes(AsyncStream stream, int length)
    {
        if (length < 0)
            throw new IllegalArgumentException("invalid name length");

        byte[] result = new byte[Math.min(length, 65536)];
        int total = 0;
        while (total < length)
        {
            if (total == result.length)
                result = Arrays.copyOf(result, (int) Math.min((long) length, (long) result.length * 2));

            int readLength = stream.read(result, total, result.length - total);
            if (readLength <= 0)
                throw new IllegalArgumentException("input stream length less then Count");

            total += readLength;
        }
        return result;
    }

    /**
     * Copies exactly entryLength raw bytes into memory in chunks of at most 64 KiB, then
     * decompresses that copy into a second memory stream.
     */
    private static ByteArrayStream readEntryData(AsyncStream stream, int entryLength)
    {
        ByteArrayStream gzipStream = new ByteArrayStream(Math.min(entryLength, 65536));
        byte[] buffer = new byte[Math.min(entryLength, 65536)];

        // totalRead counts the bytes still owed. With entryLength 0 the first read asks for zero
        // bytes, and a return of zero or less then breaks instead of throwing.
        for (int totalRead = entryLength; ; )
        {
            int readLength = stream.read(buffer, 0, Math.min(totalRead, buffer.length));
            if (readLength <= 0)
            {
                if (totalRead <= 0)
                    break;

                throw new IllegalArgumentException("input stream length less then Count");
            }

            gzipStream.write(buffer, 0, readLength);
            totalRead -= readLength;
            if (totalRead <= 0)
                break;
        }

        // Rewinds so the decompressor reads the copied bytes from the start.
        gzipStream.setPosition(0L);

        ByteArrayStream dataStream = new ByteArrayStream(Math.min(entryLength, 65536));
        try
        {
            copyStream(gzipStream, dataStream);
        }
        finally
        {
            // Releases the raw copy whether or not decompression succeeded.
            gzipStream.close();
        }

        // Rewound so the PakEntry's reader sees the inflated bytes from the start.
        dataStream.setPosition(0L);
        return dataStream;
    }

    /**
     * Pulls from the decompressing wrapper in 64 KiB chunks until a read returns zero or less,
     * writing each chunk to destination as it arrives.
     */
    private static void copyStream(AsyncStream source, AsyncStream destination)
    {
        AsyncStream gzipStream = new DecompressingStream(source, 1, true);
        try
        {
            byte[] buffer = new byte[65536];

            for (; ; )
            {
                int readLength = gzipStream.read(buffer, 0, buffer.length);
                if (readLength <= 0)
                    break;

                destination.write(buffer, 0, readLength);
            }
        }
        finally
        {
            gzipStream.close();
        }
    }
}
