package psd.header;

import app.io.streams.AsyncStream;
import app.mapping.GenericList;
import app.dex.util.access.TypeUtil;
import app.style.Label;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.EffectsDecoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.ByteArrayParser;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.ChunkParser;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.ProfileResourceReader;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.PtFlDecoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.RawBlobParser;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.ItemListParser;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.BinaryBlobReader;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.RawBlobReader;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.BlobReader;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.LayerSetParser;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.SectionParser;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.RawParser;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.DefaultParser;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.OptionalBlockHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.StreamBlockHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.DefaultBlockHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.DescriptorBlockHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.LengthPrefixedBlockHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.RawBlockHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.ResourceParser;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.SignedBlockFormatHandlerB;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.DescriptorParser;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.PayloadBlockHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.Lfx2Decoder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.SignedBlockFormatHandlerA;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.SizedBlobParser;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.ArrayBlockHandlerB;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.ArrayBlockHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.VersionedResourceParser;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.SignedBlockFormatHandlerC;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.BlobParser;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.CustomDescriptorReader;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.CmlsResourceReader;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.descriptors.ShortBlobParser;

public final class ResourceRegistry
{
    /**
     * The initial capacity of 35 matches the number of handlers added below.
     */
    private static final GenericList<RecordFilter> handlers = new GenericList<>(35);
    // used when no registered handler accepts the stream
    private static final OptionalBlockHandler fallbackHandler = new OptionalBlockHandler();

    /**
     * The add order here sets probe priority in reverse. Moving an entry changes which handler
     * claims a stream that several would accept.
     */
    static
    {

        ResourceRegistry.handlers.add(new ProfileResourceReader());
        ResourceRegistry.handlers.add(new LayerSetParser());
        ResourceRegistry.handlers.add(new SignedBlockFormatHandlerB());
        ResourceRegistry.handlers.add(new ByteArrayParser());
        ResourceRegistry.handlers.add(new DescriptorBlockHandler());
        ResourceRegistry.handlers.add(new ResourceParser());
        ResourceRegistry.handlers.add(new BlobParser());
        ResourceRegistry.handlers.add(new CustomDescriptorReader());
        ResourceRegistry.handlers.add(new BlobReader());
        ResourceRegistry.handlers.add(new ItemListParser());
        ResourceRegistry.handlers.add(new RawBlobParser());
        ResourceRegistry.handlers.add(new VersionedResourceParser());
        ResourceRegistry.handlers.add(new SignedBlockFormatHandlerC());
        ResourceRegistry.handlers.add(new DescriptorParser());
        ResourceRegistry.handlers.add(new PayloadBlockHandler());
        ResourceRegistry.handlers.add(new Lfx2Decoder());
        ResourceRegistry.handlers.add(new PtFlDecoder());
        ResourceRegistry.handlers.add(new SignedBlockFormatHandlerA());
        ResourceRegistry.handlers.add(new LengthPrefixedBlockHandler());
        ResourceRegistry.handlers.add(new SizedBlobParser());
        ResourceRegistry.handlers.add(new ArrayBlockHandlerB());
        ResourceRegistry.handlers.add(new RawBlockHandler());
        ResourceRegistry.handlers.add(new RawBlobReader());
        ResourceRegistry.handlers.add(new ArrayBlockHandler());
        ResourceRegistry.handlers.add(new ChunkParser());
        ResourceRegistry.handlers.add(new StreamBlockHandler());
        ResourceRegistry.handlers.add(new CustomDescriptorReader());
        ResourceRegistry.handlers.add(new CmlsResourceReader());
        ResourceRegistry.handlers.add(new BinaryBlobReader());
        ResourceRegistry.handlers.add(new ShortBlobParser());
        ResourceRegistry.handlers.add(new RawParser());
        ResourceRegistry.handlers.add(new SectionParser());
        ResourceRegistry.handlers.add(new EffectsDecoder());
        ResourceRegistry.handlers.add(new DefaultBlockHandler());
        ResourceRegistry.handlers.add(new DefaultParser());

    }

    private static RecordFilter findHandler(AsyncStream source, int version)
    {
        RecordFilter found;
        OffsetStream stream = new OffsetStream(source);

        try
        {
            found = null;

            // later registrations take precedence
            for(int index = ResourceRegistry.handlers.size() - 1; index >= 0; --index)
            {
                RecordFilter candidate = ResourceRegistry.handlers.get(index);
                // Each candidate must see the stream from its start. Without this, bytes read by a
                // failed probe would shift where the next probe begins.
                stream.rewind();
                if (candidate.matches(stream, version))
                {
                    found = candidate;
                    break;
                }
            }

            // Rewinding after the loop means the probe wrapper is closed in the same position
            // whether a handler matched or none did.
            stream.rewind();
        }
        finally
        {
            stream.close();
        }

        // The result is never null. A stream that no registered handler matches goes to the
        // fallback handler.
        return found == null ? ResourceRegistry.fallbackHandler : found;
    }

    public static void removeEffectsDecoder()
    {
        new Label();
        int count = ResourceRegistry.handlers.size();

        // Only the first EffectsDecoder is removed. The break is required because count was taken
        // before removeAt shifted the list, and the loop would otherwise run past its end.
        for(int index = 0; index < count; ++index)
        {
            if (TypeUtil.isInstance(ResourceRegistry.handlers.get(index), EffectsDecoder.class))
            {
                ResourceRegistry.handlers.removeAt(index);
                break;
            }
        }

    }

    /**
     * At most one EffectsDecoder is removed, and the method returns right after that removal. If
     * none is registered, the list is left unchanged.
     */
    public static void removeEffectsDecoderFor(Label label)
    {
        int index = 0;

        while(true)
        {
            if (index < ResourceRegistry.handlers.size())
            {
                if (!TypeUtil.isInstance(ResourceRegistry.handlers.get(index), EffectsDecoder.class))
                {
                    ++index;
                    continue;
                }

                ResourceRegistry.handlers.removeAt(index);
            }

            return;
        }
    }

    public static ImageResource readResource(AsyncStream source, int version)
    {
        RecordFilter handler = findHandler(source, version);
        ImageResource resource;
        if (handler != null)
        {
            // Reading uses a new wrapper over the same source as the one findHandler probed. It is
            // closed even if readImage throws.
            OffsetStream stream = new OffsetStream(source);

            try
            {
                resource = handler.readImage(stream, version);
            }
            finally
            {
                stream.close();
            }
        }
        else
            resource = null;

        return resource;
    }
}
