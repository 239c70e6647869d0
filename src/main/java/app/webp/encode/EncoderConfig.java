/*
 * Holds encoder settings as public mutable fields, with a preset constructor that sets a fixed
 * baseline and then adjusts the sns, filter, preprocessing and segment values for the given preset
 * number. copyTo() is the field-by-field transfer that copy(), get() and accept() all build on,
 * and equals() compares the same fields value by value. validate() checks ranges one field at a
 * time and throws on the first value out of range, so it belongs after all fields are set.
 */
package app.webp.encode;

import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.codec.exception.UnsupportedException;
import app.dex.util.access.ValueBase;

import java.util.Arrays;
import java.util.Objects;

public class EncoderConfig extends ValueBase<EncoderConfig>{
	public boolean normalize;
	public int alphaFiltering;
	public int alphaQuality;
	public boolean autoFilter;
	public boolean multiSegment;
	public int filterSharpness;
	public int filterStrength;
	public boolean filterEnabled;
	public int imageHint;
	public boolean lossless;
	public boolean exact;
	public int method;
	public int nearLossless;
	/**
	 * The preset constructor fills this with four zero entries; after copyTo() it is shared by
	 * reference between configs.
	 */
	public int[] segmentProbs;
	public int partitionLimit;
	public int partitions;
	public int pass;
	public int preprocessing;
	public float quality;
	public int segments;
	public boolean useSharpYuv;
	public int snsStrength;
	public float targetPsnr;
	public int targetSize;
	public boolean autoAdjust;
	/** Targets the size a JPEG encoder would give at the same quality. */
	public boolean preferQuality;
	
	
	/**
	 * Leaves every field at its Java default, so segments and pass are 0 and validate() would
	 * throw at the segments check; copy() only uses it as a target that copyTo() then fills.
	 */
	public EncoderConfig(){}
	/**
	 * Sets the full baseline first so each preset case only overrides what it changes; preset 0
	 * and any unknown number keep the baseline unchanged.
	 */
	public EncoderConfig(int preset){
		normalize = true;
		alphaFiltering = 1;
		alphaQuality = 100;
		autoFilter = false;
		multiSegment = false;
		filterSharpness = 0;
		filterStrength = 60;
		filterEnabled = true;
		imageHint = 0;
		lossless = false;
		exact = false;
		method = 4;
		nearLossless = 100;
		segmentProbs = new int[4];
		partitionLimit = 0;
		partitions = 0;
		pass = 1;
		preprocessing = 0;
		quality = 80.0f;
		segments = 4;
		useSharpYuv = false;
		snsStrength = 50;
		targetPsnr = 0.0f;
		targetSize = 0;
		autoAdjust = false;
		// preset-specific adjustments of the defaults above
		switch (preset)
		{
			case 1:
				this.snsStrength = 80;
				this.filterSharpness = 4;
				this.filterStrength = 35;
				preprocessing &= ~2;
				break;
			case 2:
				this.snsStrength = 80;
				this.filterSharpness = 3;
				this.filterStrength = 30;
				preprocessing |= 2;
				break;
			case 3:
				this.snsStrength = 25;
				this.filterSharpness = 6;
				this.filterStrength = 10;
				break;
			case 4:
				this.snsStrength = 0;
				this.filterStrength = 0;
				preprocessing &= ~2;
				break;
			case 5:
				this.snsStrength = 0;
				this.filterStrength = 0;
				preprocessing &= ~2;
				this.segments = 2;
				break;
			case 0:
			default:
				break;
		}
	}


	/**
	 * Returns a new instance rather than this, so changes to the result leave this config alone,
	 * except for the segmentProbs array both share.
	 */
	@Override
	public Object get() {
		return copy();
	}


	/**
	 * Overwrites each listed field of the target with this object's value; segmentProbs is
	 * assigned by reference, so afterwards both configs point to one array and element writes
	 * through either are seen by the other.
	 */
	public void copyTo(final EncoderConfig value) {
		value.normalize = normalize;
		value.alphaFiltering = alphaFiltering;
		value.alphaQuality = alphaQuality;
		value.autoFilter = autoFilter;
		value.multiSegment = multiSegment;
		value.filterSharpness = filterSharpness;
		value.filterStrength = filterStrength;
		value.filterEnabled = filterEnabled;
		value.imageHint = imageHint;
		value.lossless = lossless;
		value.exact = exact;
		value.method = method;
		value.nearLossless = nearLossless;
		value.segmentProbs = segmentProbs;
		value.partitionLimit = partitionLimit;
		value.partitions = partitions;
		value.pass = pass;
		value.preprocessing = preprocessing;
		value.quality = quality;
		value.segments = segments;
		value.useSharpYuv = useSharpYuv;
		value.snsStrength = snsStrength;
		value.targetPsnr = targetPsnr;
		value.targetSize = targetSize;
		value.autoAdjust = autoAdjust;
	};

	@Override
	public boolean equals(final Object v) {
		// Null is rejected and identity short-circuits before the type test and cast.
		if(ObjectChecks.isSame(null, v))return false;
		if(ObjectChecks.isSame(this, v))return true;
		if(!(v instanceof EncoderConfig))return false;
		final EncoderConfig value = (EncoderConfig)v;
		// Compares the same fields that copyTo() transfers, segmentProbs through
		// ObjectChecks.isEqual and the rest with ==.
		return value.normalize == normalize &&
				value.alphaFiltering == alphaFiltering &&
				value.alphaQuality == alphaQuality&&
				value.autoFilter == autoFilter &&
				value.multiSegment == multiSegment 
				&& value.filterSharpness == filterSharpness &&
				value.filterStrength == filterStrength&&
				value.filterEnabled == filterEnabled &&
				value.imageHint == imageHint 
				&& value.lossless == lossless &&
				value.exact == exact&&
				value.method == method &&
				value.nearLossless == nearLossless &&
				ObjectChecks.isEqual(value.segmentProbs, segmentProbs)&&
				value.partitionLimit == partitionLimit &&
				value.partitions == partitions &&
				value.pass == pass &&
				value.preprocessing == preprocessing &&
				value.quality == quality 
				&& value.segments == segments &&
				value.useSharpYuv == useSharpYuv 
				&& value.snsStrength == snsStrength &&
				value.targetPsnr == targetPsnr &&
				value.targetSize == targetSize&&
				value.autoAdjust == autoAdjust;
	}

	@Override
	public int hashCode() {
		// quality and targetPsnr are left out of Objects.hash; since the hash uses only fields
		// that equals also compares, configs equal under equals still hash alike. The array is
		// then mixed in by content with the usual 31 multiplier.
		final int h = Objects.hash(normalize, alphaFiltering, alphaQuality, autoFilter, multiSegment,
				filterSharpness, filterStrength, filterEnabled, imageHint, lossless, exact, method,
				nearLossless, partitionLimit, partitions, pass, preprocessing, segments, useSharpYuv,
				snsStrength, targetSize, autoAdjust);
		return 31 * h + Arrays.hashCode(segmentProbs);
	}


	/**
	 * Writes this config into the argument, not the other way round; an argument of another type
	 * fails the cast with ClassCastException.
	 */
	@Override
	public void accept(final Object v) {
		copyTo((EncoderConfig)v);
	};

	public EncoderConfig copy() {
		final EncoderConfig v = new EncoderConfig();
		copyTo(v);
		return v;
	}

	/**
	 * Checks run in a fixed order and the first failure throws UnsupportedException, so a config
	 * with several bad values reports only the first; e.g. quality 120 with method 9 reports
	 * quality.
	 */
	public void validate() {
		if (quality < 0 || quality > 100)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"Quality error. The value must be within the [0..100]. Present value={0}",
            		quality));
        }
		
		if (targetSize < 0)
        {
			throw new UnsupportedException(SystemStrings.formatString(
            		"TargetSize error. The value must be within the >=0. Present value={0}",
            		targetSize));
        }
		
		if (targetPsnr < 0)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"TargetPsnr error. The value must be within the >=0. Present value={0}",
            		targetPsnr));
        }

        if (method < 0 || method > 6)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"Method error. The value must be within the [0..6]. Present value={0}",
            		method));
        }

        // Zero is rejected by the <= 0 test, so segments accepts 1..4, and pass below likewise
        // accepts 1..10.
        if (segments <= 0 || segments > 4)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"Segments error. The value must be within the [0..4]. Present value={0}",
            		segments));
        }

        if (snsStrength < 0 || snsStrength > 100)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"SnsStrength error. The value must be within the [0..100]. Present value={0}",
            		snsStrength));
        }

        if (filterStrength < 0 || filterStrength > 100)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"FilterStrength error. The value must be within the [0..100]. Present value={0}",
            		filterStrength
            		));
        }

        if (filterSharpness < 0 || filterSharpness > 7)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"FilterSharpness error. The value must be within the [0..7]. Present value={0}",
            		filterSharpness));
        }

        if (pass <= 0 || pass > 10)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"Pass error. The value must be within the [0..10]. Present value={0}",
            		pass));
        }

        if (preprocessing < 0 || preprocessing > 7)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"Preprocessing error. The value must be within the [0..7]. Present value={0}",
            		preprocessing));
        }

        if (partitions < 0 || partitions > 3)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"Partitions error. The value must be within the [0..3]. Present value={0}",
            		partitions));
        }

        if (partitionLimit < 0 || partitionLimit > 100)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"PartitionLimit error. The value must be within the [0..100]. Present value={0}",
            		partitionLimit));
        }

        // alphaFiltering has only a lower bound, so any non-negative value passes.
        if (alphaFiltering < 0)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"AlphaFiltering error. The value must be within the >=0. Present value={0}",
            		alphaFiltering));
        }

        if (alphaQuality < 0 || alphaQuality > 100)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"AlphaQuality error. The value must be within the [0..100]. Present value={0}",
            		alphaQuality));
        }

        if (nearLossless < 0 || nearLossless > 100)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"NearLossless error. The value must be within the [0..100]. Present value={0}",
            		nearLossless));
        }

        // imageHint is tested only against the upper bound; any value below 4 passes.
        if (imageHint >= 4)
        {
            throw new UnsupportedException(SystemStrings.formatString(
            		"ImageHint error. The value must be within the < WebPImageHint.Last. Present value={0}",
            		imageHint));
        }
		
	}

}
