/*
 * Picks a decoder for an image stream by sniffing its first bytes. readHeader classifies the
 * stream as mode 1 or mode 0, and the constructor maps that mode to a Jp2FileDecoder or an
 * AcceptPolicy. The constructor then makes sure the decoder's state has a sink and gives that sink
 * a new Rect whose right and top are zeroed. getStateFlags later reads those same bounds back
 * through the decoder state, and getDecoder exposes the chosen decoder.
 */
package app.imaging.codec;

import app.arrays.dynamic.SystemStrings;
import app.buffer.view.ArrayComparer;
import app.codec.stream.AcceptPolicy;
import app.codec.stream.Container2;
import app.codec.stream.DecodeContext;
import app.codec.stream.ImageDecoder2;
import app.codec.stream.Jp2FileDecoder;
import app.codec.stream.Rect;
import app.render.impl2.ErrorMessage;
import app.exceptions.ManagedException;
import app.io.streams.AsyncStream;

/**
 * This class implements a decoder for a decoding of jp2 image models.
 */
public class Jp2Decoder {
    private ImageDecoder2 decoder;
    /**
     * Holds the mode chosen by readHeader; it is 0 before detection, which is also the mode
     * readHeader reports for the SIG1 codestream prefix.
     */
    private int headerKind = 0;

    /**
     * Creates a <code>Jp2Decoder</code> object.
     */
    public Jp2Decoder(AsyncStream inputStream) {
        super();

        // readHeader returns the mode through a one-element array, so headerKind is boxed here and
        // read back afterwards.
        int[] kind = new int[] { headerKind };
        // Passing true makes an unrecognised header throw ManagedException rather than return
        // false, so construction fails instead of carrying on with mode 0.
        readHeader(inputStream, true, kind);
        headerKind = kind[0];
        switch (headerKind)
        {
        case 1:
            decoder = new Jp2FileDecoder();
            break;
        case 0:
            decoder = new AcceptPolicy();
            break;
        default:
            throw new ErrorMessage("No appropriative decoder for decoding found.");
        }
        // A sink is created only when the state has none, so an existing sink is kept, but its
        // bounds are replaced below either way.
        DecodeContext state = decoder.getState();
        if (state.getSink() == null) {
            state.setSink(new Container2());
        }

        state.getSink().setBounds(new Rect());
        Rect bounds = state.getSink().getBounds();
        bounds.setRight(0);
        bounds.setTop(0);
    }

    /**
     * Detects the stream format: a JP2 file signature sets mode 1, a raw J2K codestream sets mode 0.
     */
    public static boolean readHeader(AsyncStream stream, boolean format, int[] mode) {
        final byte[] JP2_SIG0= {
                (byte) 0x0d,
                (byte) 0x0a,
                (byte) 0x87,
                (byte) 0x0a
        };
        final byte[] JP2_SIG1= {
                (byte) 0xff,
                (byte) 0x4f,
                (byte) 0xff,
                (byte) 0x51
        };
        final byte[] JP2_SIG2= {
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x0c
        };
        // Starts at 0 so that the SIG1 match and the false return both leave mode 0.
        mode[0] = 0;

        // Rewinds before reading and again afterwards, so detection works from any stream position
        // and the chosen decoder starts at byte 0.
        stream.seek(0L, 0);
        byte[] header = new byte[12];
        stream.read(header, 0, header.length);
        stream.seek(0L, 0);

        // Only the first four header bytes are compared against the short signatures.
        byte[] scan = new byte[4];
        System.arraycopy(header, 0, scan, 0, scan.length);

        byte[] JP2_HEADER= {
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x0c,
                (byte) 0x6a,
                (byte) 0x50,
                (byte) 0x20,
                (byte) 0x20,
                (byte) 0x0d,
                (byte) 0x0a,
                (byte) 0x87,
                (byte) 0x0a

        };

        final String resource = SystemStrings.EMPTY;
        // A match of the full 12-byte header or of either four-byte file signature gives mode 1;
        // otherwise only the SIG1 prefix is accepted, keeping mode 0 and returning true.
        if (ArrayComparer.areEqual(header, JP2_HEADER) ||
                ArrayComparer.areEqual(scan, JP2_SIG0) ||
                ArrayComparer.areEqual(scan, JP2_SIG2)) {
            mode[0] = 1;
        } else if (!ArrayComparer.areEqual(scan, JP2_SIG1)) {
            // With format false a caller can probe a stream, where false means no known header
            // matched.
            if (format)
                throw new ManagedException("File header is invalid or is not supported. Supported jp2 and j2k headers.");
            return false;
        }

        return true;
    }

    /**
     * Returns the Rect installed by the constructor unless the sink's bounds have been replaced
     * since.
     */
    public Rect getStateFlags() {
        return decoder.getState().getSink().getBounds();
    }

    public ImageDecoder2 getDecoder() {
        return decoder;
    }
}
