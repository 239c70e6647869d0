/*
 * Turns one lexical CSS color value into a Key2: inherit, rgb, rgba, hsl and hsla functions, named
 * and system colors, currentcolor and initial. decode switches on the unit type of the value.
 * Numeric rgb and rgba components are clamped and scaled by toColorComponent, while hsl and hsla
 * go through hslToRgba and hueToChannel. Color2.fromRgb or Color2.fromRgba then builds the result.
 * Two static maps keyed by the same lowercase names are shared by all instances, one answering
 * whether a name is known and the other supplying decode's result, and every unrecognized input
 * throws a CssErrors exception.
 */
package codec.instruction;

import app.arrays.dynamic.SystemStrings;
import app.css.value.Color2;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.graphics.geometry.ArgbColor;
import app.model2.Key2;
import app.model2.Keywords;
import css.parser.handler.CssErrors;
import css.parser.handler.LexicalValue;
import font.maps.StringMap;
import lib.engine.core.system.html.dom.css.StyleSheet;

/**
 * 属性解析器: 色彩表达式.<br>
 */
public abstract class ColorParser extends KeywordOrRefParser {

	/**
	 * This table maps lowercase color names, including transparent and the system color names, to
	 * the keyword variants. getRegistry exposes it, and decode uses it only to test whether a
	 * name is known.
	 */
	private static StringMap<Key2> namedColors = new StringMap<>();
	static {
		// Every key must be lowercase, because decode lowercases the identifier before the lookup;
		// a key containing an uppercase letter could never be matched.
		namedColors.put("aliceblue", Keywords.ALICEBLUE);
		namedColors.put("antiquewhite", Keywords.ANTIQUEWHITE);
		namedColors.put("aqua", Keywords.AQUA);
		namedColors.put("aquamarine", Keywords.AQUAMARINE);
		namedColors.put("azure", Keywords.AZURE);
		namedColors.put("beige", Keywords.BEIGE);
		namedColors.put("bisque", Keywords.BISQUE);
		namedColors.put("black", Keywords.BLACK);
		namedColors.put("blanchedalmond", Keywords.BLANCHEDALMOND);
		namedColors.put("blue", Keywords.BLUE);
		namedColors.put("blueviolet", Keywords.BLUEVIOLET);
		namedColors.put("brown", Keywords.BROWN);
		namedColors.put("burlywood", Keywords.BURLYWOOD);
		namedColors.put("cadetblue", Keywords.CADETBLUE);
		namedColors.put("chartreuse", Keywords.CHARTREUSE);
		namedColors.put("chocolate", Keywords.CHOCOLATE);
		namedColors.put("coral", Keywords.CORAL);
		namedColors.put("cornflowerblue", Keywords.CORNFLOWERBLUE);
		namedColors.put("cornsilk", Keywords.CORNSILK);
		namedColors.put("crimson", Keywords.CRIMSON);
		namedColors.put("cyan", Keywords.CYAN);
		namedColors.put("darkblue", Keywords.DARKBLUE);
		namedColors.put("darkcyan", Keywords.DARKCYAN);
		namedColors.put("darkgoldenrod", Keywords.DARKGOLDENROD);
		namedColors.put("darkgray", Keywords.DARKGRAY);
		namedColors.put("darkgreen", Keywords.DARKGREEN);
		namedColors.put("darkgrey", Keywords.DARKGREY);
		namedColors.put("darkkhaki", Keywords.DARKKHAKI);
		namedColors.put("darkmagenta", Keywords.DARKMAGENTA);
		namedColors.put("darkolivegreen", Keywords.DARKOLIVEGREEN);
		namedColors.put("darkorange", Keywords.DARKORANGE);
		namedColors.put("darkorchid", Keywords.DARKORCHID);
		namedColors.put("darkred", Keywords.DARKRED);
		namedColors.put("darksalmon", Keywords.DARKSALMON);
		namedColors.put("darkseagreen", Keywords.DARKSEAGREEN);
		namedColors.put("darkslateblue", Keywords.DARKSLATEBLUE);
		namedColors.put("darkslategray", Keywords.DARKSLATEGRAY);
		namedColors.put("darkslategrey", Keywords.DARKSLATEGREY);
		namedColors.put("darkturquoise", Keywords.DARKTURQUOISE);
		namedColors.put("darkviolet", Keywords.DARKVIOLET);
		namedColors.put("deeppink", Keywords.DEEPPINK);
		namedColors.put("deepskyblue", Keywords.DEEPSKYBLUE);
		namedColors.put("dimgray", Keywords.DIMGRAY);
		namedColors.put("dimgrey", Keywords.DIMGREY);
		namedColors.put("dodgerblue", Keywords.DODGERBLUE);
		namedColors.put("firebrick", Keywords.FIREBRICK);
		namedColors.put("floralwhite", Keywords.FLORALWHITE);
		namedColors.put("forestgreen", Keywords.FORESTGREEN);
		namedColors.put("fuchsia", Keywords.FUCHSIA);
		namedColors.put("gainsboro", Keywords.GAINSBORO);
		namedColors.put("ghostwhite", Keywords.GHOSTWHITE);
		namedColors.put("gold", Keywords.GOLD);
		namedColors.put("goldenrod", Keywords.GOLDENROD);
		namedColors.put("gray", Keywords.GRAY);
		namedColors.put("green", Keywords.GREEN);
		namedColors.put("greenyellow", Keywords.GREENYELLOW);
		namedColors.put("grey", Keywords.GREY);
		namedColors.put("honeydew", Keywords.HONEYDEW);
		namedColors.put("hotpink", Keywords.HOTPINK);
		namedColors.put("indianred", Keywords.INDIANRED);
		namedColors.put("indigo", Keywords.INDIGO);
		namedColors.put("ivory", Keywords.IVORY);
		namedColors.put("khaki", Keywords.KHAKI);
		namedColors.put("lavender", Keywords.LAVENDER);
		namedColors.put("lavenderblush", Keywords.LAVENDERBLUSH);
		namedColors.put("lawngreen", Keywords.LAWNGREEN);
		namedColors.put("lemonchiffon", Keywords.LEMONCHIFFON);
		namedColors.put("lightblue", Keywords.LIGHTBLUE);
		namedColors.put("lightcoral", Keywords.LIGHTCORAL);
		namedColors.put("lightcyan", Keywords.LIGHTCYAN);
		namedColors.put("lightgoldenrodyellow", Keywords.LIGHTGOLDENRODYELLOW);
		namedColors.put("lightgray", Keywords.LIGHTGRAY);
		namedColors.put("lightgreen", Keywords.LIGHTGREEN);
		namedColors.put("lightgrey", Keywords.LIGHTGREY);
		namedColors.put("lightpink", Keywords.LIGHTPINK);
		namedColors.put("lightsalmon", Keywords.LIGHTSALMON);
		namedColors.put("lightseagreen", Keywords.LIGHTSEAGREEN);
		namedColors.put("lightskyblue", Keywords.LIGHTSKYBLUE);
		namedColors.put("lightslategray", Keywords.LIGHTSLATEGRAY);
		namedColors.put("lightslategrey", Keywords.LIGHTSLATEGREY);
		namedColors.put("lightsteelblue", Keywords.LIGHTSTEELBLUE);
		namedColors.put("lightyellow", Keywords.LIGHTYELLOW);
		namedColors.put("lime", Keywords.LIME);
		namedColors.put("limegreen", Keywords.LIMEGREEN);
		namedColors.put("linen", Keywords.LINEN);
		namedColors.put("magenta", Keywords.MAGENTA);
		namedColors.put("maroon", Keywords.MAROON);
		namedColors.put("mediumaquamarine", Keywords.MEDIUMAQUAMARINE);
		namedColors.put("mediumblue", Keywords.MEDIUMBLUE);
		namedColors.put("mediumorchid", Keywords.MEDIUMORCHID);
		namedColors.put("mediumpurple", Keywords.MEDIUMPURPLE);
		namedColors.put("mediumseagreen", Keywords.MEDIUMSEAGREEN);
		namedColors.put("mediumslateblue", Keywords.MEDIUMSLATEBLUE);
		namedColors.put("mediumspringgreen", Keywords.MEDIUMSPRINGGREEN);
		namedColors.put("mediumturquoise", Keywords.MEDIUMTURQUOISE);
		namedColors.put("mediumvioletred", Keywords.MEDIUMVIOLETRED);
		namedColors.put("midnightblue", Keywords.MIDNIGHTBLUE);
		namedColors.put("mintcream", Keywords.MINTCREAM);
		namedColors.put("mistyrose", Keywords.MISTYROSE);
		namedColors.put("moccasin", Keywords.MOCCASIN);
		namedColors.put("navajowhite", Keywords.NAVAJOWHITE);
		namedColors.put("navy", Keywords.NAVY);
		namedColors.put("oldlace", Keywords.OLDLACE);
		namedColors.put("olive", Keywords.OLIVE);
		namedColors.put("olivedrab", Keywords.OLIVEDRAB);
		namedColors.put("orange", Keywords.ORANGE);
		namedColors.put("orangered", Keywords.ORANGERED);
		namedColors.put("orchid", Keywords.ORCHID);
		namedColors.put("palegoldenrod", Keywords.PALEGOLDENROD);
		namedColors.put("palegreen", Keywords.PALEGREEN);
		namedColors.put("paleturquoise", Keywords.PALETURQUOISE);
		namedColors.put("palevioletred", Keywords.PALEVIOLETRED);
		namedColors.put("papayawhip", Keywords.PAPAYAWHIP);
		namedColors.put("peachpuff", Keywords.PEACHPUFF);
		namedColors.put("peru", Keywords.PERU);
		namedColors.put("pink", Keywords.PINK);
		namedColors.put("plum", Keywords.PLUM);
		namedColors.put("powderblue", Keywords.POWDERBLUE);
		namedColors.put("purple", Keywords.PURPLE);
		namedColors.put("red", Keywords.RED);
		namedColors.put("rosybrown", Keywords.ROSYBROWN);
		namedColors.put("royalblue", Keywords.ROYALBLUE);
		namedColors.put("saddlebrown", Keywords.SADDLEBROWN);
		namedColors.put("salmon", Keywords.SALMON);
		namedColors.put("sandybrown", Keywords.SANDYBROWN);
		namedColors.put("seagreen", Keywords.SEAGREEN);
		namedColors.put("seashell", Keywords.SEASHELL);
		namedColors.put("sienna", Keywords.SIENNA);
		namedColors.put("silver", Keywords.SILVER);
		namedColors.put("skyblue", Keywords.SKYBLUE);
		namedColors.put("slateblue", Keywords.SLATEBLUE);
		namedColors.put("slategray", Keywords.SLATEGRAY);
		namedColors.put("slategrey", Keywords.SLATEGREY);
		namedColors.put("snow", Keywords.SNOW);
		namedColors.put("springgreen", Keywords.SPRINGGREEN);
		namedColors.put("steelblue", Keywords.STEELBLUE);
		namedColors.put("tan", Keywords.TAN);
		namedColors.put("teal", Keywords.TEAL);
		namedColors.put("thistle", Keywords.THISTLE);
		namedColors.put("tomato", Keywords.TOMATO);
		namedColors.put("turquoise", Keywords.TURQUOISE);
		namedColors.put("violet", Keywords.VIOLET);
		namedColors.put("wheat", Keywords.WHEAT);
		namedColors.put("white", Keywords.WHITE);
		namedColors.put("whitesmoke", Keywords.WHITESMOKE);
		namedColors.put("yellow", Keywords.YELLOW);
		namedColors.put("yellowgreen", Keywords.YELLOWGREEN);
		// transparent and the system color names that follow are accepted by decode exactly like
		// the named colors above; nothing in decode treats them differently.
		namedColors.put("transparent", Keywords.TRANSPARENT);
		namedColors.put("activeborder", Keywords.ACTIVEBORDER);
		namedColors.put("activecaption", Keywords.ACTIVECAPTION);
		namedColors.put("appworkspace", Keywords.APPWORKSPACE);
		namedColors.put("background", Keywords.BACKGROUND);
		namedColors.put("buttonface", Keywords.BUTTONFACE);
		namedColors.put("buttonhighlight", Keywords.BUTTONHIGHLIGHT);
		namedColors.put("buttonshadow", Keywords.BUTTONSHADOW);
		namedColors.put("buttontext", Keywords.BUTTONTEXT);
		namedColors.put("captiontext", Keywords.CAPTIONTEXT);
		namedColors.put("graytext", Keywords.GRAYTEXT);
		namedColors.put("highlight", Keywords.HIGHLIGHT);
		namedColors.put("highlighttext", Keywords.HIGHLIGHTTEXT);
		namedColors.put("inactiveborder", Keywords.INACTIVEBORDER);
		namedColors.put("inactivecaption", Keywords.INACTIVECAPTION);
		namedColors.put("inactivecaptiontext", Keywords.INACTIVECAPTIONTEXT);
		namedColors.put("infobackground", Keywords.INFOBACKGROUND);
		namedColors.put("infotext", Keywords.INFOTEXT);
		namedColors.put("menu", Keywords.MENU);
		namedColors.put("menutext", Keywords.MENUTEXT);
		namedColors.put("scrollbar", Keywords.SCROLLBAR);
		namedColors.put("threeddarkshadow", Keywords.THREEDDARKSHADOW);
		namedColors.put("threedface", Keywords.THREEDFACE);
		namedColors.put("threedhighlight", Keywords.THREEDHIGHLIGHT);
		namedColors.put("threedlightshadow", Keywords.THREEDLIGHTSHADOW);
		namedColors.put("threedshadow", Keywords.THREEDSHADOW);
		namedColors.put("window", Keywords.WINDOW);
		namedColors.put("windowframe", Keywords.WINDOWFRAME);
		namedColors.put("windowtext", Keywords.WINDOWTEXT);
	}

	/**
	 * This table maps the same names as namedColors to the _COLOR variants, and decode returns
	 * these values. Keep its keys identical to namedColors, entry for entry.
	 */
	private static StringMap<Key2> systemColors = new StringMap<>();
	static {
		// decode reads this map only after the name has been found in namedColors, so a name added
		// there but not here is not rejected as an invalid identifier.
		systemColors.put("aliceblue", Keywords.ALICEBLUE_COLOR);
		systemColors.put("antiquewhite", Keywords.ANTIQUEWHITE_COLOR);
		systemColors.put("aqua", Keywords.AQUA_COLOR);
		systemColors.put("aquamarine", Keywords.AQUAMARINE_COLOR);
		systemColors.put("azure", Keywords.AZURE_COLOR);
		systemColors.put("beige", Keywords.BEIGE_COLOR);
		systemColors.put("bisque", Keywords.BISQUE_COLOR);
		systemColors.put("black", Keywords.BLACK_COLOR);
		systemColors.put("blanchedalmond", Keywords.BLANCHEDALMOND_COLOR);
		systemColors.put("blue", Keywords.BLUE_COLOR);
		systemColors.put("blueviolet", Keywords.BLUEVIOLET_COLOR);
		systemColors.put("brown", Keywords.BROWN_COLOR);
		systemColors.put("burlywood", Keywords.BURLYWOOD_COLOR);
		systemColors.put("cadetblue", Keywords.CADETBLUE_COLOR);
		systemColors.put("chartreuse", Keywords.CHARTREUSE_COLOR);
		systemColors.put("chocolate", Keywords.CHOCOLATE_COLOR);
		systemColors.put("coral", Keywords.CORAL_COLOR);
		systemColors.put("cornflowerblue", Keywords.CORNFLOWERBLUE_COLOR);
		systemColors.put("cornsilk", Keywords.CORNSILK_COLOR);
		systemColors.put("crimson", Keywords.CRIMSON_COLOR);
		systemColors.put("cyan", Keywords.CYAN_COLOR);
		systemColors.put("darkblue", Keywords.DARKBLUE_COLOR);
		systemColors.put("darkcyan", Keywords.DARKCYAN_COLOR);
		systemColors.put("darkgoldenrod", Keywords.DARKGOLDENROD_COLOR);
		systemColors.put("darkgray", Keywords.DARKGRAY_COLOR);
		systemColors.put("darkgreen", Keywords.DARKGREEN_COLOR);
		systemColors.put("darkgrey", Keywords.DARKGREY_COLOR);
		systemColors.put("darkkhaki", Keywords.DARKKHAKI_COLOR);
		systemColors.put("darkmagenta", Keywords.DARKMAGENTA_COLOR);
		systemColors.put("darkolivegreen", Keywords.DARKOLIVEGREEN_COLOR);
		systemColors.put("darkorange", Keywords.DARKORANGE_COLOR);
		systemColors.put("darkorchid", Keywords.DARKORCHID_COLOR);
		systemColors.put("darkred", Keywords.DARKRED_COLOR);
		systemColors.put("darksalmon", Keywords.DARKSALMON_COLOR);
		systemColors.put("darkseagreen", Keywords.DARKSEAGREEN_COLOR);
		systemColors.put("darkslateblue", Keywords.DARKSLATEBLUE_COLOR);
		systemColors.put("darkslategray", Keywords.DARKSLATEGRAY_COLOR);
		systemColors.put("darkslategrey", Keywords.DARKSLATEGREY_COLOR);
		systemColors.put("darkturquoise", Keywords.DARKTURQUOISE_COLOR);
		systemColors.put("darkviolet", Keywords.DARKVIOLET_COLOR);
		systemColors.put("deeppink", Keywords.DEEPPINK_COLOR);
		systemColors.put("deepskyblue", Keywords.DEEPSKYBLUE_COLOR);
		systemColors.put("dimgray", Keywords.DIMGRAY_COLOR);
		systemColors.put("dimgrey", Keywords.DIMGREY_COLOR);
		systemColors.put("dodgerblue", Keywords.DODGERBLUE_COLOR);
		systemColors.put("firebrick", Keywords.FIREBRICK_COLOR);
		systemColors.put("floralwhite", Keywords.FLORALWHITE_COLOR);
		systemColors.put("forestgreen", Keywords.FORESTGREEN_COLOR);
		systemColors.put("fuchsia", Keywords.FUCHSIA_COLOR);
		systemColors.put("gainsboro", Keywords.GAINSBORO_COLOR);
		systemColors.put("ghostwhite", Keywords.GHOSTWHITE_COLOR);
		systemColors.put("gold", Keywords.GOLD_COLOR);
		systemColors.put("goldenrod", Keywords.GOLDENROD_COLOR);
		systemColors.put("gray", Keywords.GRAY_COLOR);
		systemColors.put("green", Keywords.GREEN_COLOR);
		systemColors.put("greenyellow", Keywords.GREENYELLOW_COLOR);
		systemColors.put("grey", Keywords.GREY_COLOR);
		systemColors.put("honeydew", Keywords.HONEYDEW_COLOR);
		systemColors.put("hotpink", Keywords.HOTPINK_COLOR);
		systemColors.put("indianred", Keywords.INDIANRED_COLOR);
		systemColors.put("indigo", Keywords.INDIGO_COLOR);
		systemColors.put("ivory", Keywords.IVORY_COLOR);
		systemColors.put("khaki", Keywords.KHAKI_COLOR);
		systemColors.put("lavender", Keywords.LAVENDER_COLOR);
		systemColors.put("lavenderblush", Keywords.LAVENDERBLUSH_COLOR);
		systemColors.put("lawngreen", Keywords.LAWNGREEN_COLOR);
		systemColors.put("lemonchiffon", Keywords.LEMONCHIFFON_COLOR);
		systemColors.put("lightblue", Keywords.LIGHTBLUE_COLOR);
		systemColors.put("lightcoral", Keywords.LIGHTCORAL_COLOR);
		systemColors.put("lightcyan", Keywords.LIGHTCYAN_COLOR);
		systemColors.put("lightgoldenrodyellow", Keywords.LIGHTGOLDENRODYELLOW_COLOR);
		systemColors.put("lightgray", Keywords.LIGHTGRAY_COLOR);
		systemColors.put("lightgreen", Keywords.LIGHTGREEN_COLOR);
		systemColors.put("lightgrey", Keywords.LIGHTGREY_COLOR);
		systemColors.put("lightpink", Keywords.LIGHTPINK_COLOR);
		systemColors.put("lightsalmon", Keywords.LIGHTSALMON_COLOR);
		systemColors.put("lightseagreen", Keywords.LIGHTSEAGREEN_COLOR);
		systemColors.put("lightskyblue", Keywords.LIGHTSKYBLUE_COLOR);
		systemColors.put("lightslategray", Keywords.LIGHTSLATEGRAY_COLOR);
		systemColors.put("lightslategrey", Keywords.LIGHTSLATEGREY_COLOR);
		systemColors.put("lightsteelblue", Keywords.LIGHTSTEELBLUE_COLOR);
		systemColors.put("lightyellow", Keywords.LIGHTYELLOW_COLOR);
		systemColors.put("lime", Keywords.LIME_COLOR);
		systemColors.put("limegreen", Keywords.LIMEGREEN_COLOR);
		systemColors.put("linen", Keywords.LINEN_COLOR);
		systemColors.put("magenta", Keywords.MAGENTA_COLOR);
		systemColors.put("maroon", Keywords.MAROON_COLOR);
		systemColors.put("mediumaquamarine", Keywords.MEDIUMAQUAMARINE_COLOR);
		systemColors.put("mediumblue", Keywords.MEDIUMBLUE_COLOR);
		systemColors.put("mediumorchid", Keywords.MEDIUMORCHID_COLOR);
		systemColors.put("mediumpurple", Keywords.MEDIUMPURPLE_COLOR);
		systemColors.put("mediumseagreen", Keywords.MEDIUMSEAGREEN_COLOR);
		systemColors.put("mediumslateblue", Keywords.MEDIUMSLATEBLUE_COLOR);
		systemColors.put("mediumspringgreen", Keywords.MEDIUMSPRINGGREEN_COLOR);
		systemColors.put("mediumturquoise", Keywords.MEDIUMTURQUOISE_COLOR);
		systemColors.put("mediumvioletred", Keywords.MEDIUMVIOLETRED_COLOR);
		systemColors.put("midnightblue", Keywords.MIDNIGHTBLUE_COLOR);
		systemColors.put("mintcream", Keywords.MINTCREAM_COLOR);
		systemColors.put("mistyrose", Keywords.MISTYROSE_COLOR);
		systemColors.put("moccasin", Keywords.MOCCASIN_COLOR);
		systemColors.put("navajowhite", Keywords.NAVAJOWHITE_COLOR);
		systemColors.put("navy", Keywords.NAVY_COLOR);
		systemColors.put("oldlace", Keywords.OLDLACE_COLOR);
		systemColors.put("olive", Keywords.OLIVE_COLOR);
		systemColors.put("olivedrab", Keywords.OLIVEDRAB_COLOR);
		systemColors.put("orange", Keywords.ORANGE_COLOR);
		systemColors.put("orangered", Keywords.ORANGERED_COLOR);
		systemColors.put("orchid", Keywords.ORCHID_COLOR);
		systemColors.put("palegoldenrod", Keywords.PALEGOLDENROD_COLOR);
		systemColors.put("palegreen", Keywords.PALEGREEN_COLOR);
		systemColors.put("paleturquoise", Keywords.PALETURQUOISE_COLOR);
		systemColors.put("palevioletred", Keywords.PALEVIOLETRED_COLOR);
		systemColors.put("papayawhip", Keywords.PAPAYAWHIP_COLOR);
		systemColors.put("peachpuff", Keywords.PEACHPUFF_COLOR);
		systemColors.put("peru", Keywords.PERU_COLOR);
		systemColors.put("pink", Keywords.PINK_COLOR);
		systemColors.put("plum", Keywords.PLUM_COLOR);
		systemColors.put("powderblue", Keywords.POWDERBLUE_COLOR);
		systemColors.put("purple", Keywords.PURPLE_COLOR);
		systemColors.put("red", Keywords.RED_COLOR);
		systemColors.put("rosybrown", Keywords.ROSYBROWN_COLOR);
		systemColors.put("royalblue", Keywords.ROYALBLUE_COLOR);
		systemColors.put("saddlebrown", Keywords.SADDLEBROWN_COLOR);
		systemColors.put("salmon", Keywords.SALMON_COLOR);
		systemColors.put("sandybrown", Keywords.SANDYBROWN_COLOR);
		systemColors.put("seagreen", Keywords.SEAGREEN_COLOR);
		systemColors.put("seashell", Keywords.SEASHELL_COLOR);
		systemColors.put("sienna", Keywords.SIENNA_COLOR);
		systemColors.put("silver", Keywords.SILVER_COLOR);
		systemColors.put("skyblue", Keywords.SKYBLUE_COLOR);
		systemColors.put("slateblue", Keywords.SLATEBLUE_COLOR);
		systemColors.put("slategray", Keywords.SLATEGRAY_COLOR);
		systemColors.put("slategrey", Keywords.SLATEGREY_COLOR);
		systemColors.put("snow", Keywords.SNOW_COLOR);
		systemColors.put("springgreen", Keywords.SPRINGGREEN_COLOR);
		systemColors.put("steelblue", Keywords.STEELBLUE_COLOR);
		systemColors.put("tan", Keywords.TAN_COLOR);
		systemColors.put("teal", Keywords.TEAL_COLOR);
		systemColors.put("thistle", Keywords.THISTLE_COLOR);
		systemColors.put("tomato", Keywords.TOMATO_COLOR);
		systemColors.put("turquoise", Keywords.TURQUOISE_COLOR);
		systemColors.put("violet", Keywords.VIOLET_COLOR);
		systemColors.put("wheat", Keywords.WHEAT_COLOR);
		systemColors.put("white", Keywords.WHITE_COLOR);
		systemColors.put("whitesmoke", Keywords.WHITESMOKE_COLOR);
		systemColors.put("yellow", Keywords.YELLOW_COLOR);
		systemColors.put("yellowgreen", Keywords.YELLOWGREEN_COLOR);
		// transparent also gets its own _COLOR value here, so decode returns TRANSPARENT_COLOR for
		// it rather than a computed ARGB color.
		systemColors.put("transparent", Keywords.TRANSPARENT_COLOR);
		systemColors.put("activeborder", Keywords.ACTIVEBORDER_COLOR);
		systemColors.put("activecaption", Keywords.ACTIVECAPTION_COLOR);
		systemColors.put("appworkspace", Keywords.APPWORKSPACE_COLOR);
		systemColors.put("background", Keywords.BACKGROUND_COLOR);
		systemColors.put("buttonface", Keywords.BUTTONFACE_COLOR);
		systemColors.put("buttonhighlight", Keywords.BUTTONHIGHLIGHT_COLOR);
		systemColors.put("buttonshadow", Keywords.BUTTONSHADOW_COLOR);
		systemColors.put("buttontext", Keywords.BUTTONTEXT_COLOR);
		systemColors.put("captiontext", Keywords.CAPTIONTEXT_COLOR);
		systemColors.put("graytext", Keywords.GRAYTEXT_COLOR);
		systemColors.put("highlight", Keywords.HIGHLIGHT_COLOR);
		systemColors.put("highlighttext", Keywords.HIGHLIGHTTEXT_COLOR);
		systemColors.put("inactiveborder", Keywords.INACTIVEBORDER_COLOR);
		systemColors.put("inactivecaption", Keywords.INACTIVECAPTION_COLOR);
		systemColors.put("inactivecaptiontext", Keywords.INACTIVECAPTIONTEXT_COLOR);
		systemColors.put("infobackground", Keywords.INFOBACKGROUND_COLOR);
		systemColors.put("infotext", Keywords.INFOTEXT_COLOR);
		systemColors.put("menu", Keywords.MENU_COLOR);
		systemColors.put("menutext", Keywords.MENUTEXT_COLOR);
		systemColors.put("scrollbar", Keywords.SCROLLBAR_COLOR);
		systemColors.put("threeddarkshadow", Keywords.THREEDDARKSHADOW_COLOR);
		systemColors.put("threedface", Keywords.THREEDFACE_COLOR);
		systemColors.put("threedhighlight", Keywords.THREEDHIGHLIGHT_COLOR);
		systemColors.put("threedlightshadow", Keywords.THREEDLIGHTSHADOW_COLOR);
		systemColors.put("threedshadow", Keywords.THREEDSHADOW_COLOR);
		systemColors.put("window", Keywords.WINDOW_COLOR);
		systemColors.put("windowframe", Keywords.WINDOWFRAME_COLOR);
		systemColors.put("windowtext", Keywords.WINDOWTEXT_COLOR);
	}

	/**
	 * The order of these entries fixes the indexes 0, 1 and 2 that decode switches on for
	 * rgba, hsl and hsla. Inserting or reordering an entry shifts those cases. rgb is absent
	 * because it arrives as its own unit type, not as a function.
	 */
	private static final StringIndex functionPrefixes = new StringIndex("rgba(", "hsl(", "hsla(");

	/**
	 * Converts one rgb or rgba component to an integer channel in the range 0 to 255, reading it
	 * either as a plain number or as a percentage.
	 */
	private static int toColorComponent(float component, boolean percent) {
		// A plain number outside 0..255 returns the bound at once without rounding, for example
		// 300 gives 255 and -5 gives 0.
		if (!percent) {
			if (component < 0) {
				return 0;
			} else if (component > 255) {
				return 255;
			}
		} else {
			// Percentages are clamped to 0..100 before scaling, so the scaled value cannot leave
			// 0..255; 150 percent becomes 100 and then 255.
			if (component < 0) {
				component = 0;
			}
			if (component > 100) {
				component = 100;
			}
			// Scaling example: 50 percent gives 50 * 255 / 100 = 127.5 before rounding, and 100
			// percent gives exactly 255.
			component = component * 255f / 100f;
		}
		// Both the in-range plain number, such as 12.6, and the scaled percentage, such as 127.5,
		// are rounded by this same call.
		return TypeUtil.roundToInt(component, 13);
	}

	/**
	 * @param hue 色相，[0,1)
	 * @param saturation 饱和度
	 * @param lightness 亮度
	 * @param a 透明度
	 */
	private static ArgbColor hslToRgba(float hue, float saturation, float lightness, float a) {
		// q is the upper channel level; for lightness 0.25 and saturation 1 it is 0.25 * 2 = 0.5,
		// and for lightness 0.75 and saturation 0.5 it is 0.75 + 0.5 - 0.375 = 0.875.
		float q = lightness < 0.5 ? lightness * (1 + saturation) : lightness + saturation - lightness * saturation;
		// p is the lower level, mirrored around the lightness; continuing the second example, p =
		// 1.5 - 0.875 = 0.625.
		float p = 2 * lightness - q;
		// Red samples the hue one third of a turn ahead and blue one third behind; hueToChannel
		// folds these shifted values back into 0..1. For hue 0, saturation 1 and lightness 0.5, q
		// is 1 and p is 0, so red gets 1 * 255, green gets 0 and blue gets a value near 0, which
		// is pure red.
		byte r = TypeUtil.roundToByte(hueToChannel(p, q, hue + 0.33333333f) * 255f, 13);
		byte g = TypeUtil.roundToByte(hueToChannel(p, q, hue) * 255f, 13);
		byte b = TypeUtil.roundToByte(hueToChannel(p, q, hue - 0.33333333f) * 255f, 13);
		// Masking each byte with 0xff yields its unsigned value, so a channel stored as byte -1 is
		// passed on as 255; ArgbColor.of takes alpha first, and alpha 1 gives 255 while 0.5 gives
		// 127.5 before rounding.
		return ArgbColor.of(TypeUtil.roundToInt(a * 255, 13), r & 0xff, g & 0xff, b & 0xff);
	}

	/**
	 * Returns the channel level, between p and q, for hue position t: it rises from p to q over
	 * the first sixth, holds q up to one half, falls back to p by two thirds and stays at p after
	 * that.
	 */
	private static float hueToChannel(float p, float q, float t) {
		// Only one whole turn is added or removed, so t lands in 0..1 only when it starts within
		// -1..2, which covers the plus and minus one third shifts of a hue in 0..1.
		if (t < 0) {
			t += 1;
		}
		if (t > 1) {
			t -= 1;
		}
		// Rising ramp: t = 0.1 gives p + (q - p) * 0.6.
		if (t * 6 < 1) {
			return p + (q - p) * t * 6;
		}
		// Between one sixth and one half the channel is at its maximum q.
		if (t * 2 < 1) {
			return q;
		}
		// Falling ramp: t = 0.6 gives p + (q - p) * (0.66666667 - 0.6) * 6, about p + 0.4 * (q -
		// p).
		if (t * 3 < 2) {
			return p + (q - p) * (0.66666667f - t) * 6;
		}
		// From two thirds up to one full turn the channel stays at its minimum p.
		return p;
	}

	/**
	 * Each branch reads the components by walking getFirstSub and getNext, and returns either a
	 * keyword or a color built by Color2; any shape of value that is not handled ends in a thrown
	 * CssErrors exception rather than a null.
	 */
	@Override
	public Key2 decode(LexicalValue value, StyleSheet sheet) {
		// Only unit types 12, 27, 35 and 41 are handled; every other type falls to the outer
		// default and throws.
		switch (value.getUnitType()) {
		case 12: // inherit
			return Keywords.INHERIT;
		// The three components are read in order; any items after blue are never looked at.
		case 27: { // rgb
			LexicalValue param = value.getFirstSub();
			// A component counts as a percentage when its unit type is 23; 100 with that type
			// becomes 255, while a plain 100 stays 100.
			int r = toColorComponent(param.getFloatValue(), param.getUnitType() == 23);
			param = param.getNext();
			// An item of unit type 0 between two components is skipped, so lists with and without
			// such separator items both reach the next number.
			if (param.getUnitType() == 0) {
				param = param.getNext();
			}
			int g = toColorComponent(param.getFloatValue(), param.getUnitType() == 23);
			param = param.getNext();
			if (param.getUnitType() == 0) {
				param = param.getNext();
			}
			int b = toColorComponent(param.getFloatValue(), param.getUnitType() == 23);
			return Color2.fromRgb(r, g, b);
		}
		// Identifiers are matched without regard to case; "Red" and "RED" both resolve like "red".
		case 35: { // 标识符
			String s = SystemStrings.toLowerCase(value.getStringValue());
			// Membership is tested in namedColors but the value comes from systemColors, so "red"
			// yields RED_COLOR and not RED.
			if (namedColors.get(s) != null) {
				return systemColors.get(s);
			} else if ("currentcolor".equals(s)) {
				return Keywords.CURRENT_COLOR;
			} else if ("initial".equals(s)) {
				return Keywords.INITIAL;
			} else {
				// The error reports the identifier as written, before lowercasing.
				throw CssErrors.invalidIdentifier(value.getStringValue());
			}
		}
		case 41: { // 函数
			// The function name is lowercased before the lookup, so "HSLA(" matches the third
			// entry and gives index 2; the entries include the opening parenthesis, so the name
			// read here is expected to carry it as well.
			int prefix = functionPrefixes.indexOf(SystemStrings.toLowerCase(value.getDimensionUnit()));
			switch (prefix) {
			case 0: { // rgba
				LexicalValue param = value.getFirstSub();
				int r = toColorComponent(param.getFloatValue(), param.getUnitType() == 23);
				// getNext().getNext() skips exactly one item between components without checking
				// its type. This branch therefore expects a separator item between every pair,
				// unlike the rgb branch, which skips an item only when its unit type is 0.
				param = param.getNext().getNext();
				int g = toColorComponent(param.getFloatValue(), param.getUnitType() == 23);
				param = param.getNext().getNext();
				int b = toColorComponent(param.getFloatValue(), param.getUnitType() == 23);
				param = param.getNext().getNext();
				// A plain alpha is first turned into a byte-scale number and rounded, then clamped
				// to 0..255 by toColorComponent; 0.5 gives 127.5 before rounding, and 2 gives 510,
				// which clamps to 255.
				int a = toColorComponent(TypeUtil.roundToInt(param.getFloatValue() * 255, 13), param.getUnitType() == 23);
				// Color2.fromRgba takes alpha as its first argument, even though the components
				// are read in red, green, blue, alpha order.
				return Color2.fromRgba(a, r, g, b);
			}
			// Hue is read in degrees, and saturation and lightness are divided by 100 whatever
			// their unit type, so their numbers are expected on a 0..100 scale.
			case 1: { // hsl
				LexicalValue param = value.getFirstSub();
				// Degrees are mapped onto one turn: 120 gives about 0.3333 and 360 gives 1.0.
				float h = param.getFloatValue() / 360f;
				param = param.getNext().getNext();
				// Saturation 100 becomes 1 and 50 becomes 0.5; lightness below uses the same
				// scale.
				float s = param.getFloatValue() / 100f;
				param = param.getNext().getNext();
				float l = param.getFloatValue() / 100f;
				// Alpha 1 asks hslToRgba for a fully opaque color.
				ArgbColor rgba = hslToRgba(h, s, l, 1);
				// A fully opaque result is built with fromRgb; anything else goes to fromRgba with
				// alpha as the first argument.
				if ((rgba.getAlpha() & 0xff) == 0xff) {
					return Color2.fromRgb(rgba.getRed() & 0xff, rgba.getGreen() & 0xff, rgba.getBlue() & 0xff);
				} else {
					return Color2.fromRgba(rgba.getAlpha() & 0xff, rgba.getRed() & 0xff, rgba.getGreen() & 0xff, rgba.getBlue() & 0xff);
				}
			}
			case 2: { // hsla
				LexicalValue param = value.getFirstSub();
				float h = param.getFloatValue() / 360f;
				param = param.getNext().getNext();
				float s = param.getFloatValue() / 100f;
				param = param.getNext().getNext();
				float l = param.getFloatValue() / 100f;
				param = param.getNext().getNext();
				// The alpha is taken as the raw number, so 0.5 is passed as 0.5, and hslToRgba
				// multiplies it by 255.
				float a = param.getFloatValue();
				ArgbColor rgba = hslToRgba(h, s, l, a);
				if ((rgba.getAlpha() & 0xff) == 0xff) {
					return Color2.fromRgb(rgba.getRed() & 0xff, rgba.getGreen() & 0xff, rgba.getBlue() & 0xff);
				} else {
					return Color2.fromRgba(rgba.getAlpha() & 0xff, rgba.getRed() & 0xff, rgba.getGreen() & 0xff, rgba.getBlue() & 0xff);
				}
			}
			// Any function name other than the three entries ends here, and the error carries the
			// unit type of the value rather than the function name.
			default:
				throw CssErrors.unsupportedUnit(value.getUnitType());
			}
		}
		// Every other unit type ends here with the same error as an unknown function name.
		default:
			throw CssErrors.unsupportedUnit(value.getUnitType());
		}
	}

	/**
	 * The shared static map itself is returned, so any entry a caller adds or changes through it
	 * also changes which names decode accepts.
	 */
	@Override
	public StringMap<Key2> getRegistry() {
		// The keyword variants are exposed here, not the _COLOR values that decode returns for
		// the same names.
		return namedColors;
	}

}
