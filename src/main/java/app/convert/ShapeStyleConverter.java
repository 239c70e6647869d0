/*
 * Builds a TextStyle from the drawing attributes of one element. applyShapeStyle reads every
 * attribute up front and converts each kind of value with a helper: lengths through parseLength,
 * colors through parseColor, and fill and stroke keywords through toFillType and toLineType. Those
 * helpers and the switches all look words up by their position in the shared keywords index, so
 * the order of that list matters. Image and gradient fills are resolved by looking up a named
 * style in the DrawingDocument. Each attribute that is absent leaves the starting style's value in
 * place.
 */
package app.convert;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.collections2.TypedIterable;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.draw.enhanced.ImageHandler;
import app.draw.enhanced.ObjectHandler;
import app.model.node.Resource;
import app.odf.drawing.page.DrawingDocument;
import app.scan.ExpressionEvaluator;
import ui.style.TextStyle;
import com.selnorex.engine.internal.values.ByteArrayValue;
import com.selnorex.engine.internal.values.IntValue;
import com.selnorex.engine.internal.values.IntegerValue;
import com.selnorex.engine.internal.values.MixedValue;
import xpath.expression.ConfigEntry;

/**
 * Converter for shape style attributes.
 */
public final class ShapeStyleConverter {
	/**
	 * Keyword list for style values.
	 */
	private static final StringIndex keywords = new StringIndex("solid", "hatch", "gradient", "image", "bitmap", "none", "axial", "ellipsoid", "linear", "radial", "rectangle", "square", "dash", "center", "justify", "end", "right", "start", "left", "middle", "top", "bottom");

	/**
	 * Applies style attributes from an element to a text style.
	 */
	public static TextStyle applyShapeStyle(TypedIterable element, TextStyle style, DrawingDocument document) {
		// The setters below act on this copy rather than on the passed style, and a null style
		// starts from a fresh default.
		TextStyle result = ((style == null) ? new TextStyle() : style.copy());

		// With no element there is nothing to read, so the copy or default comes back as it is.
		if (element == null) return result;

		String fillCol = SvgParser.getAttribute(element, "draw:fill-color");
		String fillType = SvgParser.getAttribute(element, "draw:fill");
		String borderType = SvgParser.getAttribute(element, "draw:stroke");
		String borderColor = SvgParser.getAttribute(element, "svg:stroke-color");
		String fontSize = SvgParser.getAttribute(element, "fo:font-size");
		String fontWeight = SvgParser.getAttribute(element, "fo:font-weight");
		String fontFamily = SvgParser.getAttribute(element, "style:font-name");
		String fontFamilyAlt = SvgParser.getAttribute(element, "fo:font-family");
		String fontStyle = SvgParser.getAttribute(element, "fo:font-style");
		String textColor = SvgParser.getAttribute(element, "fo:color");
		String textLine = SvgParser.getAttribute(element, "style:text-line-through-type");
		String textAlign = SvgParser.getAttribute(element, "fo:text-align");
		String lineHeight = SvgParser.getAttribute(element, "fo:line-height");
		String verticalAlign = SvgParser.getAttribute(element, "draw:textarea-vertical-align");
		String horizontalAlign = SvgParser.getAttribute(element, "draw:textarea-horizontal-align");
		String spaceBefore = SvgParser.getAttribute(element, "text:space-before");
		String lineWidthStart = SvgParser.getAttribute(element, "draw:marker-start-width");
		String lineWidthEnd = SvgParser.getAttribute(element, "draw:marker-end-width");
		String padTop = SvgParser.getAttribute(element, "fo:padding-top");
		String padRight = SvgParser.getAttribute(element, "fo:padding-right");
		String padBottom = SvgParser.getAttribute(element, "fo:padding-bottom");
		String padLeft = SvgParser.getAttribute(element, "fo:padding-left");
		String summaryLow = SvgParser.getAttribute(element, "fo:margin-bottom");
		String summaryHigh = SvgParser.getAttribute(element, "fo:margin-top");
		String lineMarginLow = SvgParser.getAttribute(element, "draw:start-guide");
		String lineMarginHigh = SvgParser.getAttribute(element, "draw:end-guide");
		String lineFactor = SvgParser.getAttribute(element, "draw:line-distance");
		String levelX = SvgParser.getAttribute(element, "style:position");

		// Each length below follows one pattern: it is skipped if blank after trimming, has "cm"
		// stripped, is parsed and is scaled by 39.4. For example, "0.5cm" becomes 19.7, and a
		// value that fails to parse yields 0.
		if (!SystemStrings.isNullOrEmpty(SystemStrings.trim(lineMarginLow))) {
			result.setDescent(parseLength(lineMarginLow, "cm", 0.0F) * 39.4F);
		}
		if (!SystemStrings.isNullOrEmpty(SystemStrings.trim(lineMarginHigh))) {
			result.setShadowOffsetY(parseLength(lineMarginHigh, "cm", 0.0F) * 39.4F);
		}
		if (!SystemStrings.isNullOrEmpty(SystemStrings.trim(lineFactor))) {
			result.setOutlineWidth(parseLength(lineFactor, "cm", 0.0F) * 39.4F);
		}
		if (!SystemStrings.isNullOrEmpty(SystemStrings.trim(padTop))) {
			result.setPaddingTop(parseLength(padTop, "cm", 0.0F) * 39.4F);
		}
		if (!SystemStrings.isNullOrEmpty(SystemStrings.trim(padLeft))) {
			result.setAscent(parseLength(padLeft, "cm", 0.0F) * 39.4F);
		}
		if (!SystemStrings.isNullOrEmpty(SystemStrings.trim(padRight))) {
			result.setFontSize(parseLength(padRight, "cm", 0.0F) * 39.4F);
		}
		if (!SystemStrings.isNullOrEmpty(SystemStrings.trim(padBottom))) {
			result.setStrokeWidth(parseLength(padBottom, "cm", 0.0F) * 39.4F);
		}
		if (!SystemStrings.isNullOrEmpty(SystemStrings.trim(summaryLow))) {
			result.setTracking(parseLength(summaryLow, "cm", 0.0F) * 39.4F);
		}
		if (!SystemStrings.isNullOrEmpty(SystemStrings.trim(summaryHigh))) {
			float dummy = parseLength(summaryHigh, "cm", 0.0F);
		}
		if (!SystemStrings.isNullOrEmpty(SystemStrings.trim(lineWidthStart))) {
			result.setShadowOffsetX(parseLength(lineWidthStart, "cm", 0.0F) * 39.4F);
		}
		if (!SystemStrings.isNullOrEmpty(SystemStrings.trim(lineWidthEnd))) {
			result.setLineSpacing(parseLength(lineWidthEnd, "cm", 0.0F) * 39.4F);
		}
		// The horizontal textarea alignment stands in for fo:text-align only when fo:text-align is
		// blank.
		if (SystemStrings.isNullOrEmpty(SystemStrings.trim(textAlign))) {
			textAlign = horizontalAlign;
		}

		String opacityText = SvgParser.getAttribute(element, "draw:opacity");
		// Percent sizes drop one trailing character ("150%" to "150") and other sizes drop two
		// ("12pt" to "12"), so the length must exceed the offset before slicing.
		int sizeOffset = SystemStrings.contains(fontSize, "%") ? 1 : 2;
		if (!SystemStrings.isNullOrEmpty(fontSize)) {
			if (fontSize.length() > sizeOffset) {
				float size = parseLength(SystemStrings.substring(fontSize, 0, fontSize.length() - sizeOffset), SystemStrings.EMPTY, 0.0F);
				if (size > -1.0F) {
					if (sizeOffset == 1) {
						// A relative size scales the current font index: an index of 10 with
						// "150%" gives 10 / 100 * 150 = 15.
						result.getFont().setIndex(TypeUtil.toByte(Maths.roundHalfEven(result.getFont().getIndex() / 100.0F * size)));
					} else {
						// An absolute size is scaled by 1.333, so "12pt" gives 15.996, which
						// rounds half-even to 16.
						result.getFont().setIndex(TypeUtil.toByte(Maths.roundHalfEven(size * 1.333F)));
					}
				}
			}
		}
		// 255 is stored when there is no usable draw:opacity.
		result.setMaxLines(255);
		int opacity = 255;
		if (opacityText.length() > 1) {
			String opacityClean = SystemStrings.replaceValue(opacityText, "%", SystemStrings.EMPTY);
			// The one-element array serves as an out parameter, so "50%" becomes 50. The value
			// read back is passed to parseColor for flat fills, but it is stored on the style only
			// when parsing succeeded.
			int[] opacityRef = {opacity};
			boolean opacityOk = NumericStrings.tryParseIntDefault(opacityClean, opacityRef);
			opacity = opacityRef[0];
			if (opacityOk) {
				result.setMaxLines(opacity);
			}
		}
		if (!SystemStrings.isNullOrEmpty(fontFamily)) {
			result.getFont().setLabel(fontFamily);
		}
		// fo:font-family is applied after style:font-name, so it wins when both are present, and
		// its single quotes are removed.
		if (!SystemStrings.isNullOrEmpty(fontFamilyAlt)) {
			result.getFont().setLabel(SystemStrings.replaceValue(fontFamilyAlt, "'", SystemStrings.EMPTY));
		}
		// For an unrecognised fill keyword, the existing effect's type code is used as the
		// fallback, except that a code of 4 falls back to 0.
		int fillMode = toFillType(fillType, (result.getEffect() != null) ? result.getEffect().getTypeCode() : 0);
		if (fillMode == 4) {
			// For an image fill, the named fill-image style is loaded into a Resource, and the
			// effect is replaced only when that produced bytes.
			ConfigEntry styleRef = document.findStyle("draw:name", SvgParser.getAttribute(element, "draw:fill-image-name"));
			if (styleRef != null) {
				ObjectHandler loader = new ImageHandler();
				Resource imageData = new Resource(null);
				loader.handle(document, imageData, styleRef);
				if (imageData.getData() != null) {
					ByteArrayValue imageValue = new ByteArrayValue();
					imageValue.setBytes(imageData.getData());
					result.setEffect(imageValue);
				}
			}
		}
		if (fillMode == 3) {
			ConfigEntry gradientRef = document.findStyle("draw:name", SvgParser.getAttribute(element, "draw:fill-gradient-name"));
			if (gradientRef != null) {
				MixedValue gradientValue = new MixedValue();
				String gradientType = SvgParser.getAttribute(gradientRef.getAttributes(), "draw:style");
				// The gradient keywords axial through square sit at positions 6 to 11 and map to 0
				// to 5. Any other value gives 6, which leaves the effect unchanged.
				switch (keywords.indexOf(gradientType)) {
					case 6: {
						gradientValue.setThird(0);
						break;
					}
					case 7: {
						gradientValue.setThird(1);
						break;
					}
					case 8: {
						gradientValue.setThird(2);
						break;
					}
					case 9: {
						gradientValue.setThird(3);
						break;
					}
					case 10: {
						gradientValue.setThird(4);
						break;
					}
					case 11: {
						gradientValue.setThird(5);
						break;
					}
					default: {
						gradientValue.setThird(6);
						break;
					}
				}
				if (gradientValue.getThird() != 6) {
					gradientValue.setSecond(parseColor(SvgParser.getAttribute(gradientRef.getAttributes(), "draw:start-color"), 255, 0));
					gradientValue.setFirst(parseColor(SvgParser.getAttribute(gradientRef.getAttributes(), "draw:end-color"), 255, 0));
					// The angle is divided by 10 and offset by 90, so a draw:angle of 900 gives
					// 180.
					gradientValue.setRatio(SvgParser.getFloatAttribute(gradientRef.getAttributes(), "draw:angle", SystemStrings.EMPTY) / 10.0F + 90.0F);
					result.setEffect(gradientValue);
				}
			}
		}
		if (fillMode == 1) {
			// "none" gives color 0 instead of parsing the fill color. With the default opacity of
			// 255, parseColor clamps it to 100 and produces full alpha.
			int flatColor = "none".equals(SystemStrings.toLowerCurrent(fillType)) ? 0 : parseColor(fillCol, opacity, 0);
			IntegerValue flatValue = new IntegerValue();
			flatValue.setValue(flatColor);
			result.setEffect(flatValue);
		}
		// Hatch fills store an IntValue, while solid and none fills store an IntegerValue.
		if (fillMode == 2) {
			int flatColor = "none".equals(SystemStrings.toLowerCurrent(fillType)) ? 0 : parseColor(fillCol, opacity, 0);
			IntValue flatValue = new IntValue();
			flatValue.setValue(flatColor);
			result.setEffect(flatValue);
		}
		// The stroke keyword updates the line type held in the shadow's length, and an unknown
		// keyword keeps the previous value.
		result.getShadow().setLength(toLineType(borderType, result.getShadow().getLength()));
		// A line type of 0 forces color 0. Otherwise the stroke color is parsed at full alpha,
		// with 0 as the fallback.
		int lineColor = (result.getShadow().getLength() == 0) ? 0 : parseColor(borderColor, 255, 0);
		IntegerValue shadowValue = new IntegerValue();
		shadowValue.setValue(lineColor);
		result.getShadow().setOwner(shadowValue);
		// Each font flag is set only when its attribute is present, and it is true only for that
		// exact lowercase value.
		if (!SystemStrings.isNullOrEmpty(textLine)) {
			result.getFont().setHidden("single".equals(textLine));
		}
		if (!SystemStrings.isNullOrEmpty(fontWeight)) {
			result.getFont().setLocked("bold".equals(fontWeight));
		}
		if (!SystemStrings.isNullOrEmpty(fontStyle)) {
			result.getFont().setSelected("italic".equals(fontStyle));
		}
		if (!SystemStrings.isNullOrEmpty(textColor)) {
			// If the hex value fails to parse, the current color is kept.
			result.setColor(parseColor(textColor, 255, result.getColor()));
		}
		if (!SystemStrings.isNullOrEmpty(textAlign)) {
			// Positions 13 to 18 are center, justify, end, right, start and left. Matching is
			// case-sensitive here, and an unmatched value changes nothing.
			switch (keywords.indexOf(textAlign)) {
				case 13:
				case 14: {
					// Center and justify OR 0x6 into the current flags, and end and right OR 0x2;
					// both reset the line height to 0. Start and left pass the flags unchanged and
					// may set values from space-before and position.
					result.addFlags(result.getFlags() | 0x6);
					result.setLineHeight(0.0F);
					break;
				}
				case 15:
				case 16: {
					result.addFlags(result.getFlags() | 0x2);
					result.setLineHeight(0.0F);
					break;
				}
				case 17:
				case 18: {
					result.addFlags(result.getFlags());
					if (!SystemStrings.isNullOrEmpty(SystemStrings.trim(spaceBefore))) {
						// Only "cm" is stripped here, and a parse failure leaves the shadow blur
						// untouched.
						spaceBefore = SystemStrings.replaceValue(spaceBefore, "cm", SystemStrings.EMPTY);
						float[] spaceRef = {0.0F};
						boolean spaceOk = ExpressionEvaluator.tryParseFloat(spaceBefore, spaceRef);
						float space = spaceRef[0];
						if (spaceOk) {
							result.setShadowBlur(space * 39.4F);
						}
					}
					if (!SystemStrings.isNullOrEmpty(SystemStrings.trim(levelX))) {
						result.setLineHeight(parseLength(levelX, "cm", 0.0F) * 39.4F);
					}
					break;
				}
			}
		}
		if (!SystemStrings.isNullOrEmpty(verticalAlign)) {
			// Middle (19) adds 0x18, bottom (21) adds 0x8, and top (20) adds no bits.
			switch (keywords.indexOf(verticalAlign)) {
				case 19: {
					result.addFlags(result.getFlags() | 0x18);
					break;
				}
				case 20: {
					result.addFlags(result.getFlags());
					break;
				}
				case 21: {
					result.addFlags(result.getFlags() | 0x8);
					break;
				}
			}
		}
		if (!SystemStrings.isNullOrEmpty(lineHeight)) {
			// A one-character line height is skipped. "120%" parses to 120, and a parse failure
			// falls back to 100.
			if (lineHeight.length() > 1) {
				float lineRatio = parseLength(lineHeight, "%", 100.0F);
				result.setOpacity(TypeUtil.toPercentInt(lineRatio));
			}
		}
		return result;
	}

	/**
	 * Parses a numeric length value.
	 */
	private static float parseLength(String text, String unit, float defaultValue) {
		// An empty unit means the text is parsed as it is; for example, ("2.5cm", "cm") gives
		// "2.5", which parses to 2.5.
		String clean = !SystemStrings.isNullOrEmpty(unit) ? SystemStrings.replaceValue(text, unit, SystemStrings.EMPTY) : text;
		float[] valueRef = {0.0F};
		// success is true when parsing failed, and in that case the default is returned.
		boolean success = !ExpressionEvaluator.tryParseFloat(clean, valueRef);
		float value = valueRef[0];
		if (success) return defaultValue;
		return value;
	}

	/**
	 * Converts a fill keyword to a type code.
	 */
	public static int toFillType(String value, int defaultType) {
		// solid and none both map to 1, and applyShapeStyle later gives none the color 0. hatch
		// maps to 2, gradient to 3, and image or bitmap to 4.
		switch (keywords.indexOf(value)) {
			case 0:
				return 1;
			case 3:
			case 4:
				return 4;
			case 1:
				return 2;
			case 2:
				return 3;
			case 5:
				return 1;
			default:
				return (defaultType == 4) ? 0 : defaultType;
		}
	}

	/**
	 * Converts a hex color and opacity into ARGB format.
	 */
	private static int parseColor(String hexColor, int opacity, int fallback) {
		// Opacity is treated as a percent, clamped to 0..100 and scaled by 2.55 into the alpha
		// byte. So 50 gives 127.5, which rounds to 128, and 255 clamps to 100, which gives 255.
		int alpha = ((opacity >= 0) ? opacity : 0);
		if (alpha > 100) {
			alpha = 100;
		}
		int alphaShifted = TypeUtil.toByte(Maths.roundHalfEven(alpha * 2.55)) << 24;
		try {
			// Parse hex string (e.g. "#FFCC00") and combine with alpha.
			int color = Converter.parseInt32WithBase(SystemStrings.replaceValue(hexColor, "#", "0x"), 16);
			return alphaShifted | color;
		} catch (RuntimeException ignored) {
			return fallback;
		}
	}

	/**
	 * Converts a line type keyword to a type code.
	 */
	public static int toLineType(String value, int defaultValue) {
		// The value is lowercased first, so "SOLID" matches. dash gives 2, none gives 0, and
		// anything else keeps the passed default.
		switch (keywords.indexOf(SystemStrings.toLowerCurrent(value))) {
			case 0:
				return 1;
			case 12:
				return 2;
			case 5:
				return 0;
			default:
				return defaultValue;
		}
	}
}
