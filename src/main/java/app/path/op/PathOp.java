/*
 * Applies a chunk description, passed to equals as an Object array, to an image or bitmap target.
 * equals builds a ChunkHandler from the array's mode flag and payload, stamps a checksum on it,
 * and attaches it to the target together with an optional device flag. accept forwards to applyTo,
 * whose body is empty here.
 */
package app.path.op;

import app.arrays.dynamic.Maths;
import app.buffer.view.TargetBinder;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import lib.common.geometry.BaseImage;
import app.geometry.BitmapInfo;

public class PathOp extends ValueBase<PathOp>
{
    @Override
    public void accept(Object obj) {
        this.applyTo((PathOp) obj);
    }

    // Expects {target, mode flag, payload..., optional boolean at index 9}
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Object[])) {
            return false;
        }
        Object[] chunkData = TypeUtil.cast(other, Object[].class);
        // Arrays shorter than six entries leave every target untouched and still report true.
        if (chunkData == null || chunkData.length < 6) {
            return true;
        }
        ChunkHandler chunk = new ChunkHandler();
        Object flags = chunkData[1];
        chunk.mode = TypeUtil.castPrimitive(flags, boolean.class).booleanValue() ? 2 : 1;
        chunk.data = new Object[7];
        Object fieldRef = TypeUtil.checkedCast(chunk.data, Object[].class);
        // Copies at most seven payload entries starting at index 2. A ten-entry array fills all
        // seven slots from indices 2 to 8, while a six-entry array fills four and leaves three
        // null.
        System.arraycopy(chunkData, 2, fieldRef, 0, Maths.minInt(chunkData.length - 2, 7));
        boolean deviceOperation = false;
        if (chunkData.length >= 10 && TypeUtil.isInstance(chunkData[9], Boolean.class)) {
            deviceOperation = TypeUtil.castPrimitive(chunkData[9], boolean.class).booleanValue();
        }
        chunk.checksum = chunk.hashCode() ^ 0x126f101 ^ 0x3209a02 ^ 0x40bda04;
        Object target = chunkData[0];
        // Targets that are neither BaseImage nor BitmapInfo receive nothing, though true is still
        // returned.
        if (TypeUtil.isInstance(target, BaseImage.class)) {
            BaseImage image = (BaseImage) target;
            image.attachChunk(chunk);
            TargetBinder.notifyChanged(target);
            image.setFlag(deviceOperation);
        }
        else if (TypeUtil.isInstance(target, BitmapInfo.class)) {
            BitmapInfo bitmap = (BitmapInfo) target;
            bitmap.setValue(chunk);
            bitmap.setFilled(deviceOperation);
        }
        this.newInstance();
        this.newInstance();
        this.newInstance();
        this.newInstance();
        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object copy() {
        return this.newInstance();
    }

    public PathOp newInstance() {
        return new PathOp();
    }

    public void applyTo(PathOp other) {
    }
}
