/*
 * Keeps a fixed, lock-guarded list of PaintSource converters, filled once in the static block, and
 * picks one of them for a stream. convert passes the stream to convertInternal, which rewinds it,
 * wraps it in an OffsetStream and asks each converter in turn to render it, starting with the
 * newest registration. The first converter that accepts wins, and convert returns its getStyle
 * result, or null when none accepts. findById looks a converter up by its getTimeMillis value.
 */
package lib.common.geometry;

import app.io.streams.AsyncStream;
import app.io.streams.FileStream;
import app.buffer.view.RefCountedStream;
import app.buffer.view.StreamPool;
import app.exif.parser.ArchiveFormatProbe;
import app.exif.parser.BitmaskProbe;
import app.exif.parser.BufferFactory;
import app.exif.parser.CheckFactory;
import app.exif.parser.EmfLoaderDescriptor;
import app.exif.parser.ExtensionProbe;
import app.exif.parser.FlagFactory;
import app.exif.parser.HeaderProbe;
import app.exif.parser.PngFormatInfo;
import app.exif.parser.PngSignatureFormatInfo;
import app.exif.parser.ProbeFactory;
import app.exif.parser.ProbeLoaderDescriptor;
import app.exif.parser.SecondaryFormatInfo;
import app.exif.parser.SessionFactory;
import app.exif.parser.ShortHeaderLoaderDescriptor;
import app.exif.parser.SignatureProbe;
import app.exif.parser.TokenProbe;
import app.exif.parser.ValidityProbe;
import app.exif.parser.WmfLoaderDescriptor;
import java.util.ArrayList;
import java.util.List;

public final class ColorConverterRegistry {
    /**
     * Order matters here: convertInternal tries entries from the end, so later additions in the
     * static block take priority.
     */
    private static final List<PaintSource> converters = new ArrayList<PaintSource>();
    private static final Object lock = new Object();

    /**
     * Scans from the end but keeps overwriting result, so when several entries match, the
     * lowest-index match is returned; returns null when nothing matches.
     */
    public static PaintSource findById(long ticks) {
        synchronized (lock) {
            PaintSource result = null;
            for (int i = converters.size() - 1; i >= 0; i--) {
                PaintSource imageLoader = converters.get(i);
                if (imageLoader.getTimeMillis() == ticks) {
                    result = imageLoader;
                }
            }
            return result;
        }
    }

    private static PaintSource convertInternal(AsyncStream imageStream, PaintAttributes loadOptions, boolean checkForFilestream) {
        synchronized (lock) {
            // Nested under the global lock, so only one conversion runs at a time and the stream's
            // own lock is held for the whole probe.
            synchronized (RefCountedStream.findLock(imageStream, new Object())) {
                RefCountedStream[] outStream = new RefCountedStream[1];
                boolean wrapFound = RefCountedStream.findWrapper(imageStream, outStream);
                RefCountedStream refCountedStream = outStream[0];
                // An open file-backed stream is rewound before probing.
                if (wrapFound && (refCountedStream.getStream() instanceof FileStream) && !refCountedStream.isDisposed()) {
                    imageStream.setPosition(0L);
                }
                // Probing goes through this wrapper, which is rewound before each converter and
                // disposed when probing ends.
                OffsetStream imageStreamOffset = new OffsetStream(imageStream);
                try {
                    for (int i = converters.size() - 1; i >= 0; i--) {
                        PaintSource imageLoader = converters.get(i);
                        synchronized (imageStreamOffset.getValue()) {
                            imageStreamOffset.rewind();
                            // A true result means the converter accepted the stream, and the loop
                            // stops at the first acceptance.
                            if (imageLoader.render(imageStreamOffset, loadOptions)) {
                                return imageLoader;
                            }
                        }
                    }
                    return null;
                } finally {
                    synchronized (imageStreamOffset.getValue()) {
                        // When the wrapper does not own the stream and checkForFilestream is set,
                        // any ref-counted wrapper found is released back to StreamPool; this
                        // happens whether a converter matched or not.
                        if (!imageStreamOffset.isOwned() && checkForFilestream) {
                            RefCountedStream[] par3 = new RefCountedStream[1];
                            boolean wrapFound2 = RefCountedStream.findWrapper(imageStreamOffset, par3);
                            RefCountedStream refCountedStream2 = par3[0];
                            if (wrapFound2) {
                                StreamPool.getInstance().release(refCountedStream2);
                            }
                        }
                    }
                    // Rewinds and disposes the wrapper on every exit, including when a converter
                    // throws.
                    imageStreamOffset.rewind();
                    imageStreamOffset.dispose();
                }
            }
        }
    }

    public static Resolver convert(AsyncStream imageStream, PaintAttributes loadOptions, boolean checkForFilestream) {
        PaintSource image = convertInternal(imageStream, loadOptions, checkForFilestream);
        Resolver iPAddress = null;
        if (image != null) {
            iPAddress = image.getStyle();
        }
        return iPAddress;
    }

    // Static initialization block
    static {
        // Registration order sets priority: BitmaskProbe, added last, is tried first in
        // convertInternal, and SessionFactory is tried last.
        converters.add(new SessionFactory());
        converters.add(new WmfLoaderDescriptor());
        converters.add(new ArchiveFormatProbe());
        converters.add(new ValidityProbe());
        converters.add(new ProbeFactory());
        converters.add(new FlagFactory());
        converters.add(new HeaderProbe());
        converters.add(new SignatureProbe());
        converters.add(new ShortHeaderLoaderDescriptor());
        converters.add(new PngFormatInfo());
        converters.add(new SecondaryFormatInfo());
        converters.add(new EmfLoaderDescriptor());
        converters.add(new ProbeLoaderDescriptor());
        converters.add(new PngSignatureFormatInfo());
        converters.add(new ExtensionProbe());
        converters.add(new CheckFactory());
        converters.add(new BufferFactory());
        converters.add(new TokenProbe());
        converters.add(new BitmaskProbe());
    }
}
