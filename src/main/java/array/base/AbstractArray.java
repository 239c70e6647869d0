package array.base;

import app.cache.policy.CacheSettings;
import io.buffer.chunked.ChunkedBuffer;
import app.arrays.dynamic.Copyable;
import app.runtime.core.collections.arrays.impl.dynamic.Disposable;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.array.view.ArrayView;
import array.view.ArrayAccess;
import app.mapping.Traversable;

/**
 * 数组的抽象基类，持有分配器与后备存储。
 */
public abstract class AbstractArray implements Copyable,
                                        Disposable
{
    //region Fields

    protected final CacheSettings allocator;

    protected final ChunkedBuffer storage;

    //endregion

    //region Constructors

    public AbstractArray(CacheSettings allocator, ChunkedBuffer storage) {
        // A null allocator falls back to the default, so this field is never null.
        this.allocator = allocator == null ? CacheSettings.createDefault() : allocator;
        // Storage is kept as given, and subclasses cast it to their own buffer type.
        this.storage = storage;
    }

    //endregion

    //region Properties

    /**
     * 设置后备存储的标志。
     *
     * @param value 标志值。
     */
    public final void setFlag(boolean value) {
        storage.backing.setMustReload(value);
    }//SetFlag

    /**
     * 获取数组的长度，以元素为个数进行计数。
     */
    public final int size() {
        return storage.size();
    }//Size

    //endregion

    //region Methods

    /**
     * 释放数组的后备存储。
     */
    @Override
    public final void dispose() {
        // Releases the storage and leaves the allocator field untouched.
        storage.dispose();
    }//Dispose

    /**
     * 设置后备存储的限制。
     *
     * @param newLimit 新的限制。
     */
    public final void setLimit(long newLimit) {
        // Acts on the storage's backing, the same as setFlag does.
        storage.backing.trimTo(newLimit);
    }//SetLimit

    /**
     * 将数组中一定范围的元素复制到另一个数组中。
     *
     * @param selfIndex 当前array内的复制起始元素索引。
     * @param destArray 要将元素复制到的目标数组。
     * @param destIndex 目标数组中开始存储副本的索引。
     * @param length    复制的元素数。
     */
    public abstract void copyTo(int selfIndex, ArrayAccess destArray, int destIndex, int length);

    /**
     * 返回此数组中一段范围的切片。
     *
     * @param offset 切片起始位置。
     * @param length 切片长度。
     * @param band   传递给后备存储的标志。
     * @return 此数组的切片。
     * @throws ArgumentOutOfRangeException 如果offset小于零或length小于零。
     * @throws ArgumentRangeException      如果offset+length超出当前数组末尾。
     */
    public final Traversable<ArrayView> slice(int offset, int length, boolean band) {
        // Checks run in this order, so a negative offset is reported before any length problem. An
        // empty slice (length 0) at offset == size() passes.
        if (offset < 0)
            throw new ArgumentOutOfRangeException("offset",
                "offset is less than the lower bound of current array.");

        if (length < 0)
            throw new ArgumentOutOfRangeException("count",
                "count is less than zero.");

        if (offset + length > size())
            throw new ArgumentRangeException("count",
                "count is greater than the number of elements from offset to the end of current array.");

        // band is passed unchanged to the storage's region iterator.
        return storage.regionIterator(offset, length, band);
    }//Slice

    /**
     * 从另一个数组中复制一定范围的元素到当前数组。
     *
     * @param selfIndex 当前array内的复制起始元素索引。
     * @param array     要从中复制元素的数组。
     * @param srcIndex  源数组中开始复制的索引。
     * @param length    复制的元素数。
     */
    public abstract void copyFrom(int selfIndex, ArrayAccess array, int srcIndex, int length);

    //endregion
}
