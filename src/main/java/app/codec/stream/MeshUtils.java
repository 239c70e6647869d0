/*
 * Static helpers that fill in per-component coding settings of a frame header or tile. locateEntry
 * finds the chunk whose primary count matches a requested value and decodes its float weight
 * matrix and its per-region integer values into the frame. copyFirstRow and copyFirstRowBounds
 * copy region 0's settings to the later regions; they use the tile at the reader's depth when the
 * state flags equal 16, and the state's default tile otherwise. transformBounds clips the image
 * area to the tile grid and scales it into each component's origin and size. Values pass through
 * 0xffffffffL masks, so 32-bit counts compare as unsigned.
 */
package app.codec.stream;

import app.codec.stream.Container2;

import app.codec.stream.ComponentImage;

import app.codec.stream.StreamPosition;

import app.arrays.dynamic.Maths;
import app.exceptions.ArgumentNullException;
import lib.common.internal.memory.AllocatorFactory;
import image.jpeg2000.tile.CodeBlock;
import image.jpeg2000.tile.MathUtils;
import image.jpeg2000.tile.SampleDecoder;
import image.jpeg2000.tile.SizeTable;
import app.mapping.GenericList;

/// 帧头、组件与区域参数的辅助方法。
public final class MeshUtils {

    /**
     * Returns false only when a band's byte size differs from the expected length; when no chunk
     * matches, or the component counts differ, it returns true and leaves the frame unchanged.
     */
    public static boolean locateEntry(ChunkState frame, ComponentImage comp, long total) {
        // 查找编号与 total 相同的记录。
        long primary = 0;
        GenericList<BlockTable> chunks = frame.getChunks();
        // This is a linear scan bounded by the frame duration, so with duplicate counts the first
        // matching chunk is the one used.
        for(primary = 0; (primary & 0xffffffffL) < (frame.getDuration() & 0xffffffffL); primary++)
            if (chunks.elementAt((int) primary) .getPrimaryCount() == (total & 0xffffffffL))
                break;

        // 没有找到记录时不做处理。
        if (primary == (frame.getDuration() & 0xffffffffL))
            return true;

        // 记录的分量数与组件不符时同样跳过。
        if (chunks.elementAt((int) primary) .getSecondaryCount() != (comp.getComponentCount() & 0xffffffffL))
            return true;

        // Only the first primary band is read, even when the array holds more.
        CodeBlock[] t2bands = chunks.elementAt((int) primary) .getPrimaryBands();
        if (t2bands != null && t2bands.length > 0)
        {
            // 解码权重矩阵，数据长度须为元素大小乘以分量数的平方。
            long expected = ((SizeTable.ALIGNMENTS[t2bands[0] .getWidth()] & 0xffffffffL) *
                    (comp.getComponentCount() & 0xffffffffL) & 0xffffffffL) *
                    (comp.getComponentCount() & 0xffffffffL) & 0xffffffffL;
            // For example, an ALIGNMENTS entry of 4 with 3 components expects 4*3*3 = 36 bytes;
            // the mask cuts the product to 32 bits.
            if ((t2bands[0].getSize() & 0xffffffffL) != expected)
                return false;
            // The matrix holds n*n elements, so three components give 9 floats.
            long count = (comp.getComponentCount() & 0xffffffffL) * (comp.getComponentCount() & 0xffffffffL) & 0xffffffffL;
            // The one-element outer array is the output slot for the decoder, and element 0 is
            // what the frame keeps afterwards.
            float[][] tmp = {(float[]) AllocatorFactory.policyFor(1)
                    .newArray(float.class, count & 0xffffffffL)};

            SampleDecoder.decodeToFloat(t2bands[0] .getWidth(), t2bands[0] .getData(),tmp, count);
            frame.setWeights(tmp[0]);
        }

        // 解码每个区域的取值，数据长度须为元素大小乘以分量数。
        CodeBlock[] alpha = chunks.elementAt((int) primary) .getSecondaryBands();
        if (alpha != null && alpha.length > 0)
        {
            // Here there is one element per component, so an entry of 2 with 3 components expects
            // 6 bytes.
            long expected = (SizeTable.ALIGNMENTS[alpha[0] .getWidth()] & 0xffffffffL) *
                   (comp.getComponentCount() & 0xffffffffL) & 0xffffffffL;
            if ((alpha[0].getSize() & 0xffffffffL) != expected)
                return false;
            long count = comp.getComponentCount();
            int[][] tmp = {(int[]) AllocatorFactory.policyFor(0)
                    .newArray(int.class, count & 0xffffffffL)};

            SampleDecoder.decodeToInt(alpha[0] .getWidth(), alpha[0] .getData(),tmp, count);
            final int[] samples = tmp[0];
            Region[] regions = frame.getRegions();
            // Region x takes sample x, so the regions array needs at least as many entries as
            // there are components, or indexing fails.
            for (int x = 0; x < (comp.getComponentCount() & 0xffffffffL); x++)
            {
                // The mask stores the int as an unsigned long, so a sample of -1 becomes
                // 4294967295.
                regions[x] .setValue(samples[x] & 0xffffffffL);
            }
        }

        return true;
    }

    /**
     * Passing a null reader throws ArgumentNullException before any state is read.
     */
    public static void copyFirstRow(DecodeContext reader) {
        if(reader == null)
            throw new ArgumentNullException("Reader is null");
        Container2 sink=reader.getSink();

        // 状态标志为 16 时取当前深度对应的帧头，否则取状态中的默认图块。
        ChunkState frame=((reader.getState().getFlags() & 0xffffffffL) == 16L) ?
                sink.getTiles()[reader.getDepth()] : reader.getState().getDefaultTile();
        Region region = frame.getRegions()[0];
        Region other = null;

        // 把第一个区域的参数复制到其余区域。
        Region[] regions = frame.getRegions();
        // The bound is the pending segment's component count rather than the region array length;
        // with a count of 0 or 1, nothing is copied.
        for (long x = 1; x < reader.getPendingSegment().getComponentCount();x++)
        {
            other =  regions[((int)x)];

            other.setStart(region.getStart());
            other.setEnd( region.getEnd());
            other.setLow ( region.getLow());
            other.setHigh (region .getHigh());
            other.setBias(region .getBias());

            // Elements go into the target's existing arrays, using region 0's lengths, so each
            // target array must be at least that long.
            System.arraycopy(region.getValues(),0,  other.getValues(),0, region.getValues().length);
            System.arraycopy( region.getWeights(), 0,other.getWeights(), 0,  region.getWeights().length);
        }
    }

    /**
     * 求出 info 与 comp 范围的交集，再按每个分量的比例换算后写回分量。
     */
    public static void transformBounds(ComponentImage comp, Container2 info) {
        long x0 = Maths.maxInt((int) info.getTileOriginX(), (int) comp.getX0()) & 0xffffffffL;
        long y0 = Maths.maxInt((int) info.getTileOriginY(), (int) comp.getY0()) & 0xffffffffL;
        // The grid's far edge is the origin plus tile count times tile size; for example, origin 0
        // with 4 tiles of 256 gives 1024, and the smaller of that and the component's x1 is kept.
        long x1 = Maths.minInt((int) (info.getTileOriginX() + info.getTilesX() * info.getTileWidth()),
                (int) comp.getX1()) & 0xffffffffL;
        long y1 = Maths.minInt((int) (info.getTileOriginY() + info.getTilesY() * info.getTileHeight()),
                (int) comp.getY1()) & 0xffffffffL;

        GenericList<StreamPosition> components = comp.getComponents();
        for (long color = 0; (color & 0xffffffffL) < (comp.getComponentCount() & 0xffffffffL); color++)
        {
            StreamPosition rowScale = components.elementAt((int) color);
            long px0 = MathUtils.scaleCoord((int) x0, (int) rowScale.getDx()) & 0xffffffffL;
            long py0 = MathUtils.scaleCoord((int) y0, (int) rowScale.getDy()) & 0xffffffffL;
            long px1 = MathUtils.scaleCoord((int) x1, (int) rowScale.getDx()) & 0xffffffffL;
            long py1 = MathUtils.scaleCoord((int) y1, (int) rowScale.getDy()) & 0xffffffffL;

            // Width and height come from the scaled span px1 - px0, not from px1 alone, so they
            // measure from the new origin.
            long x2 = MathUtils.ceilDivPow2((int) (px1 - px0), (int) rowScale.getFactor()) & 0xffffffffL;
            long y2 = MathUtils.ceilDivPow2((int) (py1 - py0), (int) rowScale.getFactor()) & 0xffffffffL;

            rowScale.setWidth(x2);
            rowScale.setHeight(y2);
            // The origin written here is the scaled coordinate before the factor is applied.
            rowScale.setX0(px0);
            rowScale.setY0(py0);
        }
    }

    /**
     * Frame choice matches copyFirstRow, but here the style, precision and band sizes are copied
     * from region 0.
     */
    public static void copyFirstRowBounds(DecodeContext reader) {
        if(reader == null)
            throw new ArgumentNullException("Reader is null");
        Container2 sink=reader.getSink();

        ChunkState frame=((reader.getState().getFlags() & 0xffffffffL) == 16L) ?
                sink.getTiles()[reader.getDepth()] : reader.getState().getDefaultTile();

        Region region = frame.getRegions()[0];
        Region other = null;
        Region[] regions = frame.getRegions();
        for (long x = 1; x < reader.getPendingSegment().getComponentCount();x++)
        {
            other = regions[(int)x];

            other.setStyle(region.getStyle());
            other.setPrecision(region .getPrecision());
            // Each region gets its own band copy, so a later change to one region's bands does not
            // reach region 0.
            other.setBands((cloneArray(region.getBands())));
        }
    }

    /**
     * Builds new SizeInfo objects that carry only rows and cols; null entries are skipped, and a
     * null src throws on src.length.
     */
    public static SizeInfo[]  cloneArray(SizeInfo[] src)
    {
        SizeInfo[] res = (SizeInfo[]) AllocatorFactory.policyFor(1).newArray(SizeInfo.class, src.length);

        for(int x = 0; x< src.length;x++)
        {
            if(src[x] != null)
            {
                res[x] = new SizeInfo();
                res[x].setRows(src[x] .getRows());
                res[x].setCols(src[x] .getCols());
            }
        }
        return res;
    }
}
