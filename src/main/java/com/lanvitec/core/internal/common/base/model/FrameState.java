/*
 * Value object of scalar settings and arrays that takes part in the ValueBase copy scheme.
 * cloneValue and copy build a new instance, while copyInto and accept write this state's fields
 * onto another one. Copies are shallow, so arrays such as weights and scans end up shared between
 * source and target. equals compares the same 17 fields that copyInto assigns, using ObjectChecks
 * for arrays and == for scalars.
 */
package com.lanvitec.core.internal.common.base.model;

import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.ValueBase;
import array.wrapper.ArrayRef;
import array.wrapper.ArrayRefSub;
import array.wrapper.Component;

public class FrameState extends ValueBase<FrameState> {

	private static boolean checkNulls = true;
	
	public int index; 
	public Component[] components; 
	public double[] weights; 

	public int quality; 
	public int sampleCount;
	public int colCount; 
	public int[] dcTables; 
	public ArrayRef[] scans;
	public int restartCount;
	public int flags; 
	public int[] offsets; 
	public int[] sizes;
	public double ratio;
	public ArrayRefSub[] sections; 
	public int bitDepth;
	public int tag;
	public int[] lengths;

	@Override
	public void accept(Object obj) {
		// The argument is the target: this state is written into obj, and a non-FrameState
		// argument fails the cast with ClassCastException.
		copyInto((FrameState) obj);
	}

	@Override
	public boolean equals(Object o) {
		if (!checkNulls && o == null)
			throw new AssertionError();

		if (ObjectChecks.isSame(null, o)) return false;
		if (ObjectChecks.isSame(this, o)) return true;
		if (!(o instanceof FrameState)) return false;

		FrameState other = (FrameState)o;
		return ObjectChecks.isEqual(other.weights, this.weights)
				&& other.index == this.index
				&& other.colCount == this.colCount
				&& other.sampleCount == this.sampleCount
				&& other.tag == this.tag
				&& ObjectChecks.isEqual(other.sizes, this.sizes)
				&& ObjectChecks.isEqual(other.dcTables, this.dcTables)
				&& ObjectChecks.isEqual(other.offsets, this.offsets)
				&& ObjectChecks.isEqual(other.lengths, this.lengths)
				&& ObjectChecks.isEqual(other.components, this.components)
				&& other.flags == this.flags
				&& other.ratio == this.ratio
				&& other.quality == this.quality
				&& ObjectChecks.isEqual(other.scans, this.scans)
				&& other.restartCount == this.restartCount
				&& other.bitDepth == this.bitDepth
				&& ObjectChecks.isEqual(other.sections, this.sections);
	}

	@Override
	public int hashCode() {
		// Java precedence makes this ((int) ratioBits ^ sampleCount) | (tag & quality) |
		// restartCount | flags | (bitDepth ^ colCount) | index, and only scalar fields take part.
		// With ratio 0.0, sampleCount 4, tag 6, quality 3, bitDepth and colCount 8, index 1 and
		// the rest 0, it gives 4 | 2 | 1 = 7.
		return (int)Double.doubleToRawLongBits(ratio) ^ sampleCount | tag & quality | restartCount
				| flags | bitDepth ^ colCount | index;
	}

	@Override
	public Object cloneValue() { return copy(); }
	
	public FrameState copy() {
		var result = new FrameState();
		copyInto(result);
		return result;
	}

	public void copyInto(FrameState other) {
		other.weights = this.weights;
		other.index = this.index;
		other.colCount = this.colCount;
		other.sampleCount = this.sampleCount;
		other.tag = this.tag;
		other.sizes = this.sizes;
		other.dcTables = this.dcTables;
		other.offsets = this.offsets;
		other.lengths = this.lengths;
		other.components = this.components;
		other.flags = this.flags;
		other.ratio = this.ratio;
		other.quality = this.quality;
		other.scans = this.scans;
		other.restartCount = this.restartCount;
		other.bitDepth = this.bitDepth;
		other.sections = this.sections;
	}
}
