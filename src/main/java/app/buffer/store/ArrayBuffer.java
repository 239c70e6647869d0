package app.buffer.store;

import app.mapping.Traversable;
import array.view.ArrayAccess;
import array.view.ArrayWrapper;
import app.cache.policy.CacheSettings;
import app.cursor.ResultCursor;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NullReferenceException;
import lib.common.internal.memory.MemoryScope;
import app.dex.io.PathUtil;
import array.base.AbstractArray;
import array.base.ObjectArray;
import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.ObjectChecks;
import app.util.locks.ClassSizeUtil;
import app.util.locks.ReflectUtil;
import app.buffer.view.BufferUtils;
import lib.common.geometry.IntRectangle;

import java.util.Iterator;

// Provides a memory buffer that can be resized while retaining data.
public class ArrayBuffer<T> extends BufferBase<T> implements ArrayAccess<T>
{
    // The buffer.
    private ArrayAccess<T> buffer;

    // The element type of the buffer.
    private Class<T> type;

    // The number of elements held by the buffer.
    private int chunkLength;

    // The target buffer layout.
    private final IntRectangle layout;

    /**
     * Decides whether an OutOfMemoryError on the first flat allocation is rethrown. After any
     * completed length change it is true.
     */
    private boolean recoverable;
    private final T defaultValue;

    public ArrayBuffer(Class<T> type, AppConfig notifier,
                       MemoryScope source, int chunkLength, boolean recoverable,
                       T defaultValue)
    {
        this(type, notifier, source, recoverable, defaultValue);
        this.type = type;
        this.chunkLength = chunkLength;
    }

    /**
     * normalize() runs on the caller's rectangle, so the caller's object is changed too. Its area
     * becomes chunkLength, e.g. 640 x 480 gives 307200.
     */
    public ArrayBuffer(Class<T> type, AppConfig notifier,
                       MemoryScope source, IntRectangle layout, boolean recoverable,
                       T defaultValue)
    {
        this(type, notifier, source, recoverable, defaultValue);
        layout.normalize();
        this.chunkLength = layout.getWidth() * layout.getHeight();
        // The fields are written into this instance's own rectangle, which the private constructor
        // has already created, rather than keeping the caller's reference.
        layout.copyTo(this.layout);
    }

    private ArrayBuffer(Class<T> type, AppConfig notifier,
                        MemoryScope source, boolean recoverable, T defaultValue)
    {
        super(notifier, source);

        this.layout = new IntRectangle();
        this.type = type;
        this.recoverable = recoverable;
        this.defaultValue = defaultValue;
    }

    /**
     * Sizes the cache to the layout: options becomes chunkLength elements when they fit, or else
     * the fitting element count rounded down to whole rows. Example: options 1000, element size 4
     * gives 250 elements, and width 30 gives 8 rows, so 8 * 30 * 4 = 960.
     */
    private CacheSettings createStorage(Class<T> type, long maxAge)
    {
        CacheSettings cacheSettings = CacheSettings.createDefault();
        cacheSettings.setName(PathUtil.defaultName());
        cacheSettings.setMaxAge(maxAge);

        // Without a positive width and height, the default options stay as they are.
        if (layout.getWidth() > 0 && layout.getHeight() > 0)
        {
            int chunkSize = ClassSizeUtil.sizeOf(type);
            int overflowValue = cacheSettings.getOptions() / chunkSize;

            if (chunkLength < overflowValue)
            {
                cacheSettings.setOptions(chunkLength * chunkSize);
            }
            else
            {
                // Align buffer size to width.
                cacheSettings.setOptions((overflowValue / layout.getWidth())
                                         * layout.getWidth() * chunkSize);
            }
        }

        return cacheSettings;
    }

    @Override
    public boolean isFlat() {
        // Reads the field once, so the null check and the call see the same reference.
        final ArrayAccess<T> b = buffer;
        return (b != null && b.isFlat());
    }

    /**
     * Frees resources associated with this component.
     */
    @Override
    protected final void onDispose()
    {
        BufferUtils.disposeBuffer(buffer);
        // Cleared after disposal so that later use of the buffer fails instead of reaching
        // disposed storage.
        buffer = null;

        super.onDispose();
    }

    /**
     * Gets the underlying array buffer.
     */
    @Override
    public Object getArray() {
        // This and the other pass-through accessors throw NullPointerException before the first
        // length change and after disposal.
        return buffer.getArray();
    }

    /**
     * Gets the layout of the underlying buffer.
     */
    @Override
    public AbstractArray getLayout() {
        return buffer.getLayout();
    }

    /**
     * Returns the buffer as an `ArrayAccess<T>` object.
     */
    public final ArrayAccess<T> getBuffer()
    {
        return buffer;
    }

    /**
     * The buffer as an array access, as getBuffer gives it.
     */
    public final ArrayAccess<T> asArray()
    {
        return getBuffer();
    }

    /**
     * Returns a proxy that can be used to iterate over the chunks of the buffer.
     * @param readOnly A value indicating whether the chunks are only read.
     */
    public final Traversable<Chunk<T>> chunks(boolean readOnly)
    {
        // Covers chunkLength elements with full chunks. This throws if chunkLength exceeds the
        // current buffer length.
        return chunksInRange(0, chunkLength, readOnly, true);
    }

    /**
     * Returns a proxy that can be used to iterate over a subset of the chunks in the buffer.
     * @param offset The offset from the beginning of the buffer.
     * @param count The number of elements to include in the result.
     * @param readOnly A value indicating whether the chunks are only read.
     */
    public final Traversable<Chunk<T>> chunksInRange(
            int offset,
            int count,
            boolean readOnly,
            boolean fullChunk)
    {
        ArrayAccess<T> b = buffer;

        if (b == null)
        {
            throw new NullReferenceException("Internal buffer is empty");
        }

        if (offset < 0)
        {
            throw new ArgumentOutOfRangeException(
                    "offset",
                    "offset is less than the lower bound of the buffer.");
        }

        if (count < 0)
        {
            throw new ArgumentOutOfRangeException("count", "count is less than zero.");
        }

        if (offset + count > b.length())
        {
            throw new ArgumentRangeException(
                    "count",
                    "count is greater than the number of elements from offset to the end of the buffer.");
        }

        return new ResultCursor<>(
                type,
                buffer,
                layout,
                offset,
                count,
                readOnly,
                fullChunk);
    }

    /**
     * Gets an enumerator that can be used enumerate elements of the buffer.
     */
    @Override
    public final Iterator<T> iterator()
    {
        return buffer.iterator();
    }

    /**
     * Called when the length of the buffer is updated.
     * @param oldLength The previous length of the buffer.
     * @param newLength The new length of the buffer.
     */
    @Override
    protected final void onLengthChanged(long oldLength, long newLength)
    {
        // A value of zero or less asks for a flat in-memory array of chunkLength elements. A
        // positive value that changes selects cached storage bounded by that value.
        if (newLength <= 0)
        {
            if (buffer == null || !buffer.isFlat())
            {
                try
                {
                    // When replacing a non-flat buffer, its first chunkLength elements are copied
                    // over before it is disposed.
                    ArrayWrapper<T> newBuffer = ArrayWrapper.newArray(type, chunkLength);

                    if (buffer != null)
                    {
                        BufferUtils.copyPrefix(
                                buffer,
                                newBuffer,
                                chunkLength);
                        BufferUtils.disposeBuffer(buffer);
                    }
                    else if (!ObjectChecks.isEqual(defaultValue, ReflectUtil.getInstance(type)))
                    {
                        for (int i = 0; i < chunkLength; i++)
                        {
                            newBuffer.set(i, defaultValue);
                        }
                    }

                    buffer = newBuffer;
                }
                catch (OutOfMemoryError ignored)
                {
                    // On running out of memory, the existing buffer is kept with an unlimited
                    // limit, or cached storage with an unlimited maximum age is created.
                    if (!recoverable)
                    {
                        throw ignored;
                    }

                    AbstractArray cachedArray;

                    if (buffer != null)
                    {
                        cachedArray = (AbstractArray)buffer;
                        cachedArray.setLimit(Long.MAX_VALUE);
                    }
                    else
                    {
                        cachedArray = new ObjectArray<>(
                                type,
                                chunkLength,
                                defaultValue,
                                createStorage(type, Long.MAX_VALUE));
                        buffer = (ArrayAccess<T>)cachedArray;
                    }

                    cachedArray.setFlag(true);
                }
            }
        }
        else if (newLength != oldLength)
        {
            // Switching from flat to cached: the new storage's maximum age is the new value, and
            // the first chunkLength elements are carried over.
            if (buffer != null && buffer.isFlat())
            {
                ObjectArray<T> newBuffer = new ObjectArray<>(
                        type,
                        chunkLength,
                        defaultValue,
                        createStorage(type, newLength));

                BufferUtils.copyPrefix(
                        buffer,
                        newBuffer,
                        chunkLength);

                buffer = newBuffer;
            }
            else
            {
                if (buffer != null)
                {
                    // A non-flat buffer only has its limit updated. Equal positive values skip
                    // this branch entirely.
                    AbstractArray cachedArray = (AbstractArray)buffer;
                    cachedArray.setLimit(newLength);
                    cachedArray.setFlag(false);
                }
                else
                {
                    ObjectArray<T> newBuffer = new ObjectArray<>(
                            type,
                            chunkLength,
                            defaultValue,
                            createStorage(type, newLength));

                    buffer = newBuffer;
                }
            }
        }

        // From now on, running out of memory falls back to cached storage.
        recoverable = true;
    }

    public IntRectangle getLayout2() {
        return layout;
    }

    @Override
    public final int length() {
        return buffer.length();
    }

    @Override
    public final T get(int index) {
        return buffer.get(index);
    }

    @Override
    public final void set(int index, Object value) {
        buffer.set(index, (T) value);
    }
}
