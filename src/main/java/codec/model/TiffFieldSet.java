/*
 * Keeps the tag entries of one TIFF image directory, along with options such as byte order, and
 * maps typed properties onto reads and writes of those entries. Entries live in two places: a map
 * keyed by tag id for lookup, and a list that keeps insertion order for getTagEntries. Both are
 * changed together under their locks, always taking the list lock first. Setters go through
 * setIntArray, setLongs or setRationalField, which reuse an existing entry of the same type or
 * replace it with a fresh one. Getters return the first value or the whole array, or a default
 * when the tag is absent. The palette and settings overrides translate between the base options
 * and the color map and resolution tags, so BitsPerSample has to be set before a color map can be
 * stored.
 */
package codec.model;

import app.imaging.codec.core.fields.BoxFactory;
import app.math.fraction.Rational;
import app.math.fraction.TiffField;
import app.errors.KeyError;
import flags.FlagSet;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.Color2;
import lib.common.geometry.DoublePoint;
import lib.common.geometry.IndexedPalette;
import lib.common.geometry.ShapePath;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.imaging.codec.core.format.common.types.CompressionException;
import app.imaging.codec.core.format.common.types.GlyphMetrics;
import app.imaging.codec.core.format.common.types.BaseHeader;
import imaging.tiff.photometric.BitsPerSampleValidator;
import imaging.tiff.photometric.PhotometricValidator;
import imaging.tiff.photometric.SampleEqualityValidator;
import imaging.tiff.photometric.SampleRangeValidator;
import imaging.tiff.photometric.TiffPhotometricValidator;
import imaging.tiff.photometric.Validator;
import java.util.ArrayList;
import java.util.HashMap;
import app.io.streams.ByteBuffer2;
import tiff.tags.CompressionTag;
import tiff.tags.ExtraSamplesTag;
import tiff.tags.PhotometricTag;
import tiff.tags.PlanarConfiguration;
import tiff.tags.ResolutionUnitTag;
import app.tiff.value.LongArrayValue;
import app.tiff.value.RationalArrayEntry;
import app.tiff.value.StringValue;
import app.tiff.value.UshortArrayValue;

/**
 * Builds on the base image options. duplicate returns a new set made by the copy constructor,
 * which adds a copy() of each entry.
 */
public class TiffFieldSet extends AbstractImageOptions {

    public TiffFieldSet(int compressionMethod) {
        // Delegates with the little-endian byte order value.
        this(compressionMethod, 18761);
    }

    /**
     * Seeds a default entry set for a numbered compression method by writing compression,
     * photometric and bits-per-sample tags through the regular setters.
     */
    private TiffFieldSet(int compressionMethod, int byteOrder) {
        // The photometric tag is written first so that every method ends up with one, and the
        // cases below may then overwrite it.
        setPhotometricInterpretation(0);
        // Method values without a case, such as 0 or 13, leave only the photometric tag.
        // getCompression then reports its default of 1.
        switch (compressionMethod) {
            case 1:
                setCompression(5);
                break;
            case 2:
                setCompression(5);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 3:
            // Cases 3 and 9 share the four-sample layout with extra samples, but only 3 also
            // writes a compression tag.
            case 9:
                if (compressionMethod == 3) {
                    setCompression(5);
                }
                setPhotometricInterpretation(2);
                // setBitsPerSample also writes samples per pixel, here 4, from the array length.
                setBitsPerSample(new int[]{8, 8, 8, 8});
                setExtraSamples(2);
                break;
            case 4:
                setCompression(5);
                setPhotometricInterpretation(5);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                break;
            case 5:
                setCompression(3);
                break;
            case 6:
                setCompression(4);
                break;
            case 7:
                setCompression(8);
                break;
            case 8:
                setCompression(8);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 10:
                setCompression(2);
                break;
            case 11:
                setCompression(7);
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 12:
                setCompression(7);
                setPhotometricInterpretation(6);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 14:
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8});
                break;
            case 15:
                setPhotometricInterpretation(2);
                setBitsPerSample(new int[]{8, 8, 8, 8});
                setExtraSamples(2);
                break;
        }
        this.byteOrder = 18761;
    }

    /**
     * Lookup by tag id. A tag id maps to the entry added last for it.
     */
    private final HashMap<Integer, TiffField> entriesByTag = new HashMap<>();
    /**
     * Keeps the order in which each tag id was first added, and is what getTagEntries returns.
     */
    private final ArrayList<TiffField> entryList = new ArrayList<>();
    /**
     * Results of getCachedLongs per tag id. Every addEntry empties it.
     */
    private final HashMap<Integer, long[]> longArrayCache = new HashMap<>();
    // 0x4949 ("II", little-endian)
    private int byteOrder = 18761;
    /**
     * Only read by isIfdLoaded and carried over by the copy constructor.
     */
    private boolean ifdLoaded = false;
    /**
     * Returned as-is by getMetadataSettings. The copy constructor copies into this instance rather
     * than sharing the object.
     */
    private Color2 metadata = Color2.ofCode164();
    // 100 MiB
    private int maxBufferSize = 104857600;
    /**
     * createCodec uses PhotometricValidator only when this is 0. The default of 1 selects by
     * compression instead.
     */
    private int storageMode = 1;
    /**
     * Set by getCachedLongs and cleared by addEntry, so cached arrays are served only after a
     * lookup that follows the last change.
     */
    private boolean longCacheValid = false;

    /**
     * Copies entries first, then the remaining state. The settings setter runs after the entries,
     * so it rewrites both resolution tags from the source settings.
     */
    public TiffFieldSet(TiffFieldSet source) {
        super(source);
        addEntries(source.entryList.toArray(new TiffField[0]));
        byteOrder = source.byteOrder;
        hasTransparent = source.hasTransparent;
        ifdLoaded = source.ifdLoaded;
        source.metadata.copyTo(metadata);
        maxBufferSize = source.maxBufferSize;
        storageMode = source.storageMode;
        // Only non-null values are passed on, so a setter's side effects, such as the resolution
        // tags from setSettings, run only when the source has the value.
        if (source.getPaint() != null) {
            setPaint(source.getPaint());
        }
        if (source.getSettings() != null) {
            setSettings(source.getSettings());
        }
        if (source.getObserver() != null) {
            setObserver(source.getObserver());
        }
        if (source.getRenderer() != null) {
            setRenderer(source.getRenderer());
        }
        host = source.host;
    }

    /**
     * Each field is added as its own copy(). Later fields with a repeated tag id replace earlier
     * ones in the map.
     */
    public TiffFieldSet(TiffField[] fields) {
        if (fields == null) {
            throw new ArgumentNullException("tags");
        }
        addEntries(fields);
    }

    /**
     * The cast yields null for a missing or non-rational entry. Otherwise the first rational is
     * returned, or null when the array is null or empty.
     */
    private Rational findTagValue(int tagId) {
        RationalArrayEntry rationalArray = TypeUtil.castValue(getEntry(tagId), RationalArrayEntry.class);
        return rationalArray == null || rationalArray.getValues() == null || rationalArray.getValues().length <= 0 ? null : rationalArray.getValues()[0];
    }

    private void addEntries(TiffField[] entries) {
        for (int i = 0; i < entries.length; i++) {
            addEntry(entries[i].copy());
        }
    }

    /**
     * Removes from both the map and the list. Returns false, changing nothing, when the tag is
     * absent.
     */
    private boolean removeEntry(int tagId) {
        // The locks are taken list first, then map, the same order as in every other method that
        // holds both.
        synchronized (this.entryList) {
            synchronized (this.entriesByTag) {
                if (!this.entriesByTag.containsKey(tagId)) {
                    return false;
                }
                TiffField entry = this.entriesByTag.get(tagId);
                this.entriesByTag.remove(tagId);
                this.entryList.remove(entry);
            }
            return true;
        }
    }

    /**
     * Asks the factory for an entry for the tag. If the stored entry has the same type code it is
     * returned for in-place update; otherwise the stored one is removed and the new one returned.
     * Callers must pass the result to addEntry so that a new entry is registered.
     */
    private TiffField getOrCreateEntry(int tagId, BoxFactory tagFactory) {
        TiffField result = null;
        TiffField newEntry = tagFactory.forType(tagId);
        synchronized (entryList) {
            synchronized (entriesByTag) {
                if (this.entriesByTag.containsKey(tagId)) {
                    TiffField currentEntry = this.entriesByTag.get(tagId);
                    if (currentEntry.getType() == newEntry.getType()) {
                        result = currentEntry;
                    } else {
                        removeEntry(tagId);
                    }
                }
                if (result == null) {
                    result = newEntry;
                }
                return result;
            }
        }
    }

    /**
     * Example: {300, 12} has a largest value of 300, so it is stored through setIntArray. {70000}
     * exceeds 65535 and becomes a LonrArrayValue entry.
     */
    private void setLongs(int tagId, long[] value, boolean checkOffsets) {
        long max = 0;
        for (int i = 0; i < value.length; i = i + 1) {
            // The mask compares values as unsigned 32-bit numbers, so -1 counts as 4294967295 and
            // forces the long path.
            if ((value[i] & 0xFFFFFFFFL) > (max & 0xFFFFFFFFL)) {
                max = value[i];
            }
        }
        // values that fit into 16 bits are stored as a SHORT array, others as a LONG array
        if ((max & 0xFFFFFFFFL) <= 65535L) {
            int[] intValue = new int[value.length];
            for (int i2 = 0; i2 < value.length; i2++) {
                intValue[i2] = (int) value[i2];
            }
            TiffField sourceEntry = this.getEntry(tagId);
            // An entry with a type code other than 3 is dropped first, so setIntArray creates a
            // fresh short array.
            if ((sourceEntry != null) && (sourceEntry.getType() != 3)) {
                this.removeEntry(tagId);
            }
            this.setIntArray(tagId, intValue);
            return;
        }
        TiffField sourceEntry2 = this.getEntry(tagId);
        // Likewise, an existing entry whose type code is not 4 is removed before a long array is
        // built.
        if ((sourceEntry2 != null) && (sourceEntry2.getType() != 4)) {
            this.removeEntry(tagId);
        }
        LongArrayValue longArray = (LongArrayValue) this.getOrCreateEntry(tagId, new CompressionException());
        longArray.setValues(value);
        this.addEntry(longArray);
    }

    /**
     * Accepts any entry whose value object is a DynamicArray, so short and long arrays both work.
     * The first element is converted to a long, and defaultValue is returned when the tag is
     * absent or empty.
     */
    private long getLongValue(int tagId, long defaultValue) {
        TiffField property = this.getEntry(tagId);
        return (property != null) && (property.getValueObject() != null) && (TypeUtil.isOfType(property.getValueObject(), DynamicArray.class)) && (TypeUtil.castValue(property.getValueObject(), DynamicArray.class).getLength() > 0) ? Converter.toInt64(TypeUtil.castValue(property.getValueObject(), DynamicArray.class).getObject(0)) : defaultValue;
    }

    /**
     * Returns null when the tag is absent or its value is not a DynamicArray, and an empty array
     * for a zero-length value.
     */
    private long[] getLongArray(int tagId) {
        TiffField property = this.getEntry(tagId);
        long[] result = null;
        if ((property != null) && (TypeUtil.isOfType(property.getValueObject(), DynamicArray.class))) {
            DynamicArray array = TypeUtil.castValue(property.getValueObject(), DynamicArray.class);
            int length = array.getLength();
            result = new long[length];
            for (int i = 0; i < length; i = i + 1) {
                result[i] = Converter.toInt64(array.getObject(i));
            }
        }
        return result;
    }

    /**
     * Only UshortArrayValue entries count; an entry of any other type yields defaultValue. Callers
     * mask the result with 0xFFFF to read it as unsigned.
     */
    private int getIntValue(int tagId, int defaultValue) {
        UshortArrayValue val = TypeUtil.castValue(this.getEntry(tagId), UshortArrayValue.class);
        return (val != null) && (val.getInts() != null) && (val.getInts().length > 0) ? val.getInts()[0] : defaultValue;
    }

    private void setIntField(int tagId, RuntimeType elementType, int value) {
        // When an element type is given, the value must be one of its defined flags. A null type
        // skips the check.
        if ((elementType != null) && (!FlagSet.hasFlag(elementType, value))) {
            throw new ArgumentOutOfRangeException("value",
                    "The value is not defined.");
        }
        setIntArray(tagId, new int[]{value});
    }

    /**
     * Reuses or replaces the entry through getOrCreateEntry, then registers it, which also clears
     * the long cache.
     */
    private void setIntArray(int tagId, int[] value) {
        UshortArrayValue shortArray = (UshortArrayValue) getOrCreateEntry(tagId, new BaseHeader());
        shortArray.setInts(value);
        this.addEntry(shortArray);
    }

    private int[] getIntArray(int tagId) {
        UshortArrayValue shortField = TypeUtil.castValue(this.getEntry(tagId), UshortArrayValue.class);
        return shortField != null ? shortField.getInts() : null;
    }

    /**
     * Stores the value as a one-element rational array. A null value gives an array holding a
     * single null.
     */
    private void setRationalField(int tagId, RuntimeType elementType, Rational value) {
        Rational[] val = new Rational[]{value};
        RationalArrayEntry rationalArray = (RationalArrayEntry) getOrCreateEntry(tagId, new GlyphMetrics());
        rationalArray.setValues(val);
        addEntry(rationalArray);
    }

    public final boolean containsTag(int tagId) {
        synchronized (entriesByTag) {
            return entriesByTag.containsKey(tagId);
        }
    }

    public final long[] getStripOffsets() {
        return this.getLongArray(273);
    }

    @Override
    protected final Object duplicate() {
        return new TiffFieldSet(this);
    }

    public final int getMaxBufferSize() {
        return (maxBufferSize);
    }

    /**
     * Returns a snapshot array, so later changes to the set do not show up in it.
     */
    public final TiffField[] getTagEntries() {
        synchronized (entryList) {
            return entryList.toArray(new TiffField[0]);
        }
    }

    public final int getCellWidth() {
        return this.getIntValue(266, 1) & 0xFFFF;
    }

    public final int getPredictor() {
        return this.getIntValue(317, 1) & 0xFFFF;
    }

    public final int getPhotometricInterpretation() {
        return this.getIntValue(262, 0) & 0xFFFF;
    }

    public final long getImageWidth() {
        return this.getLongValue(256, 0L);
    }

    public final int getExtraSamples() {
        return this.getIntValue(338, 0) & 0xFFFF;
    }

    /**
     * The cache is cleared before the null check, so it is emptied even when the call then throws.
     */
    public final void addEntry(TiffField tag) {
        synchronized (this.longArrayCache) {
            this.longCacheValid = false;
            this.longArrayCache.clear();
        }
        if (tag == null) {
            throw new ArgumentNullException("tagToAdd");
        }
        synchronized (this.entryList) {
            synchronized (this.entriesByTag) {
                // A repeated tag id keeps its original place in the list while the map takes the
                // new object.
                if (!this.entriesByTag.containsKey(tag.getTagId())) {
                    this.entryList.add(tag);
                }
                this.entriesByTag.put(tag.getTagId(), tag);
            }
        }
    }

    /**
     * Reads only a LongArrayValue entry, so a short-typed entry yields 0. The mask returns the
     * first value as unsigned 32-bit.
     */
    public final long getT4Options() {
        LongArrayValue longArray = TypeUtil.castValue(getEntry(0x0124), LongArrayValue.class);

        return ((longArray == null || longArray.getValues() == null
                || longArray.getValues().length <= 0) ? 0L
                : longArray.getValues()[0]) & 0xFFFFFFFFL;
    }

    public final void setExtraSamples(int value) {
        this.setIntField(338,
                TypeUtil.typeOf(ExtraSamplesTag.class), value);
    }

    /**
     * A null or empty path removes the color map tag and leaves hasTransparent as it was.
     */
    @Override
    public void setTransform(ShapePath value) {
        if ((value == null) || (value.getPointCount() == 0)) {
            this.removeEntry(320);
            return;
        }
        // Each element of the types array is read here as a 0xRRGGBB color.
        int[] indexes = value.getTypes();
        int length = value.getPointCount();
        int bpp = this.getBitsPerPixel();
        if (bpp == 0) {
            throw new KeyError(
                    "The bits per sample are not defined. Please specify the BitsPerSample first.");
        }
        // Example: with 8 bits per pixel this gives 256 slots and a 768-int map. Color 0x123456 at
        // index i puts 0x12 at i, 0x34 at i + 256 and 0x56 at i + 512.
        int allocatedlength = TypeUtil.toInt(Maths.pow(2.0, bpp));
        // the color map holds all red values, then all green values, then all blue values
        int[] tiffPalette = new int[allocatedlength * 3];
        // Points beyond the palette size are ignored, and unused slots stay 0.
        length = Maths.minInt(length, allocatedlength);
        for (int i = 0; i < length; i++) {
            int rgb = indexes[i];
            tiffPalette[i] = (byte) (rgb >> 16 & 0xFF) & 0xFF;
            tiffPalette[i + allocatedlength] = (byte) (rgb >> 8 & 0xFF)
                    & 0xFF;
            tiffPalette[i + 2 * allocatedlength] = (byte) (rgb & 0xFF)
                    & 0xFF;
        }
        // The array always has length 3 * 2^bpp, which setColorMap requires. setColorMap still
        // throws unless samples per pixel is 1.
        setColorMap(tiffPalette);
        hasTransparent = value.isClosed();
    }

    public final Rational getXResolutionTag() {
        return this.findTagValue(283);
    }

    public final void setYResolution(Rational value) {
        setRationalField(283, null, value);
    }

    public final int getByteOrder() {
        return byteOrder;
    }

    public final long getRowsPerStrip() {
        // Defaults to 4294967295, the largest unsigned 32-bit value, when the tag is absent.
        return this.getLongValue(278, 4294967295L);
    }

    /**
     * Clears both collections and adds the given entries directly, without copy(). A null array
     * just empties the set.
     */
    public final void replaceEntries(TiffField[] value) {
        synchronized (this.entryList) {
            synchronized (this.entriesByTag) {
                entryList.clear();
                entriesByTag.clear();
                if (value != null) {
                    for (int i = 0; i < value.length; i = i + 1) {
                        // addEntry takes the same two locks again. Java monitors are reentrant, so
                        // this nested call does not block.
                        this.addEntry(value[i]);
                    }
                }
            }
        }
    }

    public final void setCompression(int value) {
        this.setIntField(259,
                TypeUtil.typeOf(CompressionTag.class), value);
    }

    public final long getImageLength() {
        return this.getLongValue(257, 0L);
    }

    public final int getSamplesPerPixel() {
        return this.getIntValue(277, 1);
    }

    public final void setByteOrder(int value) {
        byteOrder = value;
    }

    public final void setResolutionUnit(int value) {
        this.setIntField(296,
                TypeUtil.typeOf(ResolutionUnitTag.class), value);
    }

    public final void setImageLength(long value) {
        // Goes through setLongs, so the entry type follows the size of the value.
        this.setLongs(257, new long[]{value}, false);
    }

    /**
     * Returns {1} when the tag is absent. For photometric 2 or 6 with fewer values than samples
     * per pixel, it pads the array: as many trailing slots as there are extra-sample values become
     * 8, and the others stay 0.
     */
    public final int[] getBitsPerSample() {
        int[] imageBitsField = this.getIntArray(258);
        if (imageBitsField == null) {
            imageBitsField = new int[]{1};
        } else if ((imageBitsField.length < (this.getSamplesPerPixel() & 0xFFFF))
                && (((this.getPhotometricInterpretation() == 2)
                || (this.getPhotometricInterpretation() == 6)))) {

            // missing trailing extra-sample entries default to 8 bits
            int[] result = new int[this.getSamplesPerPixel() & 0xFFFF];
            System.arraycopy(imageBitsField, 0, result, 0, imageBitsField.length);
            int restFactor = 0;
            TiffField extraSamplesField = this
                    .getEntry(338);
            if (TypeUtil.isOfType(extraSamplesField, UshortArrayValue.class)) {
                UshortArrayValue extrasField = TypeUtil.castValue(
                        extraSamplesField, UshortArrayValue.class);
                restFactor = extrasField.getInts() == null ? 0
                        : extrasField.getInts().length;
            }
            // Example: bits {8,8,8}, 4 samples and extra samples {2} give {8,8,8,8}. With no
            // extra-samples entry, the result is {8,8,8,0}.
            while (restFactor > 0) {
                result[result.length - restFactor] = 8;
                restFactor = restFactor - 1;
            }
            imageBitsField = result;
        }
        return imageBitsField;
    }

    public final boolean isIfdLoaded() {
        return ifdLoaded;
    }

    public final int getCompression() {
        return this.getIntValue(259, 1) & 0xFFFF;
    }

    public final String getInkNames() {
        StringValue property = TypeUtil.castValue(this.getEntry(333), StringValue.class);
        return property != null ? property.getString() : null;
    }

    public final Rational getXResolution() {
        return this.findTagValue(282);
    }

    public final void setRowsPerStrip(long value) {
        this.setLongs(278, new long[]{value}, false);
    }

    /**
     * Converts each element of the profile value to a byte. Returns null when the tag is absent or
     * its value is not a DynamicArray.
     */
    public final ByteBuffer2 getICCProfile() {
        TiffField property = this.getEntry(34675);
        byte[] saveResult = null;
        if ((property != null) && (TypeUtil.isOfType(property.getValueObject(), DynamicArray.class))) {
            DynamicArray arrayValue = TypeUtil.castValue(property.getValueObject(), DynamicArray.class);
            saveResult = new byte[arrayValue.getLength()];
            for (int i = 0; i < arrayValue.getLength(); i = i + 1) {
                saveResult[i] = Converter.toByte(arrayValue.getObject(i));
            }
        }
        return saveResult != null ? new ByteBuffer2(saveResult) : null;
    }

    public final void setStripOffsets(long[] value) {
        this.setLongs(273, value, false);
    }

    /**
     * Defaults to {2,2} when absent. Each value must be 1, 2 or 4, and the vertical value may not
     * exceed the horizontal. For example, {4,2} passes and {2,4} throws.
     */
    public final int[] getYCbCrSubSampling() {
        int[] subSampling = this.getIntArray(530);
        if (subSampling == null) {
            subSampling = new int[]{2, 2};
        }
        if (subSampling.length != 2) {
            throw new KeyError(
                    "Invalid field length. YCbCrSubsampling field must consist of two values.");
        }
        if (!((subSampling[0] & 0xFFFF) == 1 || (subSampling[0] & 0xFFFF) == 2 || (subSampling[0] & 0xFFFF) == 4)
                || !((subSampling[1] & 0xFFFF) == 1 || (subSampling[1] & 0xFFFF) == 2 || (subSampling[1] & 0xFFFF) == 4)) {
            throw new KeyError(
                    SystemStrings.formatString(
                            "Invalid YCbCrSubsampling value [{0},{1}]",
                            subSampling[0], subSampling[1]));
        }
        if ((subSampling[1] & 0xFFFF) > (subSampling[0] & 0xFFFF)) {
            throw new KeyError(
                    SystemStrings
                            .formatString(
                                    "YCbCrSubsampleVert={0} shall always be less than or equal to YCbCrSubsampleHoriz={1}",
                                    subSampling[1], subSampling[0]));
        }
        return subSampling;
    }

    /**
     * Only photometric value 6 yields coefficients, and any other value returns null. A stored
     * array is copied and must hold exactly 3 values; otherwise the fixed default 299/1000,
     * 587/1000, 114/1000 is returned.
     */
    public final Rational[] getYCbCrCoefficients() {
        Rational[] res = null;
        if (this.getPhotometricInterpretation() == 6) {
            RationalArrayEntry valueField = TypeUtil.castValue(getEntry(0x211),
                    RationalArrayEntry.class);
            if (valueField != null) {
                Rational[] values = valueField.getValues();
                if ((values != null) && (values.length > 0)) {
                    res = new Rational[values.length];
                    System.arraycopy(values, 0, res, 0, values.length);
                }
            }
            if (res != null) {
                if (res.length != 3) {
                    throw new KeyError(
                            "Invalid count of rational coefficient values. Must be equal to 3.");
                }
                return res;
            }
            return new Rational[]{new Rational(299L, 1000L),
                new Rational(587L, 1000L), new Rational(114L, 1000L)};
        }
        return null;
    }

    /**
     * Requires one sample per pixel and a non-zero bit count. Example: 8 bits need 3 * 256 = 768
     * entries, and 4 bits need 48.
     */
    public final void setColorMap(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if ((this.getSamplesPerPixel() & 0xFFFF) != 1) {
            throw new KeyError(
                    "The color map may be defined for samples per pixel equal to 1 only.");
        }
        int bpp = this.getBitsPerPixel();
        if (bpp == 0) {
            throw new KeyError("The bits per sample are not defined.");
        }
        int allocatedlength = TypeUtil.toInt(Maths.pow(2.0, bpp) * 3.0);
        if (value.length != allocatedlength) {
            throw new ArgumentOutOfRangeException(
                    "value",
                    "The array length must correspond to the followign formula: 3 * (2**BitsPerSample).");
        }
        this.setIntArray(320, value);
    }

    public final void setPlanarConfiguration(int value) {
        this.setIntField(284,
                TypeUtil.typeOf(PlanarConfiguration.class), value);
    }

    public final void setImageWidth(long value) {
        this.setLongs(256, new long[]{value}, false);
    }

    public final long[] getStripByteCounts() {
        return this.getLongArray(279);
    }

    public final void setXResolution(Rational value) {
        setRationalField(282, null, value);
    }

    /**
     * Sums the unsigned 16-bit sample sizes, so {8,8,8,8} gives 32. getBitsPerSample supplies {1}
     * when the tag is absent, giving 1.
     */
    public final int getBitsPerPixel() {
        int[] bitsPerSample = this.getBitsPerSample();
        int result = 0;
        if (bitsPerSample != null) {
            result = 0;
            for (int i = 0; i < bitsPerSample.length; i = i + 1) {
                result = result + (bitsPerSample[i] & 0xFFFF);
            }
        }
        return result;
    }

    /**
     * The bits per pixel, as the image reports them through its frame count.
     */
    public final int getFrameCount() {
        return getBitsPerPixel();
    }

    public final Color2 getMetadataSettings() {
        return metadata;
    }

    /**
     * The default 65535 makes a missing tag report false, as does a stored first value of 65535.
     */
    public final boolean hasNoDataValue() {
        return 0xFFFF != ((this.getIntValue(338,
                65535)) & 0xFFFF);
    }

    public final int getResolutionUnit() {
        return this.getIntValue(296, 2) & 0xFFFF;
    }

    /**
     * Also writes samples per pixel as the array length, so {8,8,8} sets it to 3. An empty array
     * is rejected before anything is written.
     */
    public final void setBitsPerSample(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (value.length == 0) {
            throw new ArgumentOutOfRangeException("value",
                    "At least single array value must be specified.");
        }
        this.setIntArray(258, value);
        this.setIntField(277, null, value.length & 0xFFFF);
    }

    public final void setPhotometricInterpretation(int value) {
        this.setIntField(262,
                TypeUtil.typeOf(PhotometricTag.class), value);
    }

    @Override
    public DoublePoint getSettings() {
        return super.getSettings();
    }

    public final void setStripByteCounts(long[] value) {
        this.setLongs(279, value, false);
    }

    /**
     * Rebuilds an opaque ARGB palette from the three color-map planes, using the transparency flag
     * saved by setTransform. Returns null when there is no map, or when it has fewer than 3
     * values.
     */
    @Override
    public ShapePath getTransform() {
        int[] tiffPalette = this.getIntArray(320);
        if (tiffPalette != null) {
            boolean palExpanded = false;
            for (int i = 0; i < tiffPalette.length; i = i + 1) {
                // A single value above 255 marks the whole map as 16-bit, so every entry is
                // shifted down. For example, 0xFF00 becomes 0xFF and 0x1234 becomes 0x12.
                if ((tiffPalette[i] & 0xFFFF) > 255) {
                    palExpanded = true;
                    break;
                }
            }
            // 16-bit color map entries are reduced to their high byte
            if (palExpanded) {
                int[] palValue = new int[tiffPalette.length];
                for (int i2 = 0; i2 < palValue.length; i2 = i2 + 1) {
                    palValue[i2] = (tiffPalette[i2] & 0xFFFF) >> 8 & 0xFF & 0xFFFF;
                }
                tiffPalette = palValue;
            }
            int length = tiffPalette.length / 3;
            if (length > 0) {
                int[] paletteValues = new int[length];
                for (int i3 = 0; i3 < length; i3 = i3 + 1) {
                    // Example: red 0x12, green 0x34 and blue 0x56 become 0xFF123456.
                    paletteValues[i3] = 0xFF000000 | (((byte) tiffPalette[i3] & 0xFF) << 16)
                            | (((byte) tiffPalette[i3 + length] & 0xFF) << 8)
                            | (((byte) tiffPalette[i3 + 2 * length]) & 0xFF);
                }
                return new IndexedPalette(paletteValues, hasTransparent);
            }
        }
        return null;
    }

    public final int getPlanarConfigurationValue() {
        int value = this.getIntValue(284, 1);
        return value & 0xFFFF;
    }

    public final int getPlanarConfiguration() {
        return getPlanarConfigurationValue();
    }

    /**
     * Serves a stored array only when the cache is marked valid and holds the tag. Otherwise it
     * reads the tag and stores the result, including null for an absent tag.
     */
    public final long[] getCachedLongs(int tagId) {
        synchronized (this.longArrayCache) {
            long[] result;
            if (this.longCacheValid && (this.longArrayCache.containsKey(tagId))) {
                result = this.longArrayCache.get(tagId);
            } else {
                result = this.getLongArray(tagId);
                this.longCacheValid = true;
                this.longArrayCache.put(tagId, result);
            }
            return result;
        }
    }

    public final int[] getColorMap() {
        return this.getIntArray(320);
    }

    /**
     * Picks a validator from the storage mode, then the compression and photometric values, and
     * runs it with false. Compression 7 with photometric 1, 2 or 6 uses a dedicated validator;
     * every other case uses TiffPhotometricValidator.
     */
    public final void createCodec() {
        Validator validator;
        if (storageMode == 0) {
            validator = new PhotometricValidator(this);
        } else if (getCompression() == 7) {
            int pi = getPhotometricInterpretation();
            if (pi == 1) {
                validator = new SampleRangeValidator(this);
                validator.validate(false);
                return;
            } else if (pi == 2) {
                validator = new SampleEqualityValidator(this);
                validator.validate(false);
                return;
            } else if (pi == 6) {
                validator = new BitsPerSampleValidator(this);
                validator.validate(false);
                return;
            } else {
                validator = new TiffPhotometricValidator(this);
            }
        } else {
            validator = new TiffPhotometricValidator(this);
        }
        validator.validate(false);
    }

    /**
     * Mirrors the settings into the two resolution tags as whole numbers over 1. A null value
     * stores a null rational in each tag.
     */
    @Override
    public void setSettings(DoublePoint value) {
        super.setSettings(value);
        if (value != null) {
            this.setXResolution(new Rational(TypeUtil.toLong(value.getX()), 1L));
            this.setYResolution(new Rational(TypeUtil.toLong(value.getY()), 1L));
        } else {
            this.setXResolution(null);
            this.setYResolution(null);
        }
    }

    /**
     * Returns null for an absent tag.
     */
    public final TiffField getEntry(int tagId) {
        synchronized (entriesByTag) {
            return entriesByTag.containsKey(tagId) ? entriesByTag.get(tagId)
                    : null;
        }
    }

    public final int getStorageMode() {
        return storageMode;
    }

    /**
     * Stored without the range checks that getYCbCrSubSampling applies on read.
     */
    public final void setYCbCrSubSampling(int[] value) {
        this.setIntArray(530, value);
    }
    /**
     * Set by setTransform from whether the path is closed, and passed to the palette built by
     * getTransform.
     */
    private boolean hasTransparent;
}
