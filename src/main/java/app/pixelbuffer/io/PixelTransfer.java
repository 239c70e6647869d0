/*
 * Moves rectangular blocks of 32-bit pixels between callers and one backing store: an int buffer,
 * a byte buffer holding four bytes per pixel, or a seekable stream with the same byte layout.
 * Reads go through decodeRegion, which cuts large boxes into horizontal strips and passes each to
 * decodeTile. decodeTile fills a temporary pixel buffer, optionally remaps it through the color
 * map, then gives each chunk to a ShapeMapper. encodeRegion writes caller colors back the same
 * way. Failures come back as TransferError objects, or are thrown at once when throwOnError is
 * set.
 */
package app.pixelbuffer.io;

import app.dex.util.access.TypeUtil;
import array.view.ArrayAccess;
import array.view.ArrayWrapper;
import app.exceptions.NotImplementedException;
import lib.common.internal.memory.AllocatorFactory;
import lib.common.internal.memory.MemoryScope;
import app.buffer.store.ArrayBuffer;
import app.buffer.store.Chunk;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.Maths;
import app.buffer.view.BufferUtils;
import app.buffer.view.ByteCodec;
import app.buffer.view.CachedLookupView;
import app.codec.exception.BaseFormatException;
import lib.common.geometry.BaseImage;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.ShapePath;
import app.mapping.Cursor2;
import app.mapping.GenericList;

/**
 * All three stores use the same row-major layout with a stride of width pixels, so pixel (x, y)
 * sits at index y*width+x, or at byte offset (y*width+x)*4.
 */
public final class PixelTransfer
{
    /**
     * Image height in pixels. encodeRegion passes it to BaseImage.checkPixelRectangle.
     */
    private final int height;
    /**
     * Image width in pixels and the row stride of every backing store.
     */
    private final int width;
    /**
     * When true, each TransferError throws from its constructor, so no error is ever returned to
     * the caller.
     */
    private final boolean throwOnError;

    /**
     * Pixel store of four bytes per pixel, read and written with ByteCodec. It is used only when
     * intData is null.
     */
    private final ArrayBuffer<Byte> byteData;
    /**
     * Pixel store of one int per pixel. When it is not null, it is tried before byteData and the
     * stream.
     */
    private final ArrayBuffer<Integer> intData;
    /**
     * Stream store, used only when both intData and byteData are null. It is addressed in bytes
     * through seek.
     */
    private final OffsetStream randomAccess;

    /**
     * Optional color map. When it is not null, decodeTile replaces each decoded pixel with a value
     * looked up in it.
     */
    private final ShapePath colorMap;
    /**
     * Supplies the per-tile pixel buffers and the staging byte buffers for stream transfers.
     */
    private final MemoryScope allocator;
    /**
     * Takes all three stores without checking them. Any of them may be null, and the first
     * non-null one in the order intData, byteData, stream is the one used.
     */
    public PixelTransfer(boolean throwOnError, int sourceWidth, int sourceHeight,
                         ArrayBuffer<Byte> byteData, ArrayBuffer<Integer> intData, OffsetStream randomAccess, ShapePath colorMap, MemoryScope allocator)
    {
        this.throwOnError = throwOnError;
        height = sourceHeight;
        width = sourceWidth;
        this.byteData = byteData;
        this.intData = intData;
        this.randomAccess = randomAccess;
        this.colorMap = colorMap;
        this.allocator = allocator;
    }

    /**
     * Reads len bytes that start at row y of a stream whose rows are w pixels wide. It decodes
     * them as ints and writes them to pixelMap from index 0 upward, going through buffer in
     * pieces. Errors are returned in errorCallback[0].
     */
    private void loadLinear(ArrayAccess<Integer> pixelMap, ArrayAccess<Byte> buffer, int len, int y, int w, final TransferError[] errorCallback)
    {
        // Rounds the buffer length down to a multiple of four so that each piece holds whole
        // pixels. For example, a length of 10 gives (10/4)<<2 = 8.
        final int bufferSize = (buffer.length() / Integer.BYTES) << 2;
        if (bufferSize == 0)
        {
            // Code 0 makes raise() throw OutOfMemoryError.
            errorCallback[0] = new TransferError("The buffer allocated is too small to continue partial loading.", 0, throwOnError);
            return;
        }
        // Turns the row into a byte offset in long arithmetic. For example, with y=3 and w=100,
        // the offset is 300*4 = 1200.
        long streamIdx = ((long) y * w) << 2;
        int idx = 0;

        int remaining = len;
        while (remaining > 0)
        {
            //read the buffer len
            final int operationLen = Maths.minInt(remaining, bufferSize);

            // Seeks before every piece, because the stream may have been moved elsewhere between
            // calls.
            randomAccess.seek(streamIdx, 0);
            // A short read ends the load with code 1, which raise() turns into a
            // BaseFormatException.
            if (BufferUtils.readInto(randomAccess.getStream(), buffer, 0, operationLen) != operationLen)
            {
                errorCallback[0] = new TransferError("Cannot read the cached color data. Cannot continue execution.", 1, throwOnError);
                return;
            }
            streamIdx += operationLen;
            remaining -= operationLen;
            // Each group of four bytes in the piece becomes one pixel. idx continues across
            // pieces, so the pixels land contiguously.
            for (int bPtr = 0; bPtr < operationLen; bPtr += Integer.BYTES)
            {
                pixelMap.set(idx++, ByteCodec.readInt(buffer, bPtr));
            }
        }
    }

    /**
     * Reads h rows of len bytes each, stepping by the image width. The call sites pass the row
     * origin as x and the column origin as y, so row i starts at byte ((x+i)*width+y)*4.
     */
    private void loadRect(ArrayAccess<Integer> pixelMap, ArrayAccess<Byte> buffer, int len, int x, int y, int h, final TransferError[] errorCallback)
    {
        final int bufferSize = (buffer.length() / Integer.BYTES) << 2;
        if (bufferSize == 0)
        {
            errorCallback[0] = new TransferError("The buffer allocated is too small to continue partial loading.", 0, throwOnError);
            return;
        }

        int idx = 0;
        for (int i = 0; i < h; i++)
        {
            // For example, with x=2 (the row), y=5 (the column) and width=100, row i=1 starts at
            // (3*100+5)*4 = 1220.
            long streamIdx = ((long) (x + i) * this.width + y) << 2;

            int remaining = len;
            int operationLen = bufferSize;
            while (remaining > 0)
            {
                //read the buffer len
                operationLen = Maths.minInt(remaining, bufferSize);

                randomAccess.seek(streamIdx, 0);
                if (BufferUtils.readInto(randomAccess.getStream(), buffer, 0, operationLen) != operationLen)
                {
                    errorCallback[0] = new TransferError("Cannot read the cached color data. Cannot continue execution.", 1, throwOnError);
                    // Only this row's loop is left. The outer loop goes on to the next row, and
                    // the recorded error stays in the slot.
                    break;
                }
                streamIdx += operationLen;
                remaining -= operationLen;
                for (int bPtr = 0; bPtr < operationLen; bPtr += Integer.BYTES)
                {
                    pixelMap.set(idx++, ByteCodec.readInt(buffer, bPtr));
                }
            }
        }
    }

    /**
     * Fills a temporary buffer shaped like box from the active store, remaps it through colorMap,
     * and gives its chunks to mapper. The pixel buffer is always disposed before returning, and
     * the result is the first recorded error or null.
     */
    private TransferError decodeTile(IntRectangle box, ShapeMapper mapper)
    {
        // These locals hide the fields of the same name. Plain width and height mean the box size
        // here, while this.width is the image stride.
        final int width = box.getWidth(), height = box.getHeight();
        final int x0 = box.getX(), x1 = box.getMaxX(), y0 = box.getY(), y1 = box.getMaxY(), h = box.getHeight(), w = box.getWidth();

        TransferError error = null;

        // The tile buffer belongs to this method and is disposed in the outer finally.
        ArrayBuffer<Integer> pixelMap = allocator.newDefaultBuffer(Integer.TYPE, box);
        try
        {
            ArrayAccess<Integer> pixels = pixelMap.getBuffer();
            // A box that does not span full rows is not contiguous in the store, so it is copied
            // row by row. Full-width boxes take the single-block path below.
            if (x0 != 0 || x1 != this.width)
            {
                if (this.intData != null)
                {
                    // Copies width ints per row. The source moves on by the image width and the
                    // destination by the box width.
                    int dataPtr = y0 * this.width + x0;
                    int pixelPtr = 0;
                    for(int i = 0; i < h; i++)
                    {
                        BufferUtils.copyBufferToArray(this.intData, dataPtr, pixels, pixelPtr, width);
                        dataPtr += this.width;
                        pixelPtr += w;
                    }
                }
                else if (this.byteData != null)
                {
                    int pixelPtr = 0;
                    for (int i = 0; i < h; i++)
                    {
                        // Byte offset of row i's first pixel. For example, with y0=2, x0=4,
                        // width=10 and i=0, it is (20+4)*4 = 96.
                        int dataPtr = ((y0 + i) * this.width + x0) << 2;

                        for (int j = 0; j < width; j++)
                        {
                            pixels.set(pixelPtr++, ByteCodec.readInt(this.byteData, dataPtr));
                            dataPtr += Integer.BYTES;
                        }
                    }
                }
                else
                {
                    //chunk into the bytes
                    final int rectSize = w << 2;
                    //we need to load
                    try
                    {
                        // Staging buffer of one box row (w*4 bytes). loadRect reuses it for every
                        // row.
                        ArrayBuffer<Byte> bytes = allocator.newDefaultSizedBuffer(Byte.TYPE, rectSize);
                        try
                        {
                            final TransferError[] errorHandler = {null};
                            loadRect(pixels, bytes.getBuffer(), rectSize, y0, x0, h, errorHandler);
                            error = errorHandler[0];
                        }
                        finally
                        {
                            if (bytes != null) bytes.dispose();
                        }
                    }
                    catch (OutOfMemoryError ex)
                    {
                        //fall back to a plain heap array
                        byte[] heapBytes = (byte[]) AllocatorFactory.policyFor(0).newArray(Byte.TYPE, rectSize);
                        // The retry seeds the slot with any error already recorded, so an earlier
                        // failure is kept unless loadRect sets a new one.
                        final TransferError[] errorHandler = {error};
                        loadRect(pixels, ArrayWrapper.wrap(heapBytes), rectSize, y0, x0, h, errorHandler);
                        error = errorHandler[0];
                    }
                }
            }
            else
            {
                //we can just chunk this out
                if (this.intData != null)
                {
                    // Here x1 equals the image width, so the tile is h*x1 ints starting at y0*x1,
                    // copied in one call.
                    BufferUtils.copyBufferToArray(this.intData, y0 * x1, pixels, 0, h * x1);
                }
                else if (this.byteData != null)
                {
                    int dataPtr = y0 * this.width << 2;
                    for (int i = 0; i < h * x1; i++)
                    {
                        pixels.set(i, ByteCodec.readInt(this.byteData, dataPtr));
                        dataPtr += Integer.BYTES;
                    }
                }
                else
                {
                    // Stages the whole tile at once: box height times image width times four
                    // bytes, read starting at row y0.
                    final int bufferSize = height * this.width << 2;
                    try
                    {
                        ArrayBuffer<Byte> bytes = allocator.newDefaultSizedBuffer(Byte.TYPE, bufferSize);
                        try
                        {
                            final TransferError[] errorHandler = {null};
                            loadLinear(pixels, bytes.getBuffer(), bufferSize, y0, this.width, errorHandler);
                            error = errorHandler[0];
                        }
                        finally
                        {
                            if (bytes != null) bytes.dispose();
                        }
                    }
                    catch (OutOfMemoryError ex)
                    {
                        //fall back to a plain heap array
                        byte[] heapBytes = (byte[]) AllocatorFactory.policyFor(0).newArray(Byte.TYPE, bufferSize);
                        final TransferError[] errorHandler = {error};
                        loadLinear(pixels, ArrayWrapper.wrap(heapBytes), bufferSize, y0, this.width, errorHandler);
                        error = errorHandler[0];
                    }
                }
            }

            // Color mapping and mapper delivery happen only when loading succeeded. On error, the
            // mapper sees nothing from this tile.
            if (error == null)
            {
                //ok we need to map the colors
                if (colorMap != null)
                {
                    CachedLookupView cachedMaps = new CachedLookupView(colorMap);
                    int len = pixels.length();
                    for (int i = 0; i < len; i++)
                    {
                        // Each pixel value is looked up through the cached view, the result is
                        // used as an index into colorMap, and the entry found there overwrites the
                        // pixel in place.
                        pixels.set(i, colorMap.getTypeAt(cachedMaps.getPointCount(pixels.get(i))));
                    }
                }

                //hand every chunk to the mapper
                Cursor2<Chunk<Integer>> itr = pixelMap.chunks(true).iterator();
                try
                {
                    while (itr.hasNext())
                    {
                        Chunk<Integer> chunk = itr.next();

                        // The mapper gets a copy of the chunk layout, so it cannot change the
                        // buffer's own layout. It also gets the chunk's ints, its origin and its
                        // max corner.
                        mapper.map(chunk.layout.copy(), chunk.asInts(), chunk.layout.getLocation(),
                                new Point2(chunk.layout.getMaxX(), chunk.layout.getMaxY()));
                    }
                }
                finally
                {
                    // The cursor is disposed only when it implements Disposable2.
                    if (TypeUtil.isInstance(itr, Disposable2.class)) itr.dispose();
                }
            }
        }
        finally
        {
            if (pixelMap != null) pixelMap.dispose();
        }
        return error;
    }

    /**
     * Decodes box for mapper and returns the first tile error, or null. Boxes whose pixel or byte
     * count would not fit an int-indexed array are split into equal horizontal strips plus one
     * remainder strip.
     */
    public final TransferError decodeRegion(IntRectangle box, ShapeMapper mapper)
    {
        int pixelCount = box.getWidth() * box.getHeight();
        long arrayBytes = ((long) box.getWidth() * box.getHeight()) << 2;

        // The starting value of four is doubled before its first use, so any split has at least
        // eight strips, or h strips when h is smaller.
        int splitCount = Maths.minInt(4, box.getHeight());

        int h = box.getHeight();
        int w = box.getWidth();

        int rectHeight = h;

        boolean split = false;
        //keep splitting until a strip fits into an int indexed array
        while ((pixelCount < 0 || arrayBytes > Integer.MAX_VALUE))
        {
            // For example, with w=50000 and h=20001 the byte count is about 4.0e9, above
            // Integer.MAX_VALUE. splitCount becomes 8 and rectHeight 2500, which gives 5e8 bytes,
            // so the loop stops.
            splitCount = Maths.minInt(splitCount << 1, h);
            rectHeight = h / splitCount;
            pixelCount = w * rectHeight;
            arrayBytes = ((long) w * rectHeight) << 2;
            split = true;
        }

        GenericList<IntRectangle> shapes = new GenericList<>();
        if (split)
        {
            for (int i = 0; i < splitCount; i++)
            {
                //add this strip
                shapes.add(new IntRectangle(box.getMinX(), box.getMinY() + i * rectHeight, w, rectHeight));
            }
            // In that example the strips cover 8*2500 = 20000 rows, so one extra strip holds the
            // last 1 row.
            int shapePtr = rectHeight * splitCount;
            if((h - shapePtr) > 0) shapes.add(new IntRectangle(box.getMinX(), box.getMinY()+shapePtr, w, h-shapePtr));
        }
        else
        {
            shapes.add(box.copy());
        }

        TransferError error = null;
        GenericList.ListCursor itr = shapes.iterator();
        try
        {
            while (itr.hasNext())
            {
                IntRectangle nxt = (IntRectangle) itr.next();

                // Strips are decoded top to bottom. The first strip that returns an error stops
                // the loop, so later strips are skipped.
                error = decodeTile(nxt, mapper);

                if (error != null) break;
            }
        }
        catch (Throwable ex)
        {
            // When an exception is thrown, the cursor is disposed only if it implements
            // Disposable2, and the exception is rethrown unchanged.
            if (itr instanceof Disposable2) itr.dispose();
            throw ex;
        }
        itr.dispose();
        return error;
    }

    /**
     * Writes len bytes taken from colors to the stream at row y, with rows w pixels wide. Each
     * piece is encoded into buffer, then seeked to and written. Only a buffer too small to hold
     * one pixel is reported as an error.
     */
    private void saveLinear(int[] colors, ArrayAccess<Byte> buffer, int len, int y, int w, final TransferError[] errorHandler)
    {
        final int bufferSize = (buffer.length() / Integer.BYTES) << 2;
        if (bufferSize == 0)
        {
            errorHandler[0] = new TransferError("The buffer allocated is too small to continue partial saving.", 0, throwOnError);
            return;
        }
        long streamIdx = ((long) y * w) << 2;
        int idx = 0;

        int remaining = len;
        while (remaining > 0)
        {
            final int operationLen = Maths.minInt(bufferSize, remaining);
            // colors is read from index 0 onward across pieces, so it must hold at least len/4
            // values.
            for (int bPtr = 0; bPtr < operationLen; bPtr += Integer.BYTES)
            {
                ByteCodec.writeInt(colors[idx++], buffer, bPtr);
            }

            randomAccess.seek(streamIdx, 0);
            BufferUtils.writeBuffer(randomAccess.getStream(), buffer, 0, operationLen);
            streamIdx += operationLen;
            remaining -= operationLen;
        }
    }

    /**
     * Writes h rows of len bytes each, taking them from colors in row-major order. Unlike
     * loadRect, the parameters here are in (y, x) order.
     */
    private void saveRect(int[] colors, ArrayAccess<Byte> buffer, int len, int y, int x, int h, final TransferError[] errorHandler)
    {
        final int bufferSize = (buffer.length() / Integer.BYTES) << 2;
        if (bufferSize == 0)
        {
            errorHandler[0] = new TransferError("The buffer allocated is too small to continue partial saving.", 0, throwOnError);
            return;
        }

        int idx = 0;
        for (int i = 0; i < h; i++)
        {
            // Row i starts at byte ((y+i)*width+x)*4. For example, with y=1, x=3 and width=10, row
            // 0 starts at 52.
            long streamIdx = ((long) (y + i) * width + x) << 2;
            int remaining = len;
            int operationLen = bufferSize;
            while (remaining > 0)
            {
                //write the buffer len
                operationLen = Maths.minInt(remaining, bufferSize);

                for (int bPtr = 0; bPtr < operationLen; bPtr += Integer.BYTES)
                {
                    ByteCodec.writeInt(colors[idx++], buffer, bPtr);
                }
                randomAccess.seek(streamIdx, 0);
                BufferUtils.writeBuffer(randomAccess.getStream(), buffer, 0, operationLen);
                streamIdx += operationLen;
                remaining -= operationLen;
            }
        }
    }

    /**
     * DrawingContext whose only working method is drawShape, which decodes through the owning
     * PixelTransfer. The other three overridden methods throw NotImplementedException.
     */
    static final class TransferAdapter implements DrawingContext
    {

        private final PixelTransfer owner;

        public TransferAdapter(PixelTransfer owner)
        {
            this.owner = owner;
        }

        @Override
        public final void drawShape(IntRectangle rectangle, ShapeMapper shape)
        {
            // A returned error is turned into its exception here, so callers of drawShape never
            // see a TransferError object.
            final TransferError error = owner.decodeRegion(rectangle, shape);
            if (error != null)
            {
                error.raise();
            }
        }

        @Override
        public final ImageSettings getTransform()
        {
            throw new NotImplementedException();
        }


        @Override
        public final void applyTo(IntRectangle rectangle, ImageSettings transform, PixelDecoder origin)
        {
            throw new NotImplementedException();
        }

        @Override
        public final boolean isDirty()
        {
            throw new NotImplementedException();
        }
    }

    /**
     * Failure record holding a message and a code. raise() turns it into an exception,
     * BaseFormatException for code 1 and OutOfMemoryError for any other code.
     */
    public static class TransferError
    {

        private final String message;
        private final int code;
        /*
         * 1 - raise BaseFormatException
         * anything else - raise OutOfMemoryError
         */

        public TransferError(String message, int code, boolean raiseNow)
        {
            this.message = message;
            this.code = code;
            // When raiseNow is true, construction always throws, so the object never reaches the
            // caller.
            if (raiseNow) raise();
        }

        public void raise()
        {
            if (code == 1)
            {
                throw new BaseFormatException(message);
            }
            else throw new OutOfMemoryError(message);
        }
    }

    /**
     * Each call returns a new adapter bound to this instance.
     */
    public final DrawingContext toAdapter()
    {
        return new TransferAdapter(this);
    }

    /**
     * Writes colors, packed row-major with a stride of the box width, into the active store over
     * box. The branches and offsets mirror decodeTile, and no color mapping is applied. The result
     * is the error recorded during stream staging, or null.
     */
    public final TransferError encodeRegion(IntRectangle box, int[] colors)
    {
        // From here on, the box returned by BaseImage.checkPixelRectangle for colors and the image
        // size is used instead of the one passed in.
        box = BaseImage.checkPixelRectangle(box, colors, width, height);
        final ArrayWrapper data = ArrayWrapper.wrap(colors);

        final int x0 = box.getX(), x1 = box.getMaxX(), y0 = box.getY(), w = box.getWidth(), h = box.getHeight();

        TransferError error = null;

        // Boxes that do not span full rows are written row by row, and full-width boxes as one
        // block.
        if (x0 != 0 || x1 != this.width)
        {
            if (intData != null)
            {
                int dataPtr = y0 * this.width + x0;
                int pixelPtr = 0;
                for (int i = 0; i < h; i++)
                {
                    // Copies w ints per row. The source in colors moves on by w and the
                    // destination by the image width.
                    BufferUtils.copyArrayToBuffer(data, pixelPtr, this.intData, dataPtr, w);
                    dataPtr += this.width;
                    pixelPtr += w;
                }
            }
            else if (this.byteData != null)
            {
                int pixelPtr = 0;
                for (int i = 0; i < h; i++)
                {
                    int dataPtr = ((y0 + i) * this.width + x0)  << 2;

                    for (int j = 0; j < w; j++)
                    {
                        // Each color is stored as four bytes at its pixel's byte offset, starting
                        // at ((y0+i)*width+x0)*4.
                        ByteCodec.writeInt(colors[pixelPtr++], this.byteData, dataPtr);
                        dataPtr += Integer.BYTES;
                    }
                }
            }
            else
            {
                final int arrayLen = w << 2;

                //we need to stage the bytes
                try
                {
                    // Staging buffer for one row. saveRect reuses it for all h rows.
                    ArrayBuffer<Byte> bytes = allocator.newDefaultSizedBuffer(Byte.TYPE, arrayLen);
                    try
                    {
                        final TransferError[] errorHandler = {null};
                        saveRect(colors, bytes.getBuffer(), arrayLen, y0, x0, h, errorHandler);

                        error = errorHandler[0];
                    }
                    finally
                    {
                        if (bytes != null) bytes.dispose();
                    }
                }
                catch (OutOfMemoryError ex)
                {
                    //fall back to a plain heap array
                    byte[] heapBytes = (byte[]) AllocatorFactory.policyFor(0).newArray(Byte.TYPE, arrayLen);
                    // The retry through a plain heap array keeps any error already recorded,
                    // unless saveRect sets a new one.
                    final TransferError[] errorHandler = {error};
                    saveRect(colors, ArrayWrapper.wrap(heapBytes), arrayLen, y0, x0, h, errorHandler);

                    error = errorHandler[0];
                }
            }
        }
        else
        {
            //we can just chunk this out
            if (intData != null)
            {
                // In this branch x1 equals the image width, so all h*x1 colors go to the block
                // starting at y0*x1.
                BufferUtils.copyArrayToBuffer(data, 0, this.intData, y0 * x1, h * x1);
            }
            else if (this.byteData != null)
            {
                int dataPtr = y0 * this.width << 2;
                for (int i = 0; i < h * x1; i++)
                {
                    ByteCodec.writeInt(colors[i], this.byteData, dataPtr);
                    dataPtr += Integer.BYTES;
                }
            }
            else
            {
                // Stages the whole box, h times width times four bytes, and saveLinear writes it
                // from row y0.
                final int arrayLen = h * this.width << 2;

                try
                {
                    ArrayBuffer<Byte> bytes = allocator.newDefaultSizedBuffer(Byte.TYPE, arrayLen);
                    try
                    {
                        final TransferError[] errorHandler = {null};
                        saveLinear(colors, bytes.getBuffer(), arrayLen, y0, this.width, errorHandler);

                        error = errorHandler[0];
                    }
                    finally
                    {
                        if (bytes != null) bytes.dispose();
                    }
                }
                catch (OutOfMemoryError ex)
                {
                    //fall back to a plain heap array
                    byte[] heapBytes = (byte[]) AllocatorFactory.policyFor(0).newArray(Byte.TYPE, arrayLen);
                    final TransferError[] errorHandler = {error};
                    saveLinear(colors, ArrayWrapper.wrap(heapBytes), arrayLen, y0, this.width, errorHandler);

                    error = errorHandler[0];
                }
            }
        }

        // Null means every store write path completed without recording an error.
        return error;
    }
}
