/*
 * Picks and prepares the object that converts pixel rows from one ColorModel2 to another.
 * createConverter first tries fixed choices: CustomColorConverter2 for channel 2 with a
 * transparency key, and PartialRowCopier when isDirectCopy accepts the pair. Otherwise it looks in
 * a static table that the static initializer fills once. The table maps a long key, built from the
 * source and destination getBitsPerPixel() values, to an ordered list of Entry objects. findEntry
 * walks that list, and the first Entry whose matches test passes builds a new converter by
 * reflection, which is initialized with every caller argument before it is returned.
 */
package app.image.convert;

import app.mapping.GenericList;
import app.mapping.IntMap;
import app.codec.exception.ParseException2;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapePath;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.NotImplementedException;
import app.buffer.view.CachedLookupView;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import com.selnorex.engine.internal.tags.ValueTag;

/**
 * Holds only static state. The table is complete before any public member can run because the
 * register methods are private and are called from the static initializer alone, which the JVM
 * runs once per class load.
 */
public final class ConverterRegistry
{
    /**
     * Each list keeps registration order, and that order is the priority findEntry uses: when two
     * entries in one bucket accept the same pair, the earlier one wins and the later one is never
     * reached.
     */
    private static final IntMap<Long, GenericList<Entry>> converters = new IntMap<>();

    /**
     * Files the entry under (kind, format.getBitsPerPixel()). PairEntry also requires the
     * destination's getTotalBits() to equal the format's, so one bucket can hold several pair
     * entries for formats that share getBitsPerPixel().
     */
    private static void registerPair(Class targetClass, int kind, ColorModel2 format)
    {
        GenericList<Entry> converter = bucketFor(kind, format.getBitsPerPixel());
        converter.add(new PairEntry<>(targetClass, format));
    }

    /**
     * The bucket's low half is the raw colorType, and TypeEntry.matches tests the destination's
     * getBitsPerPixel() against that same number.
     */
    private static void registerType(Class targetClass, int kind, int colorType)
    {
        GenericList<Entry> converter = bucketFor(kind, colorType);
        converter.add(new TypeEntry<>(targetClass, colorType));
    }

    /**
     * bits only selects the bucket, where it is compared with the destination's getBitsPerPixel();
     * depth is what DepthEntry compares with the destination's getTotalBits(). For example,
     * registerDepth(..., 4, 1, 24) answers a source with getBitsPerPixel() 4 and a destination
     * with getBitsPerPixel() 1 and getTotalBits() 24.
     */
    private static void registerDepth(Class targetClass, int kind, int bits, int depth)
    {
        GenericList<Entry> converter = bucketFor(kind, bits);
        converter.add(new DepthEntry<>(targetClass, depth));
    }

    /**
     * index is not part of the bucket key. IndexedEntry compares it with the source's
     * getTotalBits(), so one converter class can be filed several times for one destination format
     * with different source totals.
     */
    private static void registerIndexed(Class targetClass, int kind, int index, ColorModel2 format)
    {
        GenericList<Entry> converter = bucketFor(kind, format.getBitsPerPixel());
        converter.add(new IndexedEntry<>(targetClass, format, index));
    }

    /**
     * srcFormat, dstFormat and invalidRect must be non-null because methods are called on them.
     * The palettes are examined only when isDirectCopy runs with channelId 1. Throws
     * NotImplementedException when neither the fixed branches nor the table yield a converter.
     */
    public static AbstractColorConverter createConverter(int nCurrentLine, int sourceWidth, int planeCount, ShapePath srcPalette, ColorModel2 srcFormat,
                                                                                         IntRectangle invalidRect, ShapePath dstPalette, ColorModel2 dstFormat, int sourceXStart, int channelId,
                                                                                         ValueTag srcTransparencyKey, ValueTag transparencyKey, int invalidColorIndex, Object writer)
    {
		// Total bits drive isDirectCopy and the fallback index range check, while
		// getBitsPerPixel() picks the branch and the table bucket.
		int totalBits = srcFormat.getTotalBits();
        int nTotalBits = dstFormat.getTotalBits();
        AbstractColorConverter converter;
        // Checked first, so a transparency key on channel 2 gets CustomColorConverter2 whatever
        // the formats. With a null key, channel 2 falls through, isDirectCopy answers false for
        // it, and it never gets PartialRowCopier.
        if (channelId == 2 && transparencyKey != null)
            converter = new CustomColorConverter2();
        else if (srcFormat.getBitsPerPixel() == dstFormat.getBitsPerPixel() && isDirectCopy(srcPalette, dstPalette, channelId, totalBits, nTotalBits))
            converter = new PartialRowCopier();
        else if (srcFormat.getBitsPerPixel() == 1)
        {
            if (dstFormat.getBitsPerPixel() == 1 && isDirectCopy(srcPalette, dstPalette, channelId, totalBits, nTotalBits))
                converter = new PartialRowCopier();
            else
            {
                // The fallback index has to fit into a destination with at most 8 bits per pixel.
                if (channelId != 2 && nTotalBits <= 8 && invalidColorIndex >= 1 << nTotalBits)
                    throw new ArgumentOutOfRangeException("fallbackIndex", SystemStrings.concatObjects("Cannot use fallback index since the index value is out of range for the ", dstFormat, " format."));
                // Reached only after the range check passes. With nTotalBits 4, the valid fallback
                // indices are 0 to 15, so 16 has already thrown; channel 2 and destinations above
                // 8 total bits skip the check. Null hands the choice to the table lookup below.
                converter = null;
            }
        }
        else
            converter = null;

        // Every path that set no fixed converter ends here, including the one-bit source after its
        // range check.
        if (converter == null)
            converter = findEntry(srcFormat, dstFormat);
        if (converter == null)
        {
            // Raised both when no bucket exists for the two getBitsPerPixel() values and when no
            // entry in that bucket matches.
            throw new NotImplementedException(SystemStrings.formatString("Cannot perform conversion from{0} to {1} format.", srcFormat, dstFormat));
        } else
        {
            // initialize runs for fixed and table-made converters alike and receives every caller
            // argument, with invalidRect passed as the result of its copy() method. Every branch
            // creates a new converter object, so the state set here belongs to this call only.
            converter.initialize(nCurrentLine, sourceWidth, planeCount,
                                    srcPalette, srcFormat,
                                    invalidRect.copy(), dstPalette, dstFormat,
                                    sourceXStart, channelId,
                                    srcTransparencyKey, transparencyKey,
                                    invalidColorIndex, writer);
            return converter;
        }
    }

    /**
     * Decides whether pixel values can move unchanged. For channels other than 1, only equal total
     * bits count, and channel 2 is always refused. For channel 1, a side with 8 total bits or
     * fewer must have a palette, or ArgumentNullException is thrown. Equal totals of 8 or fewer
     * also need palettes that agree index for index, while totals above 8 need only be equal.
     */
    private static boolean isDirectCopy(ShapePath srcPalette, ShapePath dstPalette, int channelId, int totalBits, int nTotalBits)
    {
        if (channelId != 1)
            return totalBits == nTotalBits && channelId != 2;
        boolean flag = false;
        if (totalBits > 8 || srcPalette != null)
        {
            if (nTotalBits > 8 || dstPalette != null)
            {
                // Both palettes are non-null here: a total of 8 or fewer on either side has
                // already passed the null checks above.
                if (totalBits == nTotalBits && totalBits <= 8)
                {
                    if (ObjectChecks.isSame(srcPalette, dstPalette))
                        flag = true;
                    else
                    {
                        int palette[] = srcPalette.getTypes();
                        int nPalette[] = dstPalette.getTypes();
                        // Only the first 2^totalBits entries can be addressed. With totalBits 4
                        // and 20 source entries, numColors is 16; a 10-entry destination palette
                        // gives numDstColors 10, so the copy is refused.
                        int numColors = Maths.minInt(palette.length, 1 << totalBits);
                        int numDstColors = Maths.minInt(nPalette.length, 1 << nTotalBits);
                        if (numDstColors < numColors)
                            return false;
                        // The return above guarantees numDstColors is at least numColors, so this
                        // equals numColors.
                        int extendedColors = Maths.minInt(numColors, numDstColors);
                        // Lookups run against the destination palette, and each answer from
                        // getPointCount is compared with the source index.
                        CachedLookupView finder = new CachedLookupView(dstPalette);
                        // Every source color must map to the same index in the destination palette.
                        for (int i = 0; i < extendedColors; i++)
                            if (finder.getPointCount(palette[i]) != i)
                                return false;

                        flag = true;
                    }
                    return flag;
                }
                // Reached when the totals differ or exceed 8. Totals of 16 and 16 give true; 8 and
                // 16 give false.
                flag = totalBits == nTotalBits;
            } else
            {
                throw new ArgumentNullException("destinationColorPalette", "The destination palette must exist for bits count <= 8.");
            }
            return flag;
        } else
        {
            throw new ArgumentNullException("sourcePalette", "The source palette must exist for bits count <= 8.");
        }
    }

    // Buckets are keyed by the source kind in the high 32 bits and the destination kind in the low 32 bits.
    private static GenericList<ConverterRegistry.Entry> bucketFor(int nPixel, int nPositivePixel)
    {
        // Computed the same way as the key in findEntry, so a lookup finds a bucket exactly when
        // its two numbers equal the ones given at registration.
        long number = (long)nPositivePixel | (long)nPixel << 32;
        GenericList<ConverterRegistry.Entry> entries;
        // Get-or-create: the first registration for a key makes the list, and later ones append to
        // it.
        if (converters.containsKey(number))
            entries = converters.getItem(number);
        else
        {
            entries = new GenericList<>();
            converters.addItem(number,entries);
        }

        return entries;
    }

    /**
     * Returns null both when no bucket exists for the key and when no entry in it matches;
     * createConverter turns that null into NotImplementedException.
     */
    private static AbstractColorConverter findEntry(ColorModel2 srcFormat, ColorModel2 dstFormat)
    {
        AbstractColorConverter convert = null;
        long key = (long)srcFormat.getBitsPerPixel() << 32 | dstFormat.getBitsPerPixel();
        if (converters.containsKey(key))
        {
            GenericList<ConverterRegistry.Entry> entries = converters.getItem(key);
            GenericList.ListCursor en = entries.iterator();

            try
            {
                // Stops at the first match, so registration order decides among entries that
                // accept the same pair.
                while (en.hasNext())
                {
                    Entry entry = (Entry)en.next();
                    if (entry.matches(srcFormat, dstFormat))
                    {
                        convert = entry.createConverter();
                        break;
                    }
                }
            }
            finally
            {
                // Runs even when matches or createConverter throws, and disposes the cursor
                // whenever it implements Disposable2.
                if (TypeUtil.isInstanceOf(en, Disposable2.class))
                    en.dispose();
            }
        }

        return convert;
    }

    /**
     * Instances hold nothing; all lookup goes through the static members.
     */
    public ConverterRegistry()
    {
    }

    /**
     * Order within a bucket matters because findEntry takes the first match. Calls with the same
     * kind and destination format share one list. For example, the kind 0 rgb24Alpha entries with
     * indices 12, 8 and 16 sit in one bucket and are told apart by the source's getTotalBits().
     */
    static 
    {
        registerIndexed(TripleReplicateConverter.class, 0, 12, ColorModel2.rgb24Alpha());
        registerIndexed(YcbcrLookupConverter.class, 3, 36, ColorModel2.rgb24Alpha());
        registerIndexed(DirectCopyConverter.class, 2, 36, ColorModel2.rgb24Alpha());
        registerType(GammaConverter.class, 0, 4);
        registerPair(GrayAlphaConverter.class, 0, ColorModel2.grayscaleAlpha16());
        registerIndexed(GrayToGrayAlpha.class, 0, 8, ColorModel2.ycbcr());
        registerIndexed(TripleReplicateConverter.class, 0, 8, ColorModel2.rgb24());
        registerIndexed(TripleReplicateConverter.class, 0, 8, ColorModel2.rgb24Alpha());
        registerIndexed(ByteReplicator.class, 0, 8, ColorModel2.packed());
        registerIndexed(ByteTripleToRgba.class, 0, 8, ColorModel2.rgba32());
        registerIndexed(YcbcrPackedConverter.class, 0, 16, ColorModel2.ycbcr());
        registerIndexed(SubsampledCopier.class, 0, 16, ColorModel2.rgb24());
        registerIndexed(Gray8ToRgba.class, 0, 16, ColorModel2.packed());
        registerIndexed(GrayTo16BitConverter.class, 0, 16, ColorModel2.rgb16_555());
        registerIndexed(Gray16ToRgba.class, 0, 16, ColorModel2.rgba32());
        registerIndexed(GrayToRgbConverter.class, 0, 16, ColorModel2.rgb24Alpha());
        registerIndexed(EveryOtherByteConverter.class, 0, 16, ColorModel2.grayscale());
        registerPair(YcbcrLookupConverter.class, 3, ColorModel2.rgb24Alpha());
        registerPair(LookupTripleConverter.class, 3, ColorModel2.rgba32());
        registerPair(LookupColorConverter.class, 3, ColorModel2.rgb24());
        registerPair(YuvToRgb565Converter.class, 3, ColorModel2.rgb16_555());
        registerPair(YuvToRgbaConverter.class, 3, ColorModel2.packed());
        registerPair(RgbToCmykConverter4.class, 3, ColorModel2.cmyk());
        registerPair(ChannelExtractor.class, 3, ColorModel2.grayscale());
        registerPair(Rgb24ToGrayAlpha.class, 3, ColorModel2.grayscaleAlpha16());
        // One PaletteIndexPacker entry for each destination bucket 0 to 5 under kind 3, each
        // accepting any destination whose getTotalBits() is 8.
        registerDepth(PaletteIndexPacker.class, 3, 2, 8);
        registerDepth(PaletteIndexPacker.class, 3, 1, 8);
        registerDepth(PaletteIndexPacker.class, 3, 4, 8);
        registerDepth(PaletteIndexPacker.class, 3, 0, 8);
        registerDepth(PaletteIndexPacker.class, 3, 3, 8);
        registerDepth(PaletteIndexPacker.class, 3, 5, 8);
        // Kind 4 entries split destinations first by bucket, then by total bits; bucket 1, for
        // example, holds totals 24, 16 and 32.
        registerDepth(InvertedBgrConverter.class, 4, 1, 24);
        registerDepth(CmykToRgbConverter2.class, 4, 1, 16);
        registerDepth(CmykConverter.class, 4, 1, 32);
        registerDepth(InvertedRgbaConverter.class, 4, 2, 32);
        registerDepth(CmykToRgb.class, 4, 2, 24);
        registerDepth(InvertedGrayConverter.class, 4, 0, 16);
        registerDepth(InvertedCmykToGray.class, 4, 0, 8);
        registerType(ColorTypeConverter.class, 4, 3);
        registerType(YcbcrToRgbConverter.class, 5, 4);
        // Kind 2 entries are separated by source total: index 24 and index 32 each get their own
        // converter per destination format within the same buckets.
        registerIndexed(Rgb888ToRgb555.class, 2, 24, ColorModel2.rgb16_555());
        registerIndexed(Indexed16ToRgb24AlphaConverter.class, 1, 16, ColorModel2.rgb24Alpha());
        registerIndexed(PlanarToPackedConverter.class, 2, 24, ColorModel2.rgb24());
        registerIndexed(Bgr24ToRgba.class, 2, 24, ColorModel2.packed());
        registerIndexed(RgbaCopyConverter.class, 2, 24, ColorModel2.rgba32());
        registerIndexed(RgbToCmykConverter3.class, 2, 24, ColorModel2.cmyk());
        registerIndexed(RgbToGrayConverter.class, 2, 24, ColorModel2.grayscale());
        registerIndexed(RgbToGrayAlphaConverter.class, 2, 24, ColorModel2.grayscaleAlpha16());
        registerIndexed(RgbToYuvConverter.class, 2, 24, ColorModel2.ycbcr());
        registerIndexed(BitPackingConverter.class, 2, 32, ColorModel2.indexed8());
        registerIndexed(Rgb555Packer.class, 2, 32, ColorModel2.rgb16_555());
        registerIndexed(ChannelReorderConverter.class, 2, 32, ColorModel2.rgb24());
        registerIndexed(ChannelSwapConverter.class, 2, 32, ColorModel2.packed());
        registerIndexed(RgbChannelCopier.class, 2, 32, ColorModel2.rgb24Alpha());
        registerIndexed(RgbToCmykConverter.class, 2, 32, ColorModel2.cmyk());
        registerIndexed(GrayscaleConverter.class, 2, 32, ColorModel2.grayscale());
        registerIndexed(LumaAlphaConverter.class, 2, 32, ColorModel2.grayscaleAlpha16());
        registerIndexed(TableRgbConverter.class, 2, 32, ColorModel2.ycbcr());
        registerIndexed(Indexed16ToIndexedConverter.class, 1, 16, ColorModel2.indexed1());
        registerIndexed(Indexed16ToIndexedConverter.class, 1, 16, ColorModel2.indexed2());
        registerIndexed(Indexed16ToIndexedConverter.class, 1, 16, ColorModel2.indexed4());
        registerIndexed(Indexed16ToIndexedConverter.class, 1, 16, ColorModel2.indexed8());
        registerIndexed(Indexed16ToRgb24Converter.class, 1, 16, ColorModel2.rgb24());
        registerIndexed(Indexed16ToPackedConverter.class, 1, 16, ColorModel2.packed());
        registerIndexed(Indexed16ToCmykConverter.class, 1, 16, ColorModel2.cmyk());
        registerIndexed(Indexed24ToIndexedConverter.class, 1, 24, ColorModel2.indexed1());
        registerIndexed(Indexed24ToIndexedConverter.class, 1, 24, ColorModel2.indexed2());
        registerIndexed(Indexed24ToIndexedConverter.class, 1, 24, ColorModel2.indexed4());
        registerIndexed(Indexed24ToIndexedConverter.class, 1, 24, ColorModel2.indexed8());
        registerIndexed(Indexed24ToRgb555Converter.class, 1, 24, ColorModel2.rgb16_555());
        registerIndexed(Indexed24ToPackedConverter.class, 1, 24, ColorModel2.packed());
        registerIndexed(Indexed24ToYcbcrConverter.class, 1, 24, ColorModel2.ycbcr());
        registerIndexed(WideIndexedToCmykConverter.class, 1, 24, ColorModel2.cmyk());
        registerIndexed(Indexed24ToGrayscaleConverter.class, 1, 24, ColorModel2.grayscale());
        registerIndexed(Indexed24ToRgb24AlphaConverter.class, 1, 24, ColorModel2.rgb24Alpha());
        registerIndexed(Indexed24ToRgba32Converter.class, 1, 24, ColorModel2.rgba32());
        registerIndexed(Indexed32ToIndexedConverter.class, 1, 32, ColorModel2.indexed1());
        registerIndexed(Indexed32ToIndexedConverter.class, 1, 32, ColorModel2.indexed2());
        registerIndexed(Indexed32ToIndexedConverter.class, 1, 32, ColorModel2.indexed4());
        registerIndexed(Indexed32ToIndexedConverter.class, 1, 32, ColorModel2.indexed8());
        registerIndexed(Indexed32ToRgb555Converter.class, 1, 32, ColorModel2.rgb16_555());
        registerIndexed(Indexed32ToRgb24Converter.class, 1, 32, ColorModel2.rgb24());
        registerIndexed(Indexed32ToYcbcrConverter.class, 1, 32, ColorModel2.ycbcr());
        registerIndexed(WideIndexedToCmykConverter.class, 1, 32, ColorModel2.cmyk());
        registerIndexed(Indexed32ToGrayscaleConverter.class, 1, 32, ColorModel2.grayscale());
        registerIndexed(ChannelReorderConverter.class, 1, 32, ColorModel2.rgb24Alpha());
        registerIndexed(ChannelSwapConverter.class, 1, 32, ColorModel2.rgba32());
        registerIndexed(IndexedCopyConverter.class, 1, 8, ColorModel2.indexed8());
        registerIndexed(IndexedCopyConverter.class, 1, 4, ColorModel2.indexed4());
        registerIndexed(IndexedCopyConverter.class, 1, 2, ColorModel2.indexed2());
        registerIndexed(IndexedCopyConverter.class, 1, 1, ColorModel2.indexed1());
        registerIndexed(IndexedDepthReducer.class, 1, 8, ColorModel2.indexed4());
        registerIndexed(IndexedDepthReducer.class, 1, 8, ColorModel2.indexed2());
        registerIndexed(IndexedDepthReducer.class, 1, 8, ColorModel2.indexed1());
        registerIndexed(IndexedDepthReducer.class, 1, 4, ColorModel2.indexed2());
        registerIndexed(IndexedDepthReducer.class, 1, 4, ColorModel2.indexed1());
        registerIndexed(IndexedDepthReducer.class, 1, 2, ColorModel2.indexed1());
        registerIndexed(IndexedDepthExpander.class, 1, 1, ColorModel2.indexed2());
        registerIndexed(IndexedDepthExpander.class, 1, 1, ColorModel2.indexed4());
        registerIndexed(IndexedDepthExpander.class, 1, 1, ColorModel2.indexed8());
        registerIndexed(IndexedDepthExpander.class, 1, 2, ColorModel2.indexed4());
        registerIndexed(IndexedDepthExpander.class, 1, 2, ColorModel2.indexed8());
        registerIndexed(IndexedDepthExpander.class, 1, 4, ColorModel2.indexed8());
        registerIndexed(IndexedToGrayAlphaConverter.class, 1, 1, ColorModel2.grayscaleAlpha16());
        registerIndexed(IndexedToGrayAlphaConverter.class, 1, 2, ColorModel2.grayscaleAlpha16());
        registerIndexed(IndexedToGrayAlphaConverter.class, 1, 4, ColorModel2.grayscaleAlpha16());
        registerIndexed(IndexedToGrayAlphaConverter.class, 1, 8, ColorModel2.grayscaleAlpha16());
        registerIndexed(IndexedToRgb555Converter.class, 1, 1, ColorModel2.rgb16_555());
        registerIndexed(IndexedToRgb555Converter.class, 1, 2, ColorModel2.rgb16_555());
        registerIndexed(IndexedToRgb555Converter.class, 1, 4, ColorModel2.rgb16_555());
        registerIndexed(IndexedToRgb555Converter.class, 1, 8, ColorModel2.rgb16_555());
        registerIndexed(IndexedToRgb24Converter.class, 1, 1, ColorModel2.rgb24());
        registerIndexed(IndexedToRgb24Converter.class, 1, 2, ColorModel2.rgb24());
        registerIndexed(IndexedToRgb24Converter.class, 1, 4, ColorModel2.rgb24());
        registerIndexed(IndexedToRgb24Converter.class, 1, 8, ColorModel2.rgb24());
        registerIndexed(IndexedToRgb24AlphaConverter.class, 1, 1, ColorModel2.rgb24Alpha());
        registerIndexed(IndexedToRgb24AlphaConverter.class, 1, 2, ColorModel2.rgb24Alpha());
        registerIndexed(IndexedToRgb24AlphaConverter.class, 1, 4, ColorModel2.rgb24Alpha());
        registerIndexed(IndexedToRgb24AlphaConverter.class, 1, 8, ColorModel2.rgb24Alpha());
        registerIndexed(IndexedToPackedConverter.class, 1, 1, ColorModel2.packed());
        registerIndexed(IndexedToPackedConverter.class, 1, 2, ColorModel2.packed());
        registerIndexed(IndexedToPackedConverter.class, 1, 4, ColorModel2.packed());
        registerIndexed(IndexedToPackedConverter.class, 1, 8, ColorModel2.packed());
        registerIndexed(IndexedToRgba32Converter.class, 1, 1, ColorModel2.rgba32());
        registerIndexed(IndexedToRgba32Converter.class, 1, 2, ColorModel2.rgba32());
        registerIndexed(IndexedToRgba32Converter.class, 1, 4, ColorModel2.rgba32());
        registerIndexed(IndexedToRgba32Converter.class, 1, 8, ColorModel2.rgba32());
        registerIndexed(DirectCopyConverter.class, 2, 24, ColorModel2.rgb24());
    }

    /**
     * A lookup rule plus a factory. matches sees both formats, but it is asked only for lookups
     * that reached the entry's bucket. The private constructor lets only classes nested in
     * ConverterRegistry extend it.
     */
    abstract static class Entry
    {

        public abstract boolean matches(ColorModel2 colormodel2, ColorModel2 colormodel21);

        public abstract AbstractColorConverter createConverter();

        private Entry()
        {
        }

    }

    /**
     * Accepts a pair when the destination equals format in both getBitsPerPixel() and
     * getTotalBits() and the source's getTotalBits() equals index.
     */
    static final class IndexedEntry<T extends AbstractColorConverter> extends ConverterRegistry.Entry
    {

        @Override
        public final boolean matches(ColorModel2 srcFormat, ColorModel2 dstFormat)
        {
            return dstFormat.getBitsPerPixel() == format.getBitsPerPixel() && dstFormat.getTotalBits() == format.getTotalBits() && index == srcFormat.getTotalBits();
        }

        @Override
        public final AbstractColorConverter createConverter()
        {
            AbstractColorConverter converter;
            try
            {
                // newInstance builds a new object on each call through the class's no-argument
                // constructor. Any failure, including an exception thrown by that constructor,
                // becomes a ParseException2 that carries only the message.
                converter = (AbstractColorConverter)targetClass.newInstance();
            }
            catch (Exception ex)
            {
                throw new ParseException2(ex.getMessage());
            }
            return converter;
        }

        private ColorModel2 format;
        private Class targetClass;
        private int index;

        public IndexedEntry(Class<T> targetClass, ColorModel2 format, int index)
        {
            super();
            this.format = format;
            this.index = index;
            this.targetClass = targetClass;
        }
    }

    /**
     * Has no format of its own; colorType is the whole test.
     */
    static final class TypeEntry<T extends AbstractColorConverter> extends ConverterRegistry.Entry
    {
        private final int colorType;
        private Class targetClass;

        @Override
        public final boolean matches(ColorModel2 srcFormat, ColorModel2 dstFormat)
        {
            // The bucket key already fixes the destination's getBitsPerPixel() to colorType, so
            // this is true for every lookup that reaches the entry.
            return dstFormat.getBitsPerPixel() == colorType;
        }

        @Override
        public final AbstractColorConverter createConverter()
        {
            AbstractColorConverter converter;
            try
            {
                // Same reflective creation as the other entries: a new instance on each call, with
                // failures rethrown as ParseException2.
                converter = (AbstractColorConverter)targetClass.newInstance();
            }
            catch (Exception ex)
            {
                throw new ParseException2(ex.getMessage());
            }
            return converter;
        }

        public TypeEntry(Class<T> targetClass, int colorType)
        {
            super();
            this.targetClass = targetClass;
            this.colorType = colorType;
        }
    }

    /**
     * Beyond the bucket key, checks nothing about the source and only the total bits of the
     * destination.
     */
    static final class DepthEntry<T extends AbstractColorConverter> extends ConverterRegistry.Entry
    {

        @Override
        public final boolean matches(ColorModel2 srcFormat, ColorModel2 dstFormat)
        {
            return dstFormat.getTotalBits() == depth;
        }

        @Override
        public final AbstractColorConverter createConverter()
        {
            AbstractColorConverter converter;
            try
            {
                // Each call yields a new converter; reflection failures surface as ParseException2
                // with the original message.
                converter = (AbstractColorConverter)targetClass.newInstance();
            }
            catch (Exception ex)
            {
                throw new ParseException2(ex.getMessage());
            }
            return converter;
        }

        private Class targetClass;
        private final int depth;

        /**
         * Takes a raw Class, unlike the other entry constructors, which bind it to T.
         */
        public DepthEntry(Class targetClass, int depth)
        {
            super();
            this.depth = depth;
            this.targetClass = targetClass;
        }
    }

    /**
     * Like IndexedEntry without the source total-bits test, so it accepts any source in its bucket
     * whose destination has the format's two bit counts.
     */
    static final class PairEntry<T extends AbstractColorConverter> extends ConverterRegistry.Entry
    {

        @Override
        public final boolean matches(ColorModel2 srcFormat, ColorModel2 dstFormat)
        {
            return dstFormat.getBitsPerPixel() == format.getBitsPerPixel() && dstFormat.getTotalBits() == format.getTotalBits();
        }

        @Override
        public final AbstractColorConverter createConverter()
        {
            AbstractColorConverter converter;
            try
            {
                // Each call yields a new converter; reflection failures surface as ParseException2
                // with the original message.
                converter = (AbstractColorConverter)targetClass.newInstance();
            }
            catch (Exception ex)
            {
                throw new ParseException2(ex.getMessage());
            }
            return converter;
        }

        private Class targetClass;
        private ColorModel2 format;

        public PairEntry(Class<T> targetClass, ColorModel2 format)
        {
            super();
            this.targetClass = targetClass;
            this.format = format;
        }
    }
}
