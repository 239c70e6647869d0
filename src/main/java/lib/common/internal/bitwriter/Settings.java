package lib.common.internal.bitwriter;

import lib.common.geometry.OffsetStream;
import app.model.filter.ValueString;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Decodes the raw DEFLATE blocks that follow the position of the input stream. Input is read in
 * chunks; once the last block is decoded, the bytes read past its end are given back to the
 * stream, so a trailer that follows the data can be read from the stream next.
 */
final class Settings
{
    private final OffsetStream input;
    private final byte[] chunk = new byte[4096];
    private Inflater inflater;
    private boolean complete;

    Settings(final OffsetStream input)
    {
        this.input = input;
    }

    public void initialize()
    {
        this.inflater = new Inflater(true);
        this.complete = false;
    }

    /**
     * Decodes up to count bytes into buffer from offset and returns how many were written. It
     * stops early at the end of the last block or when the input runs out.
     */
    public int inflateBlock(final byte[] buffer, final int offset, final int count)
    {
        if (this.complete)
        {
            return 0;
        }
        int total = 0;
        try
        {
            while (total < count && !this.inflater.finished())
            {
                if (this.inflater.needsInput())
                {
                    final int read = this.input.read(this.chunk, 0, this.chunk.length);
                    if (read <= 0)
                    {
                        break;
                    }
                    this.inflater.setInput(this.chunk, 0, read);
                }
                final int written = this.inflater.inflate(buffer, offset + total, count - total);
                if (written == 0 && this.inflater.needsDictionary())
                {
                    throw new ValueString("Preset dictionary not supported.");
                }
                total += written;
            }
        }
        catch (final DataFormatException e)
        {
            throw new ValueString(e.getMessage());
        }
        if (this.inflater.finished() && !this.complete)
        {
            this.complete = true;
            final int unused = this.inflater.getRemaining();
            if (unused > 0)
            {
                this.input.seek(-unused, 1);
            }
            this.inflater.end();
        }
        return total;
    }

    public boolean isComplete()
    {
        return this.complete;
    }
}
