/*
 * Decodes TIFF strip data into rows of packed pixels and hands them to a ShapeMapper. decodeStrip
 * picks one of three nested consumers and passes it, with the area and the fill attributes, to
 * InterlaceProcessor.processDefault. Each consumer seeks a WaveletDecoder to a strip, calls the
 * subclass's prepareStrip and then its decodeStrip(byte[], int), checks the returned NamedEntry,
 * and feeds the bytes through a StreamCodec from owner.createConverter into an int or long pixel
 * array. Converter, row-count and corrupt-strip state lives in consumer fields, so it carries over
 * between accept calls on the same consumer.
 */
package lib.common.internal.stripdecode;

import app.errors.KeyError;
import codec.model.TiffFieldSet;
import app.graphics.metrics.ArrayUtils2;
import com.lanvitec.library.core.fileformats.tiff.chunks.ChunkBase;
import com.lanvitec.library.core.fileformats.tiff.chunks.ChunkHandler;
import app.buffer.StreamCodec;
import app.dispatch.Dispatcher;
import engine.api.LongTransform;
import app.exceptions.NotImplementedException;
import app.buffer.view.BufferUtils;
import app.buffer.view.ColorUtils;
import app.buffer.view.ImageConsumer;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.NamedEntry;
import lib.common.internal.memory.AllocatorFactory;
import lib.common.internal.memory.MemoryAllocator;
import app.image.decode.BaseRasterConverter;
import app.image.decode.StripReader;
import djvu.codec.wavelet.WaveletDecoder;
import app.codec.subsample.SubsampleBase;
import app.codec.subsample.SubsamplerWithLength;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.codec2.BinaryReader;
import lib.common.geometry.Color2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Point2;
import lib.common.geometry.ScanlineFiller;
import lib.common.geometry.ShapeMapper;

import java.util.Arrays;

/**
 * Subclasses supply the byte-level decoding (prepareStrip, decodeStrip); this class and its nested
 * consumers turn those bytes into pixels.
 */
public abstract class TiffStripDecoder
        extends StripReader
{

    /**
     * pixelSource is kept as-is and read by every nested consumer as colorModel, for the fill
     * colour, visibility and kind checks.
     */
    public TiffStripDecoder ( TiffFieldSet fields, int width, int height,
                              PaintAttributes pixelSource )
    {
        super ( fields, width, height );

        this.pixelSource = pixelSource;
    }

    /**
     * Builds a fresh consumer on each call, so consumer state such as converter and lastStrip
     * lasts only for the one processDefault pass over area.
     */
    @Override
    public void decodeStrip ( BinaryReader input, IntRectangle area, ShapeMapper mapper )
    {
        int planarConfiguration = getFields ( ).getPlanarConfiguration ( );
        // The inherited tiled flag takes precedence and selects PlanarStripDecoder; otherwise a
        // planar configuration of 1 selects ChunkyStripDecoder and any other value selects
        // TiledPlanarDecoder.
        InterlaceProcessor.processDefault ( area,
                                            tiled ? new PlanarStripDecoder ( this, input, mapper, area ) :
                                                    planarConfiguration == 1 ?
                                                            new ChunkyStripDecoder ( this, input, mapper, area ) :
                                                            new TiledPlanarDecoder ( this, input, mapper, area ),
                                            pixelSource );
    }

    /**
     * The value is read by PlanarStripDecoder.decodeRegion, which multiplies it into the byte
     * buffer size for a chunky block, so it must be set before decoding starts.
     */
    public void setStripRows ( int stripRows )
    {
        this.stripRows = stripRows;
    }

    /**
     * Prepare a strip.
     *
     * @param reader The strip reader.
     */
    protected abstract void prepareStrip ( WaveletDecoder reader );

    public int getStripRows ( )
    {
        return stripRows;
    }

    public void setTileWidth ( int tileWidth )
    {
        this.tileWidth = tileWidth;
    }

    public void setTileLength ( int length )
    {
        this.tileLength = length;
    }

    /**
     * Decodes a strip.
     *
     * @param buffer     The buffer to receive the decoded bytes.
     * @param maxlength  The maximum length to decode.
     * @return The result of the decoding.
     */
    protected abstract NamedEntry decodeStrip ( byte[] buffer, int maxlength );

    public void setByteCount ( int byteCount )
    {
        this.byteCount = byteCount;
    }

    /**
     * Rows-per-strip factor for the chunky block buffer in PlanarStripDecoder.
     */
    private int stripRows;
    private int tileWidth;
    private int tileLength;
    private int byteCount;
    /**
     * Shared by all three consumers as their colorModel; null is handled by each of them, through
     * the fallback colour and by treating corrupt strips as errors.
     */
    private final PaintAttributes pixelSource;

    /**
     * Handles separate sample planes stored strip by strip: one WaveletDecoder per plane reads the
     * same strip from every plane, and the bytes are interleaved into one chunky buffer for the
     * converter.
     */
    static final class TiledPlanarDecoder
            extends Dispatcher
            implements ImageConsumer
    {
        /**
         * area is copied into scratchArea, which later sizes each converter, so later changes to
         * the caller's rectangle do not reach it.
         */
        public TiledPlanarDecoder ( TiffStripDecoder stripDecoder, BinaryReader input, ShapeMapper stripReader, IntRectangle area )
        {
            area.copyTo ( this.scratchArea );
            this.source = stripReader;
            this.owner = stripDecoder;
            // The two cached tables hold every plane's entries back to back and are split into
            // per-plane slices below.
            long[ ] stripOffsets = owner.getFields ( ).getCachedLongs ( 273 );
            long[ ] stripCounts = owner.getFields ( ).getCachedLongs ( 279 );
            // planeCount is the block height, the most rows one strip can hold; it sizes the byte
            // buffers in accept.
            this.planeCount = owner.getBlockHeight ( );
            int bitCount = owner.getFields ( ).getBitsPerPixel ( );
            // Bytes for one full image row, rounded up: width 10 at 3 bits per pixel gives (30 +
            // 7) / 8 = 4 bytes.
            this.bytesPerPixel = ( ( ( owner.getImageWidth ( ) * bitCount ) + 7 ) / 8 );
            // The char cast reads the sample count as an unsigned 16-bit value, from 0 to 65535.
            int samplesPerPixel = ( char ) owner.getFields ( ).getSamplesPerPixel ( );
            // Rejecting zero keeps the divisions by samplesPerPixel below from failing.
            if ( samplesPerPixel == 0 )
                throw new KeyError ( SystemStrings.formatString ( "Invalid samples count {0}", samplesPerPixel ) );

            // Strip offsets and byte counts hold the strips of every sample plane one plane after another.
            int stripCount = stripOffsets.length / samplesPerPixel;
            // The table lengths must divide evenly by the sample count, or the per-plane slices
            // would overlap or miss entries.
            if ( ( ( stripOffsets.length % samplesPerPixel ) != 0 ) )
                throw new KeyError ( SystemStrings.formatString ( "Invalid strip offsets value {0} for samples count {1}", stripOffsets.length, owner.getFields ( ).getSamplesPerPixel ( ) ) );
            if ( ( ( stripCounts.length % samplesPerPixel ) != 0 ) )
                throw new KeyError ( SystemStrings.formatString ( "Invalid strip bytes count {0} for samples count {1}", stripCounts.length, owner.getFields ( ).getSamplesPerPixel ( ) ) );
            // One loader per sample plane, indexed by channel.
            this.planeLoaders = new WaveletDecoder[samplesPerPixel];
            for ( int channel = 0;
                  channel < planeLoaders.length;
                  channel++ )
            {
                long[ ] planeStripOffsets = new long[stripCount];
                long[ ] planeStripCounts = new long[stripCount];
                stripOffsets = owner.getFields ( ).getCachedLongs ( 273 );

                // With 12 offsets and 3 samples, stripCount is 4, and channel 1 copies entries 4
                // to 7.
                System.arraycopy ( stripOffsets, channel * stripCount, planeStripOffsets, 0, stripCount );
                System.arraycopy ( owner.getFields ( ).getCachedLongs ( 279 ), channel * stripCount, planeStripCounts, 0, stripCount );
                // Every loader shares the same input and planeCount but sees only its own plane's
                // offsets and counts.
                this.planeLoaders[ channel ] = new WaveletDecoder ( input, stripDecoder.getFields ( ), stripDecoder.getImageHeight ( ), planeStripOffsets, planeStripCounts, this.planeCount );
            }

            // The tile index is computed once and reused for every converter made in accept.
            this.tileIndex = BaseRasterConverter.computeTileIndex ( stripDecoder.getFields ( ) );
            this.colorModel = owner.pixelSource;
        }

        /**
         * Returns true when the loader takes 64-bit pixels and every sample has 16 bits.
         */
        private boolean has16BitSamples ( )
        {
            // Only a ScanlineFiller target takes 64-bit pixels; every BitsPerSample entry must
            // then equal 16, and an empty array yields true.
            if ( source instanceof ScanlineFiller )
            {
                int[ ] bitsPerSample = owner.getDecoder ( ).getFields ( ).getBitsPerSample ( );
                for ( int i = 0;
                      i < bitsPerSample.length;
                      i++ )
                {
                    // Masking with 0xFFFF compares each entry as an unsigned 16-bit value.
                    if ( ( ( bitsPerSample[ i ] & 0xFFFF ) != 16 ) )
                        return false;
                }
                return true;
            }
            else
                return false;
        }

        /**
         * Fills the area pixel by pixel in row-major order, starting a new strip whenever the
         * previous one is used up, then maps the result to source.
         */
        @Override
        public final void accept ( IntRectangle area )
        {
            Class<?> longArrayType = long[ ].class;
            Class<?> intArrayType = int[ ].class;
            int photometric = owner.getFields ( ).getPhotometricInterpretation ( );
            boolean seekPlanes = false;
            // YCbCr data (photometric interpretation 6) that needs chroma upsampling
            if ( photometric == 6 && owner.getCompression ( ) != 7 && owner.getCompression ( ) != 6 )
            {
                // 16-bit samples are refused before any memory is reserved, so in this branch
                // has16bits is false from here on.
                boolean has16bits = has16BitSamples ( );
                if ( has16bits )
                {
                    throw new NotImplementedException ( "Upsampling 16-bit TIFF data is not supported at the moment. Please use IPartialArgb32PixelLoader instead." );
                }
                // Four bytes per int pixel: a 100 by 50 area gives 5000 pixels and 20000 bytes.
                int bufferSize = area.getWidth ( ) * area.getHeight ( );
                long requestedMemory = bufferSize << 2;
                // A mapper that also implements LongTransform adds its own amount to the memory
                // check.
                LongTransform visitor = TypeUtil.castTo ( source, LongTransform.class );
                if ( visitor != null )
                    requestedMemory = ( requestedMemory + visitor.transform ( requestedMemory ) );
                // The memory check comes before the pixel array is allocated.
                owner.checkMemoryLimit ( requestedMemory );
                int[ ] resultData = new int[bufferSize];
                int samplesPerPixel = owner.getFields ( ).getSamplesPerPixel ( ) & 0xFFFF;
                // The chunk holds one strip of interleaved bytes, planeCount rows; each plane
                // buffer gets an equal share, e.g. 3 samples get a third each.
                int bufferLength = bytesPerPixel * planeCount;
                MemoryAllocator allocator = AllocatorFactory.policyFor ( 0 );
                byte[ ] chunk = ( byte[ ] ) allocator.allocateArray ( byte.class, bufferLength );
                byte[ ][ ] planeChunks = new byte[samplesPerPixel][];
                for ( int p = 0;
                      p < samplesPerPixel;
                      p++ )
                {
                    planeChunks[ p ] = ( byte[ ] ) allocator.allocateArray ( byte.class, bufferLength / samplesPerPixel );
                }
                // position counts pixels already written; plane remembers the plane whose strip
                // failed, for the fill length.
                int position = 0;
                int plane = 0;
                while ( position < bufferSize )
                {
                    // With area width 10, area y 20 and position 25, the current row y is 22.
                    int y = ( position / area.getWidth ( ) ) + area.getY ( );
                    // Rows before lastStrip belong to a corrupt strip and are filled with the fill
                    // colour instead of decoded.
                    if ( y < lastStrip )
                    {
                        // A converter still holding pixels gets to write them first; if that
                        // completes the area, the loop ends.
                        if ( converter != null )
                        {
                            int[ ] current = new int[]{ position };
                            converter.encodeInto ( resultData, bufferSize, current );
                            position = current[ 0 ];
                            if ( position == bufferSize )
                            {
                                continue;
                            }
                        }
                        int color = colorModel.getColor ( ).getArgb ( );
                        // Fills up to the row returned by peekValue, capped at the area end: area
                        // y 0, width 10, position 25 and a returned row 5 give 50 - 25 = 25
                        // pixels.
                        int end = Maths.minInt ( ( ( planeLoaders[ plane ].peekValue ( y ) - area.getY ( ) ) * area.getWidth ( ) ) - position, bufferSize - position );
                        for ( int i = 0;
                              i < end;
                              i++ )
                        {
                            resultData[ position++ ] = color;
                        }
                        // status forces a new strip and converter on the next decode pass.
                        status = true;
                    }
                    else
                    {
                        // With no converter yet, residue 0 equals bytesPerRow 0 times the sample
                        // count, so the first pass always starts a strip.
                        int residue = 0;
                        boolean queueChanged = false;
                        if ( converter != null )
                        {
                            residue = converter.mark ( );
                            queueChanged = converter.hasMore ( );
                        }
                        // A new strip starts after a fill, or when the converter has consumed a
                        // whole strip of interleaved bytes and has nothing queued.
                        if ( status || ( ( residue == ( bytesPerRow * samplesPerPixel ) ) && !queueChanged ) )
                        {
                            // The value seekBlock returns is subtracted from the image height, so
                            // it serves as the strip's first row.
                            int channel = planeLoaders[ 0 ].seekBlock ( y );
                            converter = owner.createConverter ( owner.getFields ( ), tileIndex, scratchArea, has16bits );
                            // Rows left in this strip: image height 100, first row 96 and
                            // planeCount 8 give 4.
                            int channels = Maths.minInt ( owner.getImageHeight ( ) - channel, planeCount );
                            // bytesPerRow is one plane's share of the strip bytes: 4 rows of 30
                            // bytes over 3 samples gives 40.
                            bytesPerRow = ( ( bytesPerPixel * channels ) / samplesPerPixel );
                            converter.setLimit ( channel );
                            status = false;
                            // The subsampler is sized to the strip's real row count, so the final
                            // short strip gets a smaller chroma length.
                            lastDecoder = new SubsampleBase ( owner.getFields ( ), owner.getImageWidth ( ), channels );
                            seekPlanes = true;
                        }

                        // A one-element array lets encodeInto report how far it advanced position.
                        int[ ] pos = new int[]{ position };
                        converter.encodeInto ( resultData, bufferSize, pos );
                        position = pos[ 0 ];
                        if ( position < bufferSize )
                        {

                            // Per-plane requested and returned byte counts, compared after the
                            // loop to find a short plane.
                            int[ ] bytesRead = new int[samplesPerPixel];
                            int[ ] bytesRequested = new int[samplesPerPixel];

                            NamedEntry[ ] results = ( ( NamedEntry[ ] ) DynamicArray.getRawArray ( DynamicArray.createArray ( TypeUtil.typeOf ( NamedEntry.class ), samplesPerPixel ) ) );
                            // Bytes to read per plane, capped at the end of the strip: mark 30
                            // over 3 samples is 10, with a plane chunk of 100 and bytesPerRow 60
                            // this gives min(110, 60) - 10 = 50.
                            int chunkSize = Maths.minInt ( ( converter.mark ( ) / samplesPerPixel ) + planeChunks[ 0 ].length, bytesPerRow ) - ( converter.mark ( ) / samplesPerPixel );

                            for ( int c = 0;
                                  c < samplesPerPixel;
                                  c++ )
                            {
                                // Each plane's loader is sought only on the pass that started the
                                // strip; later passes continue where it stopped.
                                if ( seekPlanes )
                                    planeLoaders[ c ].seekBlock ( y );
                                owner.prepareStrip ( planeLoaders[ c ] );
                                // Planes 1 and 2 hold the chroma samples here and are read at
                                // their subsampled length; the other planes use chunkSize.
                                bytesRequested[ c ] = ( ( ( c != 1 ) && ( c != 2 ) ) ? chunkSize : lastDecoder.subsampledLength ( ) );
                                owner.decodeStrip ( planeChunks[ c ], bytesRequested[ c ] ).copyTo ( results[ c ] );
                                // index of the NamedEntry is taken as the number of bytes the
                                // plane delivered.
                                bytesRead[ c ] = results[ c ].index;
                            }

                            // The first plane that delivered a byte count different from its
                            // request marks the strip as corrupt.
                            boolean valid = true;
                            int invalidPlane = 0;
                            for ( int q = 0;
                                  q < samplesPerPixel;
                                  q++ )
                            {
                                if ( bytesRead[ q ] != bytesRequested[ q ] )
                                {
                                    valid = false;
                                    invalidPlane = q;
                                    break;
                                }
                            }

                            // After a short read, only as many bytes as the failing plane returned
                            // are interleaved.
                            int maxRead = valid ? chunkSize : bytesRead[ invalidPlane ];

                            byte[ ][ ] subsampledResults = new byte[samplesPerPixel][];
                            for ( int c2 = 0;
                                  c2 < samplesPerPixel;
                                  c2++ )
                            {
                                // Chroma planes are expanded back to full size before
                                // interleaving; the other planes are used as read.
                                subsampledResults[ c2 ] = ( ( ( c2 != 1 ) && ( c2 != 2 ) ) ? planeChunks[ c2 ] : lastDecoder.subsample ( planeChunks[ c2 ] ) );
                            }

                            // Interleaves plane-major bytes into pixel order: with 3 samples, byte
                            // j of plane p lands at index 3j + p.
                            for ( int j = 0;
                                  j < maxRead;
                                  j++ )
                            {
                                for ( int p = 0;
                                      p < samplesPerPixel;
                                      p++ )
                                {
                                    chunk[ ( j * samplesPerPixel ) + p ] = subsampledResults[ p ][ j ];
                                }
                            }
                            pos[ 0 ] = position;
                            // The converter is always given chunkSize times the sample count
                            // bytes, even after a short read.
                            converter.decode ( chunk, chunkSize * samplesPerPixel, resultData, bufferSize, pos );
                            position = pos[ 0 ];
                            // A short read either aborts, when there is no colorModel or its kind
                            // is 0, or marks rows up to peekValue(y) for filling and forces a new
                            // strip.
                            if ( !valid )
                            {
                                plane = invalidPlane;
                                if ( ( colorModel == null ) || ( colorModel.getKind ( ) == 0 ) )
                                {
                                    throw new KeyError ( SystemStrings.formatString ( "The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}", planeLoaders[ plane ].getBlockIndex ( ), plane, results[ plane ].label ) );
                                }
                                lastStrip = planeLoaders[ plane ].peekValue ( y );
                                status = true;
                            }
                        }
                        // Cleared so later passes within this strip do not seek the loaders again.
                        seekPlanes = false;
                    }
                }
                // Dispatch runs only when there is no colorModel or it reports visible.
                if ( ( ( colorModel == null ) || colorModel.isVisible ( ) ) )
                {
                    dispatch ( owner.getFields ( ), resultData, area, colorModel );
                }
                // In verbose mode the owner receives the finished int pixels before they are
                // mapped.
                if ( owner.isVerbose ( ) )
                    owner.createElementOverridden ( resultData, 0, bufferSize );
                // The area is mapped from its top-left location to its (maxX, maxY) corner.
                source.map ( area, resultData, area.getLocation ( ), new Point2 ( area.getMaxX ( ), area.getMaxY ( ) ) );
                return;
            }

            // General path: the same strip loop as above, but without chroma upsampling and with a
            // choice between int and long pixels.
            boolean isSixteenBit = has16BitSamples ( );
            int bufferSize = area.getWidth ( ) * area.getHeight ( );
            long requestedMemory;
            if ( isSixteenBit )
            {
                // Eight bytes per long pixel, and the LongTransform extra is not added on this
                // branch.
                requestedMemory = bufferSize << 3;
            }
            else
            {
                requestedMemory = bufferSize << 2;
                LongTransform visitor = TypeUtil.castTo ( source, LongTransform.class );
                if ( visitor != null )
                    requestedMemory = ( requestedMemory + visitor.transform ( requestedMemory ) );
            }
            owner.checkMemoryLimit ( requestedMemory );
            // resultData is a long array only for 16-bit samples on a ScanlineFiller; the
            // converter and both fill loops must use the same type.
            Object resultData = isSixteenBit ? new long[bufferSize] : new int[bufferSize];
            int samplesPerPixel = owner.getFields ( ).getSamplesPerPixel ( ) & 0xFFFF;
            int bufferLength = bytesPerPixel * planeCount;
            MemoryAllocator allocator = AllocatorFactory.policyFor ( 0 );
            byte[ ] chunk = ( byte[ ] ) allocator.allocateArray ( byte.class, bufferLength );
            byte[ ][ ] planeChunks = new byte[samplesPerPixel][];
            for ( int p = 0;
                  p < samplesPerPixel;
                  p++ )
            {
                planeChunks[ p ] = ( byte[ ] ) allocator.allocateArray ( byte.class, bufferLength / samplesPerPixel );
            }
            // Without a colorModel the fill colour comes from Color2.ofCode35.
            Color2 paint = colorModel != null ? colorModel.getColor ( ) : Color2.ofCode35 ( );
            int paint32 = paint.getArgb ( );
            // The 64-bit fill value is derived from the 32-bit ARGB value, so both pixel types
            // fill with the same colour.
            long paint64 = ColorUtils.expandArgb ( paint32 );
            int position = 0;
            int plane = 0;
            while ( position < bufferSize )
            {
                int y = ( position / area.getWidth ( ) ) + area.getY ( );
                if ( y < lastStrip )
                {
                    if ( converter != null )
                    {
                        int[ ] current = new int[]{ position };
                        converter.encodeInto ( resultData, bufferSize, current );
                        position = current[ 0 ];
                        if ( position == bufferSize )
                        {
                            continue;
                        }
                    }

                    // Same fill length as in the upsampling branch: up to the row from peekValue,
                    // capped at the area end.
                    int end = Maths.minInt ( ( ( planeLoaders[ plane ].peekValue ( y ) - area.getY ( ) ) * area.getWidth ( ) ) - position, bufferSize - position );

                    if ( isSixteenBit )
                    {
                        long[ ] longs = ( long[ ] ) TypeUtil.cast ( resultData, longArrayType );
                        for ( int i = 0;
                              i < end;
                              i++ )
                        {
                            longs[ position++ ] = paint64;
                        }
                    }
                    else
                    {
                        int[ ] ints = ( int[ ] ) TypeUtil.cast ( resultData, intArrayType );
                        for ( int i = 0;
                              i < end;
                              i++ )
                        {
                            ints[ position++ ] = paint32;
                        }
                    }
                    // Forces a new strip on the next decode pass.
                    status = true;
                }
                else
                {
                    int residue = 0;
                    boolean queueChanged = false;
                    if ( converter != null )
                    {
                        residue = converter.mark ( );
                        queueChanged = converter.hasMore ( );
                    }
                    boolean seekBlocks = false;
                    // Same rule for starting a strip as in the upsampling branch; the first pass
                    // starts one because residue and bytesPerRow are both 0.
                    if ( status || ( ( residue == ( bytesPerRow * samplesPerPixel ) ) && !queueChanged ) )
                    {
                        int channel = planeLoaders[ 0 ].seekBlock ( y );
                        converter = owner.createConverter ( owner.getFields ( ), tileIndex, scratchArea, isSixteenBit );
                        // Rows left times row bytes, divided among the planes: 4 rows of 30 bytes
                        // and 3 samples give 40 bytes per plane.
                        bytesPerRow = ( ( Maths.minInt ( owner.getImageHeight ( ) - channel, planeCount ) * bytesPerPixel ) / samplesPerPixel );
                        converter.setLimit ( channel );
                        status = false;
                        // seekBlocks limits the per-plane seeks to the pass that started the
                        // strip.
                        seekBlocks = true;
                    }

                    int[ ] pos = new int[]{ position };
                    converter.encodeInto ( resultData, bufferSize, pos );
                    position = pos[ 0 ];
                    if ( position < bufferSize )
                    {
                        int[ ] bytesRead = new int[samplesPerPixel];
                        NamedEntry[ ] results = new NamedEntry[samplesPerPixel];
                        // chunkSize is held in a one-element array so the matcher objects below
                        // can be given it; the value is computed as at the first branch, e.g. 50
                        // for mark 30, 3 samples, chunk 100 and bytesPerRow 60.
                        final int[ ] chunkSize = new int[]{ Maths.minInt ( ( converter.mark ( ) / samplesPerPixel ) + planeChunks[ 0 ].length, bytesPerRow ) - ( converter.mark ( ) / samplesPerPixel ) };

                        for ( int c = 0;
                              c < samplesPerPixel;
                              c++ )
                        {
                            if ( seekBlocks )
                                planeLoaders[ c ].seekBlock ( y );
                            owner.prepareStrip ( planeLoaders[ c ] );
                            // All planes are read with the same chunkSize; there is no per-plane
                            // subsampled length on this path.
                            results[ c ] = owner.decodeStrip ( planeChunks[ c ], chunkSize[ 0 ] );
                            bytesRead[ c ] = results[ c ].index;
                        }

                        // The strip counts as valid only when every plane's read count matches
                        // chunkSize.
                        boolean valid2 = ArrayUtils2.allMatchInts ( bytesRead, new IntEqualsMatcher ( this, chunkSize ) );
                        final int[ ] maxRead = new int[]{ chunkSize[ 0 ] };
                        if ( !valid2 )
                        {
                            // Interleave only what the shortest plane delivered
                            int[ ] shortReads = ArrayUtils2.filterInts ( bytesRead, new IntNotEqualsMatcher ( this, chunkSize ) );
                            Arrays.sort ( shortReads );
                            maxRead[ 0 ] = shortReads[ 0 ];
                        }

                        // Checked on every strip pass, and independent of the mapper type, to
                        // choose between 2-byte and 1-byte interleaving.
                        int[ ] bitsPerSample = owner.getFields ( ).getBitsPerSample ( );
                        boolean sixteenBitSamples = true;
                        for ( int b = 0;
                              b < bitsPerSample.length;
                              b++ )
                        {
                            if ( ( bitsPerSample[ b ] & 0xFFFF ) != 16 )
                            {
                                sixteenBitSamples = false;
                                break;
                            }
                        }

                        if ( sixteenBitSamples )
                        {
                            int index = 0;
                            // 16-bit samples move in byte pairs: with 3 planes, bytes x and x+1 of
                            // plane 0 come first, then those of planes 1 and 2, before x advances
                            // by 2.
                            for ( int x = 0; x < maxRead[ 0 ]; x += 2 )
                            {
                                for ( int p = 0;
                                      p < samplesPerPixel;
                                      p++ )
                                {

                                    chunk[ index++  ] = planeChunks[ p ][ x ];
                                    chunk[ index++  ] = planeChunks[ p ][ x + 1 ];
                                }
                            }
                        }
                        else
                        {
                            int index = 0;
                            // 8-bit interleave: with 3 samples, byte x of plane p goes to position
                            // 3x + p.
                            for ( int x = 0; x < maxRead[ 0 ]; x++ )
                            {
                                for ( int p = 0;
                                      p < samplesPerPixel;
                                      p++ )
                                {

                                    chunk[ index++  ] = planeChunks[ p ][ x ];
                                }
                            }
                        }

                        pos[ 0 ] = position;
                        // As in the upsampling branch, the converter is given the full chunkSize
                        // times the sample count.
                        converter.decode ( chunk, samplesPerPixel * chunkSize[ 0 ],
                                           resultData, bufferSize, pos );
                        position = pos[ 0 ];

                        if ( !valid2 )
                        {
                            // The failing plane is the first whose read count equals maxRead, the
                            // smallest short read.
                            plane = ArrayUtils2.indexOfIntMatch ( bytesRead, new IntEqualsMatcherAlt ( this, maxRead ) );
                            // Same handling as before: abort without a usable colorModel,
                            // otherwise fill up to peekValue(y) and force a new strip.
                            if ( ( colorModel == null ) || ( colorModel.getKind ( ) == 0 ) )
                            {
                                throw new KeyError ( SystemStrings.formatString ( "The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}", planeLoaders[ plane ].getBlockIndex ( ), plane, results[ plane ].label ) );
                            }
                            lastStrip = planeLoaders[ plane ].peekValue ( y );
                            status = true;
                        }
                    }
                }
            }
            // Long pixels skip dispatch and go only to the ScanlineFiller's long-array map.
            if ( isSixteenBit )
            {
                long[ ] longs = ( long[ ] ) TypeUtil.cast ( resultData, longArrayType );
                if ( colorModel != null )
                    colorModel.isVisible ( );
                if ( owner.isVerbose ( ) )
                    owner.createAttributeOverridden ( longs, 0, longs.length );
                ( ( ScanlineFiller ) source ).map ( area, longs, area.getLocation ( ), new Point2 ( area.getMaxX ( ), area.getMaxY ( ) ) );
                return;
            }
            // Int pixels are dispatched when visible, passed to the owner in verbose mode, then
            // mapped.
            int[ ] ints = ( int[ ] ) TypeUtil.cast ( resultData, intArrayType );
            if ( ( ( colorModel == null ) || colorModel.isVisible ( ) ) )
            {
                dispatch ( owner.getFields ( ), ints, area, colorModel );
            }
            if ( owner.isVerbose ( ) )
                owner.createElementOverridden ( ints, 0, ints.length );
            source.map ( area, ints, area.getLocation ( ), new Point2 ( area.getMaxX ( ), area.getMaxY ( ) ) );
        }

        /**
         * Bytes per plane for the current strip; together with the sample count it tells when the
         * converter has consumed the whole strip.
         */
        private int bytesPerRow;
        /**
         * Set after a fill or a corrupt strip to force a new strip and converter on the next
         * decode pass.
         */
        private boolean status;
        /**
         * Rows before this value are filled with the fill colour; it starts at 0, so nothing is
         * filled until a strip fails.
         */
        private int lastStrip;
        /**
         * Chroma subsampler for the current strip, rebuilt whenever a strip starts.
         */
        private SubsampleBase lastDecoder;
        /**
         * Kept across loop passes and accept calls, so pixels it still holds are written before
         * new bytes are read.
         */
        private StreamCodec converter;

        /**
         * Copy of the area taken in the constructor and passed to every createConverter call.
         */
        private final IntRectangle scratchArea = new IntRectangle ( );
        private final ShapeMapper source;
        private final TiffStripDecoder owner;
        /**
         * Block height, the most rows one strip holds; it sizes the chunk buffers.
         */
        private final int planeCount;
        /**
         * Bytes for one full image row across all samples, despite the name.
         */
        private final int bytesPerPixel;
        /**
         * One loader per sample plane, each over its own slice of the strip tables.
         */
        private final WaveletDecoder[ ] planeLoaders;
        /**
         * Tile index passed to every createConverter call.
         */
        private final int[ ][ ] tileIndex;
        private final PaintAttributes colorModel;
    }

    /**
     * Handles interleaved (chunky) strips: a single WaveletDecoder reads each strip, and its bytes
     * go to the converter directly, or through chroma upsampling for the photometric 6 case.
     */
    static final class ChunkyStripDecoder
            extends Dispatcher
            implements ImageConsumer
    {
        public ChunkyStripDecoder ( TiffStripDecoder stripDecoder, BinaryReader input, ShapeMapper stripReader,
                                    IntRectangle area )
        {
            area.copyTo ( this.scratchArea );
            this.source = stripReader;
            this.owner = stripDecoder;
            // Block height, the most rows one strip holds.
            this.planeCount = owner.getBlockHeight ( );
            int sampleCount = owner.getFields ( ).getBitsPerPixel ( );
            // Bytes for one full image row, rounded up: width 10 at 24 bits gives 30.
            this.bytesPerPixel = ( ( ( owner.getImageWidth ( ) * sampleCount ) + 7 ) / 8 );
            // One loader over the full strip tables, with no per-plane split.
            this.stripLoader = new WaveletDecoder ( input, stripDecoder.getFields ( ), stripDecoder.getImageHeight ( ), planeCount );
            this.tileIndex = BaseRasterConverter.computeTileIndex ( stripDecoder.getFields ( ) );
            this.colorModel = owner.pixelSource;
        }

        /**
         * Fills area in row-major order through pos[0], reusing converter and lastStrip from
         * earlier calls, then maps the pixels.
         */
        @Override
        public final void accept ( IntRectangle area )
        {
            Class<?> longArrayType = long[ ].class;
            Class<?> intArrayType = int[ ].class;
            boolean isSixteenBit = false;
            // Long pixels are used only for a ScanlineFiller whose BitsPerSample entries are all
            // 16; any other entry makes it false.
            if ( TypeUtil.isInstanceOf ( source, ScanlineFiller.class ) )
            {
                isSixteenBit = true;
                int[ ] bitsPerSample = owner.getDecoder ( ).getFields ( ).getBitsPerSample ( );
                for ( int i = 0;
                      i < bitsPerSample.length;
                      i++ )
                {
                    if ( ( bitsPerSample[ i ] & 0xFFFF ) != 16 )
                    {
                        isSixteenBit = false;
                        break;
                    }
                }
            }
            // YCbCr data (photometric interpretation 6) that needs chroma upsampling
            boolean upscaleYCbCr = owner.getFields ( ).getPhotometricInterpretation ( ) == 6 && owner.getCompression ( ) != 7 && owner.getCompression ( ) != 6;
            // 16-bit upsampling is refused before any memory is reserved.
            if ( isSixteenBit && upscaleYCbCr )
                throw new NotImplementedException ( "Upsampling 16-bit TIFF image data is not supported at the moment." );
            // stride is the pixel count of the whole area, not a row width: 100 by 50 gives 5000.
            final int stride = area.getWidth ( ) * area.getHeight ( );
            long requestedMemory;
            if ( isSixteenBit )
            {
                // Eight bytes per long pixel and four per int pixel; only the int case adds the
                // LongTransform amount.
                requestedMemory = stride << 3;
            }
            else
            {
                requestedMemory = stride << 2;
                LongTransform visitor = TypeUtil.castTo ( source, LongTransform.class );
                if ( visitor != null )
                    requestedMemory = ( requestedMemory + visitor.transform ( requestedMemory ) );
            }
            owner.checkMemoryLimit ( requestedMemory );
            final Object resultData = isSixteenBit ? new long[stride] : new int[stride];
            // pos[0] is the pixel write position shared with the converter.
            final int[ ] pos = new int[]{ 0 };
            if ( converter != null )
            {
                // A converter from an earlier call first writes what it holds; if it fills the
                // area, no buffer is allocated.
                converter.encodeInto ( resultData, stride, pos );
            }
            if ( pos [ 0 ] < stride )
            {
                MemoryAllocator allocator = AllocatorFactory.policyFor ( 0 );
                byte[ ] buffer;
                if ( upscaleYCbCr )
                {
                    // For upsampling, the byte buffer is sized to a full strip of subsampled data
                    // as reported by totalLength.
                    SubsamplerWithLength subsampler = lastDecoder = SubsampleBase.create ( owner.getFields ( ), owner.getImageWidth ( ), planeCount );
                    buffer = ( byte[ ] ) allocator.allocateArray ( byte.class, subsampler.totalLength ( ) );
                }
                else
                {
                    // Otherwise the buffer holds planeCount full rows.
                    buffer = ( byte[ ] ) allocator.allocateArray ( byte.class, bytesPerPixel * planeCount );
                }
                // Without a colorModel the fill colour comes from Color2.ofCode35; both the int
                // and long forms come from this value.
                int paint32 = ( colorModel != null ? colorModel.getColor ( ) : Color2.ofCode35 ( ) ).getArgb ( );
                long paint64 = ColorUtils.expandArgb ( paint32 );
                while ( pos[ 0 ] < stride )
                {
                    if ( converter != null )
                    {
                        // Each pass lets the converter write what it holds before checking rows or
                        // reading more bytes.
                        converter.encodeInto ( resultData, stride, pos );
                    }
                    int y = ( pos[ 0 ] / area.getWidth ( ) ) + area.getY ( );
                    int strip = lastStrip;
                    // Rows before lastStrip belong to a corrupt strip and are filled instead of
                    // decoded.
                    if ( y < strip )
                    {
                        // Area y 0, width 10, pos 25 and lastStrip 5 give min(50 - 25, stride -
                        // 25) = 25 pixels.
                        int end = Maths.minInt ( ( ( strip - area.getY ( ) ) * area.getWidth ( ) ) - pos[ 0 ], stride - pos[ 0 ] );
                        if ( isSixteenBit )
                        {
                            long[ ] longs = ( long[ ] ) TypeUtil.cast ( resultData, longArrayType );
                            for ( int i = 0;
                                  i < end;
                                  i++ )
                            {
                                longs[ pos[ 0 ] ] = paint64;
                                pos[ 0 ]++;
                            }
                        }
                        else
                        {
                            int[ ] ints = ( int[ ] ) TypeUtil.cast ( resultData, intArrayType );
                            for ( int i = 0;
                                  i < end;
                                  i++ )
                            {
                                ints[ pos[ 0 ] ] = paint32;
                                pos[ 0 ]++;
                            }
                        }
                        // status forces a new strip later; continue goes back to the loop test, so
                        // a completed area ends the loop.
                        status = true;
                        continue;
                    }

                    if ( pos[ 0 ] < stride )
                    {

                        // A new strip starts when there is no converter yet, when the converter
                        // has consumed the whole strip, or after a fill.
                        if ( converter == null || converter.mark ( ) == bytesPerRow || status )
                        {
                            int channel = stripLoader.seekBlock ( y );
                            // prepareStrip is called once per strip, after seeking and before any
                            // decodeStrip call for it.
                            owner.prepareStrip ( stripLoader );

                            // Rows left in the strip: image height 100, first row 96 and
                            // planeCount 8 give 4, so bytesPerRow is 4 rows of row bytes.
                            int channels = Maths.minInt ( owner.getImageHeight ( ) - channel, planeCount );
                            bytesPerRow = ( ( bytesPerPixel * channels ) );

                            converter = owner.createConverter ( owner.getFields ( ), tileIndex, scratchArea, isSixteenBit );
                            converter.setLimit ( channel );
                            if ( upscaleYCbCr )
                            {
                                // The subsampler is rebuilt for the real row count, so a short
                                // final strip gets a smaller total length.
                                lastDecoder = SubsampleBase.create ( owner.getFields ( ), owner.getImageWidth ( ), channels );
                            }
                            status = false;
                        }

                        // Without upsampling the read is capped at the rest of the strip and the
                        // buffer size: bytesPerRow 300, mark 120 and buffer 256 give 180.
                        int requestedSize = upscaleYCbCr ? ( int ) lastDecoder.totalLength ( ) : Maths.minInt ( bytesPerRow - converter.mark ( ), buffer.length );
                        NamedEntry results = owner.decodeStrip ( buffer, requestedSize );
                        if ( upscaleYCbCr )
                        {
                            // Upsampled data goes to the converter only when the read succeeded; a
                            // failed read skips decoding.
                            if ( results.enabled )
                            {
                                byte[ ] upsampled = lastDecoder.subsample ( buffer );
                                converter.decode ( upsampled, upsampled.length, resultData, stride, pos );
                            }
                        }
                        else if ( results.index > 0 )
                        {
                            // Without upsampling, whatever bytes were read go to the converter,
                            // even when the read is flagged as failed.
                            converter.decode ( buffer, results.index, resultData, stride, pos );
                        }

                        // A failed read aborts when there is no colorModel or its kind is 0;
                        // otherwise rows up to peekValue(y) are filled on later passes.
                        if ( !results.enabled )
                        {
                            if ( ( ( colorModel == null ) || ( colorModel.getKind ( ) == 0 ) ) )
                            {
                                throw new KeyError ( SystemStrings.concatAll ( "The strip ", NumericStrings.formatInt ( stripLoader.getBlockIndex ( ) ), " has corrupt data and cannot be decoded. Error: ", results.label ) );
                            }
                            lastStrip = stripLoader.peekValue ( y );
                        }
                    }
                }
            }

            // Long pixels go only to the ScanlineFiller's long-array map, after the verbose hook.
            if ( isSixteenBit )
            {
                long[ ] longs = ( long[ ] ) TypeUtil.cast ( resultData, longArrayType );
                if ( owner.isVerbose ( ) )
                    owner.createAttributeOverridden ( longs, 0, longs.length );
                ( ( ScanlineFiller ) source ).map ( area, longs, area.getLocation ( ), new Point2 ( area.getMaxX ( ), area.getMaxY ( ) ) );
                return;
            }
            // Int pixels are dispatched when visible, passed to the owner in verbose mode, then
            // mapped from the area's location to its max corner.
            int[ ] ints = ( int[ ] ) TypeUtil.cast ( resultData, intArrayType );
            if ( ( ( colorModel == null ) || colorModel.isVisible ( ) ) )
            {
                dispatch ( owner.getFields ( ), ints, area, colorModel );
            }
            if ( owner.isVerbose ( ) )
                owner.createElementOverridden ( ints, 0, ints.length );
            source.map ( area, ints, area.getLocation ( ), new Point2 ( area.getMaxX ( ), area.getMaxY ( ) ) );
        }

        /**
         * Bytes in the current strip; when the converter's mark reaches it, a new strip starts.
         */
        private int bytesPerRow;
        private StreamCodec converter;
        /**
         * Rows before this value are filled with the fill colour; 0 until a strip fails.
         */
        private int lastStrip;
        /**
         * Subsampler for the current strip, used only on the upsampling path.
         */
        private SubsamplerWithLength lastDecoder;
        /**
         * Set after a fill so the next decode starts a new strip.
         */
        private boolean status;

        private final IntRectangle scratchArea = new IntRectangle ( );
        private final ShapeMapper source;
        private final TiffStripDecoder owner;
        private final int planeCount;
        private final int bytesPerPixel;
        private final WaveletDecoder stripLoader;
        private final int[ ][ ] tileIndex;
        private final PaintAttributes colorModel;
    }

    /**
     * Decodes the area block by block: ChunkHandler calls back decodeRegion, which reads one
     * block, or one block per sample plane, and returns its int pixels.
     */
    static final class PlanarStripDecoder
            extends Dispatcher
            implements ImageConsumer,
                       ChunkBase
    {
        PlanarStripDecoder ( TiffStripDecoder stripDecoder, BinaryReader input, ShapeMapper stripReader,
                             IntRectangle area )
        {
            area.copyTo ( this.scratchArea );
            this.source = stripReader;
            this.owner = stripDecoder;
            this.planeCount = owner.getBlockHeight ( );
            owner.getFields ( ).getBitsPerPixel ( );
            owner.getImageWidth ( );
            // The loader uses the owner's block offset and byte count tables; decodeRegion selects
            // entries from them by index.
            this.stripBuffer = new WaveletDecoder ( input, stripDecoder.getFields ( ), stripDecoder.getImageHeight ( ), owner.blockOffsets, owner.blockByteCounts, this.planeCount );
            this.tileIndex = BaseRasterConverter.computeTileIndex ( stripDecoder.getFields ( ) );
            this.colorModel = owner.pixelSource;
            // YCbCr data (photometric interpretation 6) that needs chroma upsampling
            this.hasPredictor = ( owner.getFields ( ).getPhotometricInterpretation ( ) == 6 ) && ( owner.getCompression ( ) != 7 ) && ( owner.getCompression ( ) != 6 );
            // The subsampler is sized to one full block, and used only in the single-plane path of
            // decodeRegion.
            if ( hasPredictor )
                this.predictorBuffer = SubsampleBase.create ( owner.getFields ( ), owner.blockWidth, owner.blockHeight );
        }

        @Override
        public final int[ ] decodeRegion ( int blockIndex, int blockX, int blockY, IntRectangle area )
        {
            // Planar configuration 1 means one block holds interleaved samples and is read in a
            // single decodeStrip call.
            if ( owner.getFields ( ).getPlanarConfiguration ( ) == 1 )
            {
                int numberOfPixels = area.getWidth ( ) * area.getHeight ( );
                // Four bytes per int pixel, plus any LongTransform amount, checked before
                // allocation.
                long memoryRequired = ( numberOfPixels << 2 );
                LongTransform transform = TypeUtil.castTo ( source, LongTransform.class );
                if ( transform != null )
                    memoryRequired = ( memoryRequired + transform.transform ( memoryRequired ) );
                owner.checkMemoryLimit ( memoryRequired );
                int[ ] pixelBuffer = new int[ numberOfPixels ];
                // Buffer for one block: blockHeight times blockWidth times stripRows, so
                // setStripRows must have been called.
                int requiredLength = ( owner.blockHeight * owner.blockWidth ) * owner.getStripRows ( );
                byte[ ] pixelBufferStream = ( byte[ ] ) AllocatorFactory.policyFor ( 0 ).allocateArray ( byte.class, requiredLength );
                // valueAt selects the block, then prepareStrip readies the subclass for it.
                stripBuffer.valueAt ( blockIndex );
                owner.prepareStrip ( stripBuffer );
                // For upsampling the read length is the subsampled total; otherwise the whole
                // buffer.
                int bufferStreamLength = hasPredictor ? ( int ) predictorBuffer.totalLength ( ) : pixelBufferStream.length;
                NamedEntry readCount = owner.decodeStrip ( pixelBufferStream, bufferStreamLength );
                // Unlike the strip consumers, a failed block read always throws, with no fill.
                if ( !readCount.enabled )
                {
                    throw new KeyError ( readCount.label );
                }
                if ( hasPredictor )
                    pixelBufferStream = predictorBuffer.subsample ( pixelBufferStream );
                // A new converter per block, sized by the block's area and limited from 0.
                converter = owner.createConverter ( owner.getFields ( ), tileIndex, area, false );
                converter.setLimit ( 0 );
                int[ ] pos = new int[]{ 0 };
                converter.decode ( pixelBufferStream, pixelBufferStream.length, pixelBuffer, numberOfPixels, pos );
                dispatch ( owner.getFields ( ), pixelBuffer, area, colorModel );
                if ( owner.isVerbose ( ) )
                    owner.createElementOverridden ( pixelBuffer, 0, numberOfPixels );
                return pixelBuffer;
            }
            // Separate planes: each plane's copy of the block is read separately, then the planes
            // are interleaved.
            int numberOfPixels = area.getWidth ( ) * area.getHeight ( );
            long memoryRequired = ( numberOfPixels << 2 );
            LongTransform transform = TypeUtil.castTo ( source, LongTransform.class );
            if ( transform != null )
                memoryRequired = ( memoryRequired + transform.transform ( memoryRequired ) );

            owner.checkMemoryLimit ( memoryRequired );
            int[ ] pixelBuffer = new int[ numberOfPixels ];
            // One plane of one block is blockHeight times blockWidth bytes.
            int requiredLength = ( owner.blockHeight * owner.blockWidth );
            int samplesPerPixel = owner.getFields ( ).getSamplesPerPixel ( ) & 0xFFFF;
            // A zero count would make the planeOffset division below fail, so it is rejected here.
            if ( samplesPerPixel == 0 )
                throw new KeyError ( SystemStrings.formatString ( "Invalid samples count {0}", samplesPerPixel ) );

            byte[ ][ ] rawChannelStreams = new byte[samplesPerPixel][];

            // This subsampler gives planes 1 and 2 their shorter chroma read length and expands
            // them back afterwards.
            SubsampleBase lastDecoder = null;
            if ( hasPredictor )
                lastDecoder = new SubsampleBase ( owner.getFields ( ), owner.blockWidth, owner.blockHeight );

            // The strips of each sample plane follow one another in the strip tables.
            int planeOffset = owner.blockOffsets.length / samplesPerPixel;
            // Reads and, for chroma, expands every plane before interleaving, so all plane arrays
            // are requiredLength long.
            for ( int plane = 0;
                  plane < samplesPerPixel;
                  plane++ )
            {

                // With 30 table entries and 3 samples, planeOffset is 10; block 4 of plane 2 is
                // entry 24.
                stripBuffer.valueAt ( ( plane * planeOffset ) + blockIndex );
                owner.prepareStrip ( stripBuffer );
                // Planes 1 and 2 are read at subsampled length only when upsampling; every other
                // plane reads a full block.
                int channelLength = ( ( plane != 1 && plane != 2 ) || !hasPredictor ) ? requiredLength : lastDecoder.subsampledLength ( );
                byte[ ] channelStream = BufferUtils.allocateByteArray ( channelLength );
                NamedEntry readCount = owner.decodeStrip ( channelStream, channelLength );

                if ( !readCount.enabled )
                {
                    // Any plane failing aborts the whole block.
                    throw new KeyError ( readCount.label );
                }
                if ( hasPredictor && ( plane == 1 || plane == 2 ) )
                    channelStream = lastDecoder.subsample ( channelStream );
                rawChannelStreams[ plane ] = channelStream;
            }

            long planeLength = requiredLength;
            MemoryAllocator allocator = AllocatorFactory.policyFor ( 0 );
            long planes = samplesPerPixel;
            // long arithmetic for the buffer size; the index below is cast back to int.
            byte[ ] pixelBufferStream = ( byte[ ] ) allocator.allocateArray ( byte.class, planeLength * planes );
            for ( long q = 0;
                  q < planeLength;
                  q++ )
            {
                for ( long p = 0;
                      p < planes;
                      p++ )
                {
                    // Interleaves plane-major bytes: with 3 planes, byte q of plane p goes to 3q +
                    // p.
                    pixelBufferStream[ ( ( int ) ( ( q * planes ) + p ) ) ] = rawChannelStreams[ ( ( int ) p ) ][ ( ( int ) q ) ];
                }

            }

            // The converter gets the whole interleaved buffer at once, starting at pixel 0.
            converter = owner.createConverter ( owner.getFields ( ), tileIndex, area, false );
            converter.setLimit ( 0 );
            int[ ] pos = new int[]{ 0 };
            converter.decode ( pixelBufferStream, pixelBufferStream.length, pixelBuffer, numberOfPixels, pos );
            // This path dispatches without the visibility check and skips the verbose hook.
            dispatch ( owner.getFields ( ), pixelBuffer, area, colorModel );

            return pixelBuffer;
        }

        /**
         * Processes the specified block region.
         *
         * @param block The block region.
         */
        @Override
        public final void accept ( IntRectangle block )
        {
            // Builds a handler for the image width and block size, then passes it this object as
            // the ChunkBase whose decodeRegion produces the pixels.
            final ChunkHandler blockLocator = new ChunkHandler ( owner.getImageWidth ( ), owner.blockWidth, owner.blockHeight, source );
            blockLocator.process ( block, this );
        }

        /**
         * Replaced on every decodeRegion call; nothing carries over between blocks.
         */
        private StreamCodec converter;
        /**
         * Created only when hasPredictor is true; otherwise null.
         */
        private SubsamplerWithLength predictorBuffer;

        private final IntRectangle scratchArea = new IntRectangle ( );
        private final ShapeMapper source;
        private final TiffStripDecoder owner;
        private final int planeCount;
        private final WaveletDecoder stripBuffer;
        private final int[ ][ ] tileIndex;
        private final PaintAttributes colorModel;
        /**
         * True for photometric 6 data outside compressions 7 and 6; it turns on chroma subsampling
         * in decodeRegion.
         */
        private final boolean hasPredictor;
    }
}
