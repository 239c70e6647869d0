package app.cache.session;

import app.array.BaseSpan;
import app.collections.ChunkBase;

/**
 * Checks the server's certificate chain as a whole and tells the result.
 */
public abstract class BlockCipherCore extends BaseSpan {
    public abstract PdfDocumentContext createContext(ChunkBase certificates);
}
