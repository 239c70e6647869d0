package app.io.codec;

import app.io.streams.AsyncStream;

import java.util.zip.InflaterInputStream;

/**
 * Reads the decompressed bytes of an HTTP "deflate" body: a zlib stream (RFC 1950) whose Adler-32
 * checksum closes the data. Mode 1 decompresses.
 */
public class ChecksumException extends GzipStream {

    public ChecksumException(AsyncStream stream, int mode) {
        super(stream, new InflaterInputStream(stream.asInputStream()));
    }
}
