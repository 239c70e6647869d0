/*
 * Pairs an entry name with its data stream; only the stream is exposed, through getData.
 */
package app.pak.reader;

import app.files.stream.AsyncStream;

public final class PakEntry
{
    public PakEntry(String name, AsyncStream data)
    {
        this.name = name;
        this.data = data;
    }

    private String name;

    private AsyncStream data;

    public final AsyncStream getData()
    {
        return data;
    }
}
