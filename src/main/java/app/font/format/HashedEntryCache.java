package app.font.format;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.MemoryPointer;
import app.arrays.dynamic.NoOpSink;
import app.arrays.dynamic.UnsignedBytes;
import app.dex.util.access.TypeUtil;
import app.font2.FontLoader;
import app.geometry.core.ByteUtils;
import app.graphics.geometry.FontFamily;
import app.graphics.text.TextFont;
import app.mapping.GenericList;
import codec.buffer.slice.BufferSlice;
import crypto.legacy.DigestAccumulator;
import encoding.charset.CodePage;
import encoding.charset.TextBuilder;
import font.table2.ByteArrayData;
import font.table2.GlyphSource;
import font.table2.NamedFontEntry;

/**
 * stores processed fonts.
 */
public class HashedEntryCache implements Disposable2 {
    private FontLoader dictionary;
    private boolean disposed = false;

    /**
     * hash keys for tracking the processing of fonts.
     */
    private final GenericList<String> seenKeys;

    /**
     * gets a string version of the bytes provided.
     */
    private static String toHex(final byte[] bytes) {
        // Each byte becomes two hex characters, so a 16-byte digest gives a 32-character key.
        final TextBuilder sb = new TextBuilder(bytes.length << 1);
        for (final byte b : bytes) {
            sb.appendString(UnsignedBytes.formatHex(b, "x2"));
        }
        return sb.toString();
    }

    /**
     * creates an instance of the shared font cache.
     */
    public HashedEntryCache() {
        super();
        dictionary = new FontLoader();
        seenKeys = new GenericList<>();
    }

    /**
     * computes a hash of font data.
     * 
     * @param data
     *            the buffer to hash.
     */
    private static byte[] digest(final byte[] data) {
        return new DigestAccumulator().digest(data);
    }

    /**
     * add alternate font memory using data from memory.
     * 
     * @param fontData
     *            the raw bytes to send to the engine.
     */
    private void feedBytes(final byte[] fontData) {
        // The wrapper is released even when registration throws, so the pointer is only used
        // during addFontMemory.
        final BufferSlice unmanaged = BufferSlice.wrap(fontData);
        try {
            final MemoryPointer memPtr = new MemoryPointer(unmanaged);
            dictionary.addFontMemory(memPtr, fontData.length);
        } finally {
            unmanaged.release();
        }

    }

    /**
     * returns a font entry based on the register entry.
     * 
     * @return a faces that matches the provided entry.
     */
    public FontFamily findEntry(final TextFont cf) {
        final GlyphSource fnt = cf.getFont().getGlyphSource();
        String key = null;
        final NamedFontEntry ff = TypeUtil.castTo(fnt, NamedFontEntry.class);
        if (ff != null) {
            // Named fonts are keyed by a digest of the name encoded in the default code page, and
            // byte-backed fonts by a digest of their contents; any other source leaves the key
            // null.
            key = toHex(digest(CodePage.getDefault().encodeString(ff.getName())));
        } else {
            final ByteArrayData ff2 = TypeUtil.castTo(fnt, ByteArrayData.class);
            if (ff2 != null) {
                key = toHex(digest(ff2.getBytes()));
            }
        }

        if (seenKeys.lastIndexOf(key) < 0) {
            final NamedFontEntry ff3 = TypeUtil.castTo(fnt, NamedFontEntry.class);
            if (ff3 != null) {
                dictionary.addFontFile(ff3.getName());
            } else {
                final ByteArrayData ff4 = TypeUtil.castTo(fnt, ByteArrayData.class);
                if (ff4 != null) {
                    feedBytes(ff4.getBytes());
                }
                // The key is recorded after the bytes are fed, so a later call with the same data
                // skips feedBytes.
                seenKeys.add6(key);
            }
        }

        // Find the font by searching each family.
        final String f = cf.getFontName();
        for (final FontFamily s : dictionary.getFaces()) {
            // Names are compared with sameText and the first matching family wins; null is
            // returned when none matches.
            if (ByteUtils.sameText(s.getFamilyName(), f)) {
                return s;
            }
        }

        return null;
    }

    /** Releases all resources used by an instance of this class. */
    @Override
    public void dispose() {
        // A second dispose call does nothing, and the loader is dropped after being disposed.
        if (!disposed) {
            if (dictionary != null) {
                dictionary.dispose();
                dictionary = null;
            }
            disposed = true;
        }

        NoOpSink.consume(this);
    }
}
