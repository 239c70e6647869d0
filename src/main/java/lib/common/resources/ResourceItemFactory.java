/*
 * Turns the bytes at a stream's position into a KeyedElement. It asks each registered CurveSource
 * whether it recognizes them and lets the first match resolve them. findSource probes through one
 * OffsetStream wrapper and readElement reads through a fresh one, and both are closed afterwards.
 * The static registry is filled once during class initialization, and its order sets which source
 * wins.
 */
package lib.common.resources;

import lib.common.geometry.OffsetStream;
import app.chunk.ChunkDecoder;
import app.chunk.FlagChunkReader;
import app.chunk.HeaderChunkReader;
import app.chunk.IntChunkReader;
import app.chunk.LayerFormatReader;
import app.chunk.ListChunkReader;
import app.chunk.PathFormatReader;
import app.chunk.TextChunkReader;
import app.chunk.TextFormatReader;
import app.mapping.GenericList;
import app.io.streams.AsyncStream;

public final class ResourceItemFactory {
    private static final GenericList<CurveSource> sources = new GenericList<>();

    private static CurveSource findSource(AsyncStream stream) {
        OffsetStream s = new OffsetStream(stream);
        try {
            // Probe the registered sources, the last registered one first
            for (int i = sources.size() - 1; i >= 0; i--) {
                CurveSource source = sources.getItem(i);
                // Rewinding before each probe gives every source the same starting bytes, however
                // much an earlier probe read.
                s.rewind();
                if (source.matches(s)) {
                    s.rewind();
                    return source;
                }
            }
            s.rewind();
            return null;
        } finally {
            s.close();
        }
    }

    public static KeyedElement readElement(AsyncStream stream) {
        CurveSource source = findSource(stream);
        // No source matched, so the caller gets null instead of an element.
        if (source == null) {
            return null;
        }
        OffsetStream s = new OffsetStream(stream);
        try {
            return source.resolve(s);
        } finally {
            s.close();
        }
    }

    // The same lookup under the names the descriptor parsers call it by.

    public static KeyedElement create(AsyncStream stream) {
        return readElement(stream);
    }

    public static KeyedElement readItem(AsyncStream stream) {
        return readElement(stream);
    }

    static {
        // Added in this order, so ChunkDecoder is probed first and TextChunkReader last.
        sources.addItem(new TextChunkReader());
        sources.addItem(new PathFormatReader());
        sources.addItem(new LayerFormatReader());
        sources.addItem(new FlagChunkReader());
        sources.addItem(new IntChunkReader());
        sources.addItem(new HeaderChunkReader());
        sources.addItem(new ListChunkReader());
        sources.addItem(new TextFormatReader());
        sources.addItem(new ChunkDecoder());
    }
}
