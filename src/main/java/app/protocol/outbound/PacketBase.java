package app.protocol.outbound;

import com.quanenix.product.runtime.system.core.binary.EndianBinaryWriter;
import lib.common.internal.writer.ResourceWriter;

// An outbound packet that reports its byte size and writes itself from the shared source.
public abstract class PacketBase {
    protected final ResourceWriter source;

    protected PacketBase(ResourceWriter resource) {
        source = resource;
    }

    /**
     * Total bytes this packet writes, including its leading size field and tag; write emits the
     * same count.
     */
    public abstract long getSize();

    public abstract void write(EndianBinaryWriter writer);
}
