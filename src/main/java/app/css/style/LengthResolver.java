/*
 * Converts length strings such as "12px", "2em" or "50%" to floats by splitting off a unit,
 * scaling the number by a resolution- or font-based factor, caching the result per input string,
 * then scaling percentages against a context size. resolveLength passes an empty context, so
 * viewportSize and fontSize, set beforehand through their setters, become the percentage base.
 */
package app.css.style;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.FloatMath;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.StringIndex;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.mapping.IntMap;
import eldelio.Element2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class LengthResolver {

	/**
	 * Unit names whose positions match the switch's case labels, with the empty string first for
	 * unitless numbers.
	 */
	private final static StringIndex units = new StringIndex("", "px", "pt",
			"em", "ex", "%", "in", "cm", "mm", "pc");
	/**
	 * Keyed only by the raw length text, so a cached em value is reused for any attribute or
	 * parent that later passes the same text.
	 */
	private final IntMap<String, Float> cache = new IntMap<String, Float>();
	private final List<String> horizontalNames = Arrays.asList("x", "width");
	private final List<String> verticalNames = Arrays.asList("y", "height");
	private final List<String> bothNames = Collections.singletonList("xy");
	private float viewportSize = 0F;
	/**
	 * Factors from the display resolution, where one inch equals the resolution: at 96, a
	 * centimeter is 96/2.54 ≈ 37.8, a point 96/72 ≈ 1.33 and a pica 16.
	 */
	private float inch = DisplayMetrics.getResolution();
	private float centimeter = DisplayMetrics.getResolution() / 2.54F;
	private float millimeter = DisplayMetrics.getResolution() / 2.54F / 10;
	private float pica = DisplayMetrics.getResolution() / 6;
	private float point = DisplayMetrics.getResolution() / 72;
	private float fontSize = 0F;

	/**
	 * Returns half the rectangle's height when vertical and half its width otherwise; a width of
	 * 200 gives 200/100*50 = 100.
	 */
	static float percentToLength(final FloatRectangle relativeCoords,
			float size, boolean vertical) {
		size = (vertical ? relativeCoords.getHeight() : relativeCoords
				.getWidth()) / 100 * 50F;

		return size;
	}

	final float resolveLength(final String length, final String attribute,
			final Element2 parentElement) {
		return resolveLengthInContext(length, attribute, parentElement,
				FloatDimension.EMPTY.copy());
	}

	public final float getViewportSize() {
		return this.viewportSize;
	}

	public final void setViewportSize(final float value) {
		this.viewportSize = value;
	}

	final float resolveLengthInContext(final String length,
			final String attribute, final Element2 parentElement,
			FloatDimension context) {

		final CultureInfo invariantCulture = new CultureInfo("en-US");

		float returnValue = 0F;

		try {

			if (cache.containsKey(length)) {
				returnValue = cache.get(length);
				return returnValue;
			}

			boolean shouldCache = false;
			String unit = SystemStrings.EMPTY;
			String value = length;
			float parsedValue = 0F;

			// Example: "12px" gives unit "px" and value "12", while "1.5" keeps its whole text
			// because ".5" parses once its dot is trimmed.
			if (value.length() >= 3) {
				// A two-character suffix that does not parse as a number is taken as the unit
				String suffix = SystemStrings.substring(value, value.length() - 2, 2);
				if (!FloatMath.tryParseFloat(SystemStrings.trimChars(suffix, '.'),
						new float[] { parsedValue })) {
					unit = SystemStrings.substring(value, value.length() - 2, 2);
					value = SystemStrings.substring(value, 0, value.length() - 2);
				}
			}

			// Runs after the suffix check so it overrides it: "50%" first yields unit "0%" and
			// value "5", and here becomes unit "%" and value "50".
			if (SystemStrings.endsWithCulture(length, "%")) {
				unit = SystemStrings.substring(length, length.length() - 1, 1);
				value = SystemStrings.substring(length, 0, length.length() - 1);
			}

			// Parsed with the en-US culture, so '.' is the decimal separator.
			returnValue = Converter.toSingleFromString(value, invariantCulture);
			switch (units.indexOf(unit)) {
			case 6:
				shouldCache = true;
				returnValue = inch * returnValue;
				break;
			case 2:
				shouldCache = true;
				returnValue = point * returnValue;
				break;
			case 4:
				shouldCache = true;
				// ex divides the number by a fixed constant, independent of any font size.
				returnValue = returnValue / 4.30554f;

				break;
			case 7:
				shouldCache = true;
				returnValue = centimeter * returnValue;
				break;
			case 9:
				shouldCache = true;
				returnValue = pica * returnValue;
				break;
			case 8:
				shouldCache = true;
				returnValue = millimeter * returnValue;
				break;
			case 3:
				// em multiplies by the parent's font-size, resolved with "font-size" as the
				// attribute so that nested call cannot recurse again; with no parent or no
				// font-size the number stays unscaled.
				if (!"font-size".equals(attribute) && parentElement != null
						&& parentElement.attributes.containsKey("font-size")) {
					returnValue = returnValue
							* resolveLength(
									parentElement.attributes.get("font-size")
											.toString(), "font-size",
									parentElement);
				}
				shouldCache = true;
				break;
			case 5:
				// Percent results stay out of the cache; a percent font-size becomes a fraction of
				// DEFAULT_FONT_SIZE, so "50%" gives half of it.
				if ("font-size".equals(attribute)) {
					returnValue = returnValue * (SvgTranscoder.DEFAULT_FONT_SIZE / 100F);
				}
				break;
			case 1:
				shouldCache = true;
				break;
			default:
				shouldCache = true;
				break;
			}

			if (shouldCache) {
				cache.put(length, returnValue);
			}

			// An empty context falls back to a dimension built from viewportSize and fontSize.
			if (context.isEmpty()) {
				context = new FloatDimension(viewportSize, fontSize);
			}

			// x and width scale by the context width, y and height by its height; other attributes
			// keep the plain number.
			if (SystemStrings.endsWithCulture(length, "%")) {
				if (horizontalNames.contains(attribute)) {
					returnValue = returnValue * (context.getWidth() / 100);
				}
				if (verticalNames.contains(attribute)) {
					returnValue = returnValue * (context.getHeight() / 100);
				}
				// xy uses the diagonal divided by √2: for 300 by 400 that is 500/1.414 ≈ 353.6, so
				// "50%" gives about 176.8.
				if (bothNames.contains(attribute)) {
					returnValue = returnValue
							* ((float) (Maths.squareRoot((context.getWidth() * context.getWidth()) + (context.getHeight() * context.getHeight()))
									/ Maths.squareRoot(2.0)) / 100);
				}
			}
		} catch (RuntimeException ex) {
			// Any runtime failure while parsing or resolving makes the length 0.
			returnValue = 0F;
		}
		return returnValue;
	}

	public final void setFontSize(float value) {
		this.fontSize = value;
	}

	public final float getFontSize() {
		return this.fontSize;
	}
}
