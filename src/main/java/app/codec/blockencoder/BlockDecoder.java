/*
 * Collects pixel bytes delivered through decodeRow and, once the whole stored area is present,
 * splits them into per-channel bands and writes a frame segment followed by block data to the
 * ByteWriter. An area that matches the stored bounds is handled at once. Smaller pieces are first
 * copied into a cache, allocated on first use, with width times channel-count bytes per row, and
 * the cache is handled when the piece ending at the bottom-right corner arrives. onDispose
 * releases the cache.
 */
package app.codec.blockencoder;

import array.view.ArrayAccess;
import array.view.ArrayWrapper;
import app.buffer.view.BufferUtils;
import app.exceptions.NotImplementedException;
import lib.common.internal.memory.MemoryScope;
import app.buffer.store.ArrayBuffer;
import lib.common.geometry.Disposable2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.Size;

public class BlockDecoder extends Disposable2 implements PixelDecoder {

    /**
     * Null until the first partial area arrives; released and set back to null in onDispose.
     */
    private ArrayBuffer<Byte> cache;
    private final ByteWriter layout;
    private final FrameInfo descriptor;

    /**
     * Area covered by this encoder
     */
    private final IntRectangle state = new IntRectangle();
    /**
     * Allocator used for the cache and, through BandResampler, for the band buffers.
     */
    private final MemoryScope scope;

    public BlockDecoder(ByteWriter layout, FrameInfo descriptor, IntRectangle area, MemoryScope scope) {
        this.layout = layout;
        this.descriptor = descriptor;
        area.copyTo(state);
        this.scope = scope;
    }

    private void decodeScan(ArrayAccess<Byte> input) {
        BandResampler band = new BandResampler();
        band.setAllocator(scope);
        IntRectangle bounds = state.copy();
        ArrayBuffer<Byte>[] bands = band.splitBands(input, 0, descriptor, bounds);

        // One zero offset per channel, so every band is read from its first element.
        int[] offset = new int[descriptor.getCount()];

        // The bands are moved into an ArrayAccess array because decodeBlocks takes that type;
        // arraycopy throws ArrayStoreException if a band is not an ArrayAccess.
        ArrayAccess<Byte>[] components = new ArrayAccess[bands.length];
        System.arraycopy(bands, 0, components, 0, bands.length);

        decodeBlocks(components, offset, layout, descriptor);


        // The bands are disposed only after decodeBlocks has flushed, since the writer reads from
        // them until then.
        for(Disposable2 m: bands) m.dispose();
    }

    /**
     * Adds the frame segment first, then the block data, then calls flush once. When getMcuRows()
     * is zero, each channel is added separately in channel order; otherwise all channels are added
     * together through addBlocks.
     */
    public static void decodeBlocks(ArrayAccess<Byte>[] input, int[] offset, ByteWriter output, FrameInfo descriptor) {
        SegmentWriter writer = new SegmentWriter(output);

        int channels = descriptor.getCount();

        // WRITE HEADER
        writer.addSegment(MarkerSegment.createFrame(descriptor.getWidth(), descriptor.getHeight(), descriptor.getHSamp(), channels, descriptor.getSampleBuffer(), descriptor.getRaw()));
        if (descriptor.getMcuRows() == 0) {
            for (int ch = 0; ch < channels; ++ch) {
                writer.addBlock(ch, input[ch], offset[ch], descriptor);
            }
        } else {
            writer.addBlocks(input, offset, descriptor);
        }

        writer.flush();
    }

    @Override
    protected final void onDispose() {
        if (cache != null) {
            cache.dispose();
            cache = null;
        }
        super.onDispose();
    }

    @Override
    public void decodeRow(IntRectangle area, byte[] data, Point2 pos, Point2 dr) {
        // The piece covers the whole stored area, so its bytes are processed directly and the
        // cache is never used.
        if(IntRectangle.sameBounds(area, state)) {
            decodeScan(ArrayWrapper.wrap(data));
        } else {
            // fill bandcache
            if ( cache == null)
                cache = scope.newDefaultBuffer(Byte.class, new IntRectangle(Point2.zero(), new Size( state.getWidth() * descriptor.getCount(), state.getHeight())));

            int height = area.getHeight();
            // A full-width strip is contiguous in the cache, so one copy is enough. For example,
            // with state x=0, y=0, width 100, 3 channels and area y=20, height 10, the copy starts
            // at 20*100*3=6000 and moves 3000 bytes.
            if(area.getX() == state.getX() && area.getWidth() == state.getWidth() ) {

                int offset = (area.getY() - state.getY()) * area.getWidth() * descriptor.getCount();

                BufferUtils.copyElements(ArrayWrapper.wrap(data), 0, cache,
                        offset, area.getWidth() * height * descriptor.getCount());

            } else {
                // A narrower piece is copied row by row into its place. With state (0,0) width
                // 100, 3 channels and area x=40, y=20, width 10, row 0 goes to (20*100+40)*3=6120
                // and moves 30 bytes.
                for(int y = 0; y < height; ++y) {
                    BufferUtils.copyElements(ArrayWrapper.wrap(data), area.getWidth()*y * descriptor.getCount(), cache,
                            ((area.getY() + y - state.getY()) * state.getWidth() + area.getX() - state.getX()) * descriptor.getCount()
                            ,
                            area.getWidth() * descriptor.getCount());
                }
            }

            // the last part of the area has arrived: encode the whole cache
            if(area.getMaxX() == state.getMaxX() && area.getMaxY() == state.getMaxY()) {
                // Processing starts only when this piece reaches both the right and bottom edges
                // of the stored area, so all earlier pieces must have arrived before it.
                decodeScan(cache.asArray());
            }
        }
    }

    @Override
    public void decodeRowExtended(IntRectangle area, byte[] data, Point2 start, Point2 end, PaintAttributes attributes) {
        // Extended row input always throws.
        throw new NotImplementedException();
    }

}
