/*
 * Finds one named entry in a PAK archive read from a stream and returns its data as an in-memory
 * buffer. readEntry checks the header and walks the entry table in order, seeking over entries
 * that do not match. For the first match, readEntryData reads the stored bytes with readUpTo, and
 * copyStream passes them through a DeflateStream into a new buffer.
 */
package app.lib.core.internal.imaging.common.resources;

import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.SystemStrings;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import encoding.charset.CodePage;
import app.color.stream.DeflateStream;

import java.io.ByteArrayOutputStream;

public class PakReader {
    /**
     * Reads in chunks of at most 65536 bytes and stops early at end of stream, so the result can
     * be shorter than length; for example, 100000 takes a 65536-byte read and then a 34464-byte
     * read.
     */
    private static byte[] readUpTo(AsyncStream input, int length) {
        int chunk = Math.min(length, 65536);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
        int left = length;
        while (left > 0) {
            int readed = input.read(buf, 0, Math.min(left, buf.length));
            if (readed <= 0) {
                break;
            }
            out.write(buf, 0, readed);
            left -= readed;
        }
        return out.toByteArray();
    }

    /**
     * Rejects a negative or truncated entry, wraps the raw bytes in a buffer rewound to 0 as the
     * DeflateStream source, and rewinds the output so the caller reads from its start.
     */
    private static ByteBuffer2 readEntryData(AsyncStream input, int entryLength) {
        if (entryLength < 0) {
            throw new IllegalArgumentException("unknown format");
        }
        byte[] data = readUpTo(input, entryLength);
        if (data.length < entryLength) {
            throw new IllegalArgumentException("input stream length less then Count");
        }
        ByteBuffer2 sourceBuffer = new ByteBuffer2(data.length);
        sourceBuffer.write(data, 0, data.length);
        sourceBuffer.setPosition(0);
        ByteBuffer2 buffer = new ByteBuffer2(entryLength);
        try {
            copyStream(sourceBuffer, buffer);
        } finally {
            sourceBuffer.close();
        }
        buffer.setPosition(0);
        return buffer;
    }

    /**
     * Expects a 3-byte ASCII "PAK" tag, an 8-byte field and a 4-byte entry count, then for each
     * entry a 4-byte name length, the UTF-8 name, a 4-byte data length and the data; returns null
     * if no name matches.
     */
    public static NamedResource readEntry(AsyncStream input, String findFileName) {
        byte[] summOfBuf = new byte[3];
        input.read(summOfBuf, 0, summOfBuf.length);
        if (!SystemStrings.equalsString("PAK", CodePage.getASCII().decodeBytes(summOfBuf)))
            throw new IllegalArgumentException("unknown format");

        // The 8-byte header field is read but its value is not used.
        byte[] dword = new byte[8];
        input.read(dword, 0, dword.length);
        ByteConverter.readLongAlias(dword, 0);

        byte[] word = new byte[4];
        input.read(word, 0, word.length);
        int filesCount = ByteConverter.readIntAlias(word, 0);

        for (int i = 0; i < filesCount; ++i) {
            byte[] nameLengthWord = new byte[4];
            input.read(nameLengthWord, 0, nameLengthWord.length);
            int fileNameLength = ByteConverter.readIntAlias(nameLengthWord, 0);

            if (fileNameLength < 0) {
                throw new IllegalArgumentException("unknown format");
            }
            byte[] fileNameBuf = readUpTo(input, fileNameLength);
            String fileName = CodePage.getUTF8().decodeBytes(fileNameBuf);

            byte[] fileLengthWord = new byte[4];
            input.read(fileLengthWord, 0, fileLengthWord.length);
            int fileLength = ByteConverter.readIntAlias(fileLengthWord, 0);
            if (fileLength < 0) {
                throw new IllegalArgumentException("unknown format");
            }
            if (SystemStrings.equalsString(findFileName, fileName)) {
                ByteBuffer2 buffer = readEntryData(input, fileLength);
                return new NamedResource(fileName, buffer);
            } else {
                // Seeks by fileLength rather than reading the data of an entry that does not
                // match.
                input.seek(fileLength, 1);
            }
        }

        return null;
    }

    /**
     * Copies from a DeflateStream over from in 64 KiB blocks until a read returns zero or less;
     * the wrapper is closed even if a read or write throws.
     */
    private static void copyStream(AsyncStream from, AsyncStream to) {
        AsyncStream input = new DeflateStream(from, 1, true);
        try {
            byte[] buf = new byte[65536];
            while (true) {
                int readed = input.read(buf, 0, buf.length);
                if (readed <= 0)
                    break;
                to.write(buf, 0, readed);
            }
        }
        finally {
            input.close();
        }
    }
}
