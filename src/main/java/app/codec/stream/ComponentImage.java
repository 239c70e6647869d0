/*
 * Holds a decoded image as a list of component planes (StreamPosition) with bounds, a component
 * count, a colour space code and a profile, and converts the first three planes from YCbCr to RGB
 * in place. convertColorSpace reads the sampling steps of components 0 to 2, picks one of three
 * upsampleChroma modes and then sets colorSpace. upsampleChroma converts each pixel through
 * yccToRgbPixel and swaps new luma-sized arrays into the three planes. The plane list is shared
 * state: setComponents replaces it, and conversion needs at least three entries in it.
 */
package app.codec.stream;

import app.codec.stream.StreamPosition;

import app.mapping.GenericList;
import app.render.impl2.ErrorMessage;
import lib.common.internal.memory.AllocatorFactory;

public class ComponentImage {
	private long x1;
	private long x0;
	private long y0;
	private long componentCount;
	private long y1;
	/**
	 * The profile and profileLength are set separately; nothing here checks one against the other.
	 */
	private byte[] profile;
	private long profileLength;
	private int colorSpace;
	/**
	 * Starts empty. setComponents swaps in the caller's list itself, and convertColorSpace then
	 * reads and rewrites its first three entries.
	 */
	private GenericList<StreamPosition> components = new GenericList<>();

	// Converts one YCbCr sample to RGB, clamping each channel to [0, max].
	private static void yccToRgbPixel(int offset, int max, int y, int cb, int cr, int[] red, int[] green, int[] blue) {
		// This centres the chroma values: with 8-bit samples the offset is 128, so a Cb of 128
		// becomes 0 and contributes nothing.
		cb -= offset;
		cr -= offset;
		// Each product is cast to int, truncating toward zero, before y is added. Example with max
		// 255: y 100, cb 128 and cr 200 give cr 72, so red is 100 + 100 = 200, green is 100 - 51 =
		// 49 and blue is 100.
		red[0] = (int) (1.402 * (float) cr) + y;
		red[0] = red[0] < 0 ? 0 : red[0] > max ? max : red[0];
		green[0] = y - (int) (0.344 * (float) cb + 0.714 * (float) cr);
		green[0] = green[0] < 0 ? 0 : green[0] > max ? max : green[0];
		blue[0] = y + (int) (1.772 * (float) cb);
		blue[0] = blue[0] < 0 ? 0 : blue[0] > max ? max : blue[0];
	}

	/**
	 * Mode 0 reads one chroma sample per 2×2 luma block, mode 1 one per horizontal luma pair, and
	 * any other mode one per luma sample. Every mode writes n = width × height results, sized by
	 * component 0, and then installs them.
	 */
	private void upsampleChroma(int pass) {
		StreamPosition firstChannel = components.get(0);
		StreamPosition secondChannel = components.get(1);
		StreamPosition thirdChannel = components.get(2);
		int precision = (int) firstChannel.getPrecision();
		// The shift binds after the subtraction: for precision 8, k = 1 << 7 = 128 is the chroma
		// midpoint, and mx below is 255, the clamp ceiling.
		int k = 1 << precision - 1;
		int pixels = (int) firstChannel.getWidth();
		int samples = (int) firstChannel.getHeight();
		int n = pixels * samples;
		int[] firstChannelData = firstChannel.getData();
		int[] secondChannelData = secondChannel.getData();
		int[] thirdChannelData = thirdChannel.getData();
		int mx = (1 << precision) - 1;
		int[] buffer1 = (int[]) (AllocatorFactory.policyFor(0).allocateArray(int.class, n));
		int[] buffer2 = (int[]) (AllocatorFactory.policyFor(0).allocateArray(int.class, n));
		int[] buffer3 = (int[]) (AllocatorFactory.policyFor(0).allocateArray(int.class, n));
		int[] firstBuffer = (int[]) (AllocatorFactory.policyFor(0).allocateArray(int.class, n));
		int[] secondBuffer = (int[]) (AllocatorFactory.policyFor(0).allocateArray(int.class, n));
		int[] thirdBuffer = (int[]) (AllocatorFactory.policyFor(0).allocateArray(int.class, n));
		int[] fourthBuffer = (int[]) (AllocatorFactory.policyFor(0).allocateArray(int.class, n));
		if (pass == 0) {
			int firstBufferIndex = 0;
			int thirdBufferIndex = 0;
			int secondBufferIndex = 0;
			int fifthBufferIndex = 0;
			int sixthBufferIndex = 0;
			int tenthBufferIndex = 0;
			int eighthBufferIndex = 0;
			int thirteenthBufferIndex = 0;
			int twelfthBufferIndex = 0;
			int index9 = 0;
			// Steps over pairs of rows. Within each pair the inner loop makes four conversions per
			// column pair, and all four share one Cb sample (index9) and one Cr sample
			// (twelfthBufferIndex).
			for (int h = 0; h < samples; h += 2) {
				firstBuffer[firstBufferIndex] = firstChannelData[thirdBufferIndex] + pixels;
				secondBuffer[secondBufferIndex] = buffer1[fifthBufferIndex] + pixels;
				thirdBuffer[sixthBufferIndex] = buffer2[tenthBufferIndex] + pixels;
				fourthBuffer[eighthBufferIndex] = buffer3[thirteenthBufferIndex] + pixels;
				for (int w = 0; w < pixels; w += 2) {
					int[] red = new int[] { 0 };
					int[] green = new int[] { 0 };
					int[] blue = new int[] { 0 };
					int index10 = thirdBufferIndex++;
					yccToRgbPixel(k, mx, firstChannelData[index10], secondChannelData[index9], thirdChannelData[twelfthBufferIndex], red, green, blue);
					int p = red[0];
					int p1 = green[0];
					int p2 = blue[0];
					int index11 = fifthBufferIndex++;
					buffer1[index11] = p;
					int index12 = tenthBufferIndex++;
					buffer2[index12] = p1;
					int index13 = thirteenthBufferIndex++;
					buffer3[index13] = p2;
					index10 = thirdBufferIndex++;
					yccToRgbPixel(k, mx, firstChannelData[index10], secondChannelData[index9], thirdChannelData[twelfthBufferIndex], red, green, blue);
					p = red[0];
					p1 = green[0];
					p2 = blue[0];
					index11 = fifthBufferIndex++;
					buffer1[index11] = p;
					index12 = tenthBufferIndex++;
					buffer2[index12] = p1;
					index13 = thirteenthBufferIndex++;
					buffer3[index13] = p2;
					index10 = firstBufferIndex++;
					// The third and fourth conversions read luma from firstBuffer and write into
					// secondBuffer, thirdBuffer and fourthBuffer, while the first two use
					// firstChannelData and buffer1 to buffer3.
					yccToRgbPixel(k, mx, firstBuffer[index10], secondChannelData[index9], thirdChannelData[twelfthBufferIndex], red, green, blue);
					p = red[0];
					p1 = green[0];
					p2 = blue[0];
					index11 = secondBufferIndex++;
					secondBuffer[index11] = p;
					index12 = sixthBufferIndex++;
					thirdBuffer[index12] = p1;
					index13 = eighthBufferIndex++;
					fourthBuffer[index13] = p2;
					index10 = firstBufferIndex++;
					yccToRgbPixel(k, mx, firstBuffer[index10], secondChannelData[index9++], thirdChannelData[twelfthBufferIndex], red, green, blue);
					p = red[0];
					p1 = green[0];
					p2 = blue[0];
					index11 = secondBufferIndex++;
					secondBuffer[index11] = p;
					index12 = sixthBufferIndex++;
					thirdBuffer[index12] = p1;
					index13 = eighthBufferIndex++;
					fourthBuffer[index13] = p2;
					// Cr advances here and Cb advances through index9++ above, each once per
					// column pair, so both chroma planes stay on the same sample.
					++twelfthBufferIndex;
				}
				// After each row pair, the luma read index and the buffer1 to buffer3 write
				// indices skip one extra row. With width 4 they go from 4 to 8, so the next pass
				// starts at row 2.
				thirdBufferIndex += pixels;
				tenthBufferIndex += pixels;
				thirteenthBufferIndex += pixels;
				fifthBufferIndex += pixels;
			}
		} else if (pass == 1) {
			int firstBufferIndex = 0;
			int secondBufferIndex = 0;
			int thirdBufferIndex = 0;
			int fourthBufferIndex = 0;
			int fifthBufferIndex = 0;
			int sixthBufferIndex = 0;
			// Visits every row. Each column pair converts two neighbouring luma samples with the
			// same Cb and Cr, so with width 4, luma 0 and 1 use chroma 0, luma 2 and 3 use chroma
			// 1, and the next row continues at chroma 2.
			for (int h = 0; h < samples; ++h) {
				for (int w = 0; w < pixels; w += 2) {
					int[] red = new int[] { 0 };
					int[] green = new int[] { 0 };
					int[] blue = new int[] { 0 };
					int index7 = firstBufferIndex++;
					yccToRgbPixel(k, mx, firstChannelData[index7], secondChannelData[fourthBufferIndex], thirdChannelData[sixthBufferIndex], red, green, blue);
					int p = red[0];
					int p1 = green[0];
					int p2 = blue[0];
					int index8 = secondBufferIndex++;
					buffer1[index8] = p;
					int index9 = thirdBufferIndex++;
					buffer2[index9] = p1;
					int index10 = fifthBufferIndex++;
					buffer3[index10] = p2;
					index7 = firstBufferIndex++;
					yccToRgbPixel(k, mx, firstChannelData[index7], secondChannelData[fourthBufferIndex], thirdChannelData[sixthBufferIndex], red, green, blue);
					p = red[0];
					p1 = green[0];
					p2 = blue[0];
					index8 = secondBufferIndex++;
					buffer1[index8] = p;
					index9 = thirdBufferIndex++;
					buffer2[index9] = p1;
					index10 = fifthBufferIndex++;
					buffer3[index10] = p2;
					++sixthBufferIndex;
					++fourthBufferIndex;
				}
			}
		} else {
			int firstBufferIndex = 0;
			int thirdBufferIndex = 0;
			int fifthBufferIndex = 0;
			int sixthBufferIndex = 0;
			int eighthBufferIndex = 0;
			int tenthBufferIndex = 0;
			int index6 = 0;
			// One-to-one pass: sample i of each plane gives RGB entry i, for all n samples.
			while (firstBufferIndex < n) {
				int[] red = new int[] { 0 };
				int[] green = new int[] { 0 };
				int[] blue = new int[] { 0 };
				int index7 = thirdBufferIndex++;
				int p = firstChannelData[index7];
				int index8 = fifthBufferIndex++;
				int p1 = secondChannelData[index8];
				int index9 = sixthBufferIndex++;
				int p2 = thirdChannelData[index9];
				yccToRgbPixel(k, mx, p, p1, p2, red, green, blue);
				p = red[0];
				p1 = green[0];
				p2 = blue[0];
				buffer1[eighthBufferIndex] = p;
				buffer2[tenthBufferIndex] = p1;
				buffer3[index6] = p2;
				++firstBufferIndex;
				++tenthBufferIndex;
				++index6;
				++eighthBufferIndex;
			}
		}
		// The converted arrays replace the planes' data, so from here components 0, 1 and 2 hold
		// red, green and blue.
		firstChannel.setData(buffer1);
		secondChannel.setData(buffer2);
		thirdChannel.setData(buffer3);
		// In modes 0 and 1 the chroma planes now hold luma-sized arrays, so they take component
		// 0's width, height and steps to match; mode 2 leaves them unchanged.
		if (pass != 2) {
			// The mask widens the int sizes into the long setters as unsigned 32-bit values.
			long nc = pixels & 0xFFFFFFFFL;
			long ny = samples & 0xFFFFFFFFL;
			secondChannel.setWidth(nc);
			secondChannel.setHeight(ny);
			thirdChannel.setWidth(nc);
			thirdChannel.setHeight(ny);
			secondChannel.setDx(firstChannel.getDx());
			thirdChannel.setDx(firstChannel.getDx());
			secondChannel.setDy(firstChannel.getDy());
			thirdChannel.setDy(firstChannel.getDy());
		}
	}

	public GenericList<StreamPosition> getComponents() {
		return components;
	}

	/**
	 * With fewer than three components, this only sets colorSpace to 2 and returns, without
	 * touching any plane data.
	 */
	public void convertColorSpace() {
		if ((componentCount & 0xFFFFFFFFL) < 3) {
			colorSpace = 2;
			return;
		}
		StreamPosition f = (components.get(0));
		StreamPosition s = (components.get(1));
		StreamPosition t = (components.get(2));
		// The steps are compared as unsigned 32-bit values. The accepted (dx, dy) triples are
		// (1,1), (2,2), (2,2) for mode 0; (1,1), (2,1), (2,1) for mode 1; and (1,1) for all three
		// in mode 2.
		long of = f.getDx() & 0xFFFFFFFFL;
		long os = s.getDx() & 0xFFFFFFFFL;
		long ot = t.getDx() & 0xFFFFFFFFL;
		long ef = f.getDy() & 0xFFFFFFFFL;
		long es = s.getDy() & 0xFFFFFFFFL;
		long et = t.getDy() & 0xFFFFFFFFL;
		if (of == 1 && os == 2 && ot == 2 && ef == 1 && es == 2 && et == 2) {
			upsampleChroma(0);
		} else if (of == 1 && os == 2 && ot == 2 && ef == 1 && es == 1 && et == 1) {
			upsampleChroma(1);
		} else if (of == 1 && os == 1 && ot == 1 && ef == 1 && es == 1 && et == 1) {
			upsampleChroma(2);
		} else {
			// Any other sampling pattern throws before colorSpace or any plane is changed.
			throw new ErrorMessage("Colors from sycc to rgb convertion error");
		}
		// Reached only after a conversion has completed.
		colorSpace = 1;
	}

	public void setComponents(GenericList<StreamPosition> c) {
		this.components = c;
	}

	public long getX0() {
		return x0;
	}

	public void setX0(long x0) {
		this.x0 = x0;
	}

	public long getY0() {
		return y0;
	}

	public void setY0(long y0) {
		this.y0 = y0;
	}

	public long getX1() {
		return x1;
	}

	public void setX1(long x1) {
		this.x1 = x1;
	}

	public long getY1() {
		return y1;
	}

	public void setY1(long y1) {
		this.y1 = y1;
	}

	public long getComponentCount() {
		return componentCount;
	}

	public void setComponentCount(long count) {
		this.componentCount = count;
	}

	public int getColorSpace() {
		return colorSpace;
	}

	public void setColorSpace(int colorSpace) {
		this.colorSpace = colorSpace;
	}

	public long getProfileLength() {
		return profileLength;
	}

	public void setProfileLength(long length) {
		this.profileLength = length;
	}

	public byte[] getProfile() {
		return profile;
	}

	public void setProfile(byte[] profile) {
		this.profile = profile;
	}
}
