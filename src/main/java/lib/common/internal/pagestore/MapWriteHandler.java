package lib.common.internal.pagestore;

import io.buffer.chunked.Chunk;
import app.functions.Function3;
import app.platform.runtime.sdk.internal.core.streams.GrowableMemoryStream;

/**
 * Adapter for ObjectArrayPageStore.writeRegion. The casts fix the argument order as file, chunk,
 * then stream, matching the generic parameters.
 */
final class MapWriteHandler extends Function3<MappedFile, Chunk, GrowableMemoryStream> {
        private ObjectArrayPageStore owner;

        MapWriteHandler(ObjectArrayPageStore owner){this.owner = owner;}

        @Override
        public final void apply(Object first, Object second, Object third)
        {
            MappedFile mappedFile = (MappedFile) first;
            Chunk chunk = (Chunk) second;
            GrowableMemoryStream stream = (GrowableMemoryStream) third;
            ObjectArrayPageStore.writeRegion(this.owner, mappedFile, chunk, stream);
        }

}
