/*
 * Writes a payload as its sample count, a 32-bit integer, followed by its codec path, in that
 * order.
 */
package lib.internal.core.graphics.metafile.format.writers;

import app.dex.io.BinaryWriter;
import app.crypto.model.Payload;

public class ObjectWriter
{
    public static void writeObject(Payload payload, BinaryWriter bw)
    {
        bw.writeInt32(payload.getSampleCount());
        PathWriter.writePath(payload.getCodec(), bw);
    }
}
