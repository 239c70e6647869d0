package app.runtime.errors;

import app.array.ArgumentException2;
import app.array.ArgumentOutOfRangeException;
import app.array.ArrayCopier;
import app.array.Identity;
import app.array.MemoryAccessException;
import app.array.NullArgumentException;
import app.array.SystemArray;
import app.array.ViewBox;
import app.system.env.info.ProcessorInfo;
import keys.ArrayKey;
import keys.CacheKey;

/**
 * implements common functional decorator to read buffer bytes and provide access to component settings
 */
public class BufferCopier {
    /**
     * Copies the specified number of bytes from a source {@link ViewBox} to a destination array, beginning at a specified byte offset.
     *
     * @param source      The {@link ViewBox} buffer to read data from.
     * @param source_idx  The byte offset in source at which to begin reading.
     * @param destinition An array to receive the bytes.
     * @param dst_elsize  element size
     * @param dst_idx     An index in dest at which to begin writing.
     * @param length      The number of bytes to read from source and write to dest.
     */
    private static void copyChecked(  /**
             * source buffer
             */final ViewBox source,  /**
             * offset to start copy from
             */final int source_idx,  /**
     * destination buffer
     */ final Object destinition,  /**
             * element size
             */final int dst_elsize,  /**
             * element index to setup content
             */final int dst_idx,  /**
             * bytes count to copy
             */final int length) {
        /* error check if source is null or empty */
        if (null == source || source.isEmpty())
            /* NullArgumentException */
            throw new NullArgumentException("Destination cannot be null");
        /* error check if destination is null */
        if (null == destinition)
            /* NullArgumentException */
            throw new NullArgumentException("Source cannot be null");
        /* get store */
        final CacheKey culture = source.getKind();
        /* ensure that the store is an array key */
        if (!(culture instanceof ArrayKey))
            /* ArgumentOutOfRangeException */
            throw new ArgumentOutOfRangeException("invalid type of source", "source");
        /* download buffer generic info */
        final ArrayKey mem = (ArrayKey) culture;
        /* get objects */
        final SystemArray src = SystemArray.asVector(culture.getValue());
        // The destination may be any array type; dst_elsize turns its element index into a byte
        // offset.
        final SystemArray dest = SystemArray.asVector(destinition);
        /* error check */
        if (0 > length)
            /* ArgumentException2 */
            throw new ArgumentException2("length", "Non-negative number required.");
        // Written as a subtraction so the bound needs no addition. With a source length of 10 and
        // a length of 4, a source_idx of at most 6 passes.
        if (source_idx > src.getLength() - length)
            /* ArgumentException2 */
            throw new ArgumentException2("Source array was not long enough");
        // The source offset was checked above against the source length; this checks the
        // destination start.
        if (0 > dst_idx)
            /* ArgumentException2 */
            throw new ArgumentException2("destinationStartIndex", "Non-negative number required.");
        // With a destination length of 8 and a length of 5, dst_idx may be at most 3.
        if (dst_idx > dest.getLength() - length)
            /* ArgumentException2 */
            throw new ArgumentException2("Destination array was not long enough");
        /* check that the byte offset of the store fits the source */
        if (culture.getOffset() > (src.getLength() - length) * mem.elementSize())
            /* ArgumentException2 */
            throw new ArgumentException2("Source array was not long enough");
        /* initialize bytes to copy */
        final int destBytesIdx = dst_idx * dst_elsize;
        // With dst_idx 3 and dst_elsize 4 the write starts at byte 12. A length of 5 then copies
        // 20 bytes. For byte[] destinations both values equal the element counts. A range failure
        // inside the copier is rethrown as MemoryAccessException.
        final int destBytes = length * dst_elsize;
        /* copy bytes */
        try {
            /* use arrays collector */
            ArrayCopier.copy(src, source_idx, dest, destBytesIdx, destBytes);
        } catch (final ArgumentOutOfRangeException e) {
            /* throw forward exception */
            throw new MemoryAccessException("Cannot read. Address inaccessible");
        }
    }

    /**
     * copy bytes
     *
     * @param source      specifies an instance of memory store to copy
     * @param destinition array storage to receive the bytes
     * @param idx         destination offset to start copying
     * @param length      specifies an amount of elements to copy
     */
    public static void copyBytes(  /**
             * source buffer
             */final ViewBox source,  /**
             * destination buffer
             */final byte[] destinition,  /**
             * offset to start copy
             */final int idx,  /**
             * bytes to transfer
             */ final int length) {
        /* error check if source or its store is null */
        if (null == source || null == source.getKind())
            /* NullArgumentException */
            throw new NullArgumentException();
        /* copy starting at the byte offset of the store */
        copyChecked(source, source.getKind().getOffset(), destinition, Byte.BYTES, idx, length);
    }

    /**
     * copy bytes from the memory store an Identity handle refers to
     *
     * @param source      handle of the memory store to copy
     * @param destinition array storage to receive the bytes
     * @param idx         destination offset to start copying
     * @param length      specifies an amount of elements to copy
     */
    public static void copy(final Identity source, final byte[] destinition, final int idx, final int length) {
        /* error check if source is null */
        if (null == source)
            /* NullArgumentException */
            throw new NullArgumentException();
        /* the same store seen through a ViewBox */
        copyBytes(new ViewBox(source.getKind()), destinition, idx, length);
    }

    /**
     * retrieves information about the processor.
     *
     * @return processor amount
     */
    public static int getProcessorCount() {
        // Queried on every call; nothing is cached here.
        return ProcessorInfo.getCount();
    }
}
