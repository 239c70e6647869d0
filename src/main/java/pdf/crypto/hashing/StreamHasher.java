/*
 * Each line passed to feed is appended to an internal growable list, so arrival order is kept.
 */
package pdf.crypto.hashing;

import app.text.layout.TextLine;
import app.collections.GrowableList;

public final class StreamHasher
{
    private GrowableList engine = new GrowableList();

    public StreamHasher() {}

    public final void feed(final TextLine line) {
        engine.append(line);
    }
}
