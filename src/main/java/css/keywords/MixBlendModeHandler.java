package css.keywords;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.FlagSet;
import app.dex.util.access.StringIndex;
import app.enums.MixBlendModeValue;

/**
 * Keyword handler for {@link MixBlendModeValue}
 */
final class MixBlendModeHandler extends KeywordParser
{
	/**
	 * Accepted keywords, in the order of the flag values<br>
	 */
	private final static StringIndex KEYWORDS = new StringIndex("normal", "multiply", "screen", "overlay", "darken", "lighten", "color-dodge", "color-burn", "hard-light", "soft-light", "difference", "exclusion", "hue", "saturation", "color", "luminosity");

	@Override
	public final boolean parseInto(String keyword, FlagSet[] container)
	{
		// Requires a MixBlendModeValue array. The result goes into slot 0.
		MixBlendModeValue[] array = (MixBlendModeValue[])container;
		switch(KEYWORDS.indexOf(SystemStrings.normalize(keyword)))
		{
			case 0:
				array[0] = MixBlendModeValue.NORMAL;
				return true;
			case 1:
				array[0] = MixBlendModeValue.MULTIPLY;
				return true;
			case 2:
				array[0] = MixBlendModeValue.SCREEN;
				return true;
			case 3:
				array[0] = MixBlendModeValue.OVERLAY;
				return true;
			case 4:
				array[0] = MixBlendModeValue.DARKEN;
				return true;
			case 5:
				array[0] = MixBlendModeValue.LIGHTEN;
				return true;
			case 6:
				array[0] = MixBlendModeValue.COLOR_DODGE;
				return true;
			case 7:
				array[0] = MixBlendModeValue.COLOR_BURN;
				return true;
			case 8:
				array[0] = MixBlendModeValue.HARD_LIGHT;
				return true;
			case 9:
				array[0] = MixBlendModeValue.SOFT_LIGHT;
				return true;
			case 10:
				array[0] = MixBlendModeValue.DIFFERENCE;
				return true;
			case 11:
				array[0] = MixBlendModeValue.EXCLUSION;
				return true;
			case 12:
				array[0] = MixBlendModeValue.HUE;
				return true;
			case 13:
				array[0] = MixBlendModeValue.SATURATION;
				return true;
			case 14:
				array[0] = MixBlendModeValue.COLOR;
				return true;
			case 15:
				array[0] = MixBlendModeValue.LUMINOSITY;
				return true;
			// Unknown keywords throw rather than returning false.
			default:
				throw new ArgumentRangeException("value");
		}
	}

	@Override
	public final String toKeyword(final FlagSet container)
	{
		// Flags follow the keyword order. Others throw.
		switch(((MixBlendModeValue)container).getFlags())
		{
			case 0:
				return "normal";
			case 1:
				return "multiply";
			case 2:
				return "screen";
			case 3:
				return "overlay";
			case 4:
				return "darken";
			case 5:
				return "lighten";
			case 6:
				return "color-dodge";
			case 7:
				return "color-burn";
			case 8:
				return "hard-light";
			case 9:
				return "soft-light";
			case 10:
				return "difference";
			case 11:
				return "exclusion";
			case 12:
				return "hue";
			case 13:
				return "saturation";
			case 14:
				return "color";
			case 15:
				return "luminosity";
			default:
				throw new ArgumentRangeException("value");
		}
	}
}
