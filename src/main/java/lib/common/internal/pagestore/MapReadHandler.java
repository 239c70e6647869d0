package lib.common.internal.pagestore;

import io.buffer.chunked.Chunk;
import app.functions.Function3;

/**
 * Adapter that unpacks the three untyped arguments and hands them to
 * ObjectArrayPageStore.readPage for the stored owner.
 */
final class MapReadHandler extends Function3<MappedFile, Integer, Chunk> {
        private ObjectArrayPageStore owner;

        MapReadHandler(ObjectArrayPageStore owner){this.owner = owner;}

        @Override
        public final void apply(Object first, Object second, Object third)
        {
            MappedFile mappedFile = (MappedFile) first;
            Integer index = (Integer) second;
            Chunk chunk = (Chunk) third;
            ObjectArrayPageStore.readPage(this.owner, mappedFile, index, chunk);
        }

}
