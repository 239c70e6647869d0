/*
 * Holds adjustable font metric scale factors and static text layout helpers: a style scale for
 * italic and bold runs, a scale read from a 2x2 matrix, a mode remapping, and pixel bounds of a
 * layer source. The instance method wrapRuns uses the split scale to rewrite marked runs in place.
 * It edits the run list, its parallel length list and the shared text together, so all three must
 * be aligned on entry.
 */
package app.codec.rowdecoder;

import app.arrays.dynamic.CharUnicodeUtil;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.InterlaceProcessor;
import app.mapping.GenericList;
import app.parser.ParserOptions;
import app.pixelbuffer.io.BlockContext;
import app.pixelbuffer.io.SizedLayerSource;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point3;

public class TextMetrics {

	/**
	 * Characters trimmed from a run's text in wrapRuns before testing whether anything is left;
	 * getBreakChars returns this same array.
	 */
	public static char[] emptyChars = { '\r', 0x00000003 };

	private float ascent = 0.583f;

	private float descent = 0.333f;

	private float leading = 0.583f;

	private float tracking = 0.333f;

	/**
	 * Multiplier applied to a run's scale in wrapRuns before rounding; with the default 0.7, a
	 * scale of 20 becomes 14.
	 */
	private float splitScale = 0.7f;

	/**
	 * Swaps 1 and 2 and sends every other mode, including 0 and negatives, to 0; the initial copy
	 * of mode is always overwritten.
	 */
	public static int modeToIndex(int mode) {
		int result = mode;
		switch (mode) {
		case 2:
			result = 1;
			break;
		case 1:
			result = 2;
			break;
		default:
			result = 0;
			break;
		}
		return result;
	}

	/**
	 * Bold counts only for italic runs: a plain or bold-only run gives 1.0, italic gives 1.3, and
	 * italic plus bold gives about 1.365.
	 */
	public static float scaleFor(TextRun run) {
		float result = 1.0f;
		if ((run.getSource().isItalic() == false)) {
			return result;
		}
		result = 1.3f;
		if ((run.getSource().isBold() == false)) {
			return result;
		}
		result = 1.3649999f;
		return result;
	}

	/**
	 * Reads the first four entries as two column vectors (b, f) and (j, n), so a non-null array
	 * shorter than four throws. The first column is used unless both of its entries are within
	 * 1.0E-4 of zero, in which case the second column is used. The result is the absolute
	 * determinant divided by the first column's length, or else the second column's length.
	 * Example: {2, 0, 0, 3} gives determinant 6 and length 2, so the result is 3. Null gives 1.
	 */
	public static float matrixScale(double[] transform) {
		float result = 0.0f;
		if ((transform == null)) {
			result = 1.0f;
			return result;
		}
		double b = transform[0];
		double f = transform[1];
		double j = transform[2];
		double n = transform[3];
		double s = ((b * n) - (f * j));
		Point3 point = new Point3();
		if (((Maths.absDouble(b) > 1.0E-4) || (Maths.absDouble(f) > 1.0E-4))) {
			double h = Maths.squareRoot(((b * b) + (f * f)));
			point.setX((float) (h));
			point.setY((float) (s / h));
		} else if (((Maths.absDouble(j) > 1.0E-4) || (Maths.absDouble(n) > 1.0E-4))) {
			double l = Maths.squareRoot(((j * j) + (n * n)));
			point.setX((float) (s / l));
			point.setY((float) (l));
		}
		Point3 right = new Point3(Maths.absFloat(point.getX()), Maths.absFloat(point.getY()));
		result = Maths.absFloat(right.getY());
		return result;
	}

	/**
	 * Scans the source over its bounds with a BlockContext. When the scan reports uniform, all
	 * four edges come from it; otherwise left and top are 0, right starts from getMaxY and bottom
	 * from getMaxX. Right and bottom are both incremented before the rectangle is built, so a
	 * non-uniform source with maxX 99 and maxY 49 yields IntRectangle(0, 0, 100, 50).
	 */
	public static IntRectangle computeBounds(SizedLayerSource source) {
		IntRectangle result = null;
		BlockContext loader = new BlockContext(source, 0);
		InterlaceProcessor.process(source.getBounds(), loader);
		int left = 0;
		if (loader.isUniform()) {
			left = loader.getHorizontalLeft();
		}
		int top = 0;
		if (loader.isUniform()) {
			top = loader.getVerticalExtent();
		}
		int right = source.getBounds().getMaxY();
		if (loader.isUniform()) {
			right = loader.getHorizontalExtent();
		}
		int bottom = source.getBounds().getMaxX();
		if (loader.isUniform()) {
			bottom = loader.getVerticalOffset();
		}
		result = new IntRectangle(top, left, ++bottom, ++right);
		return result;
	}

	/**
	 * Returns the shared static array itself, so changing its contents affects every later trim in
	 * wrapRuns.
	 */
	public static char[] getBreakChars() {
		return emptyChars;
	}

	final public void setLeadingScale(float value) {
		(leading) = value;
	}

	final public void setSplitScale(float value) {
		(splitScale) = value;
	}

	final public void setAscentScale(float value) {
		(ascent) = value;
	}

	final public float getAscentScale() {
		return ascent;
	}

	final public float getLeadingScale() {
		return leading;
	}

	final public void setDescentScale(float value) {
		(descent) = value;
	}

	final public float getTrackingScale() {
		return tracking;
	}

	/**
	 * Expects runs and lineCounts to be parallel, with entry k giving the character length of run
	 * k and the runs laid end to end in text[0]. text is a one-element array so that the rewritten
	 * string reaches the caller. Only marked runs with text beyond break characters are changed,
	 * and the segments that replace a split run come back unmarked.
	 */
	final public void wrapRuns(GenericList<ParserOptions> runs, GenericList<Integer> lineCounts, String[] text) {
		int location = 0;
		int length = runs.size();
		int limit = 0;
		while ((limit < length)) {
			int count = lineCounts.getAt(limit);
			ParserOptions run = runs.getAt(limit);
			// location is the running start of the current run, and count serves as the length
			// taken from there, as it does in removeRange below.
			String value = SystemStrings.substring(text[0], location, count);
			if (((run.getMarked())
					&& (SystemStrings.isNullOrEmpty(SystemStrings.trimChars(value, TextMetrics.getBreakChars())) == false))) {
				// Text unchanged by toLowerInvariantCulture: rescale the whole run and replace its text
				if ((SystemStrings.equalsString(SystemStrings.toLowerInvariantCulture(value), value) == true)) {
					run.setScale(Maths
							.roundHalfEven((run.getScale() * (splitScale))));
					// Removes the run's characters and inserts the lowered value at the same
					// position; later runs keep their offsets only if lowering keeps the length.
					text[0] = SystemStrings.insert(SystemStrings.removeRange(text[0], location, count), location,
							SystemStrings.toLowerInvariant(value));
				} else if ((SystemStrings.equalsString(SystemStrings.toLowerInvariant(value), value) == false)) {
					// Replace the run by alternating segments; segments of isLineSeparator
					// characters are rescaled and their text replaced
					lineCounts.removeAt(limit);
					// Both lists drop the original entry first, so each segment can then be
					// inserted at limit in order.
					runs.removeAt(limit);
					int i;
					for (i = 0; (i < count);) {
						String s;
						for (s = SystemStrings.EMPTY; ((i < count)
								&& (CharUnicodeUtil.isLineSeparator(value.charAt(i)) == false)); ++i) {
							s = SystemStrings.concatChar(s, value.charAt(i));
						}
						if (s.length() > 0) {
							lineCounts.add(limit, s.length());
							ParserOptions run3 = new ParserOptions(run);
							run3.setMarked(false);
							runs.insertAt(limit, run3);
							// length rises with each insert, so the outer loop still reaches every
							// later run.
							++length;
							++limit;
						}
						String j;
						for (j = SystemStrings.EMPTY; ((i < count)
								&& (CharUnicodeUtil.isLineSeparator(value.charAt(i)) == true)); ++i) {
							j = SystemStrings.concatChar(j, value.charAt(i));
						}
						if (j.length() > 0) {
							lineCounts.add(limit, j.length());
							ParserOptions run4 = new ParserOptions(run);
							run4.setMarked(false);
							run4.setScale(Maths.roundHalfEven(
									(run.getScale() * (splitScale))));
							runs.insertAt(limit, run4);
							++length;
							// i now points just past the separator segment, so that segment starts
							// j.length() characters before location + i. For example, location 10
							// with two letters followed by two separators gives i = 4 and a
							// replaced range from 12 to 14.
							text[0] = SystemStrings.removeRange(text[0], (location + i) - j.length(), j.length());
							text[0] = SystemStrings.insert(text[0], (location + i) - j.length(),
									SystemStrings.toLowerInvariant(j));
							++limit;
						}
					}
					// Undoes the extra step for the removed original. With three runs where index
					// 1 splits into two segments, limit ends at 3 and length at 5; these become 2
					// and 4, and the increment below resumes at index 3, the run that was at index
					// 2.
					--limit;
					length -= 1;
				}
			}
			location += count;
			limit += 1;
		}
	}

	final public float getDescentScale() {
		return descent;
	}

}
