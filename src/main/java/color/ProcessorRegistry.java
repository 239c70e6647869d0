/*
 * Maps long blend-mode codes to BlendMode instances, building one instance per code once when the
 * class loads. getMode hands out that same shared instance on every lookup and throws for any code
 * it does not hold.
 */
package color;

import app.mapping.IntMap;
import app.messages.EnumArgumentException;
import flags.FlagSet;
import psd.header.HeaderInfo;
import blend2.BlendMode;
import blend2.Normal;
import blend2.DissolveBlend;
import blend2.Burn;
import blend2.ColorDodge;
import blend2.DarkenBlend;
import blend2.LinearBurnBlend;
import blend2.ScreenBlend;
import blend2.DifferenceBlend;
import blend2.ColorDodgeBlend;
import blend2.Multiply;
import blend2.Threshold;
import blend2.Darken;
import blend2.ColorBurnBlend;
import blend2.LightenBlend;
import blend2.Add;
import blend2.Lighten;
import blend2.OverlayBlend;
import blend2.MultiplyBlend;
import blend2.Overlay;
import blend2.HardLight;
import blend2.Screen;
import blend2.SoftLight;
import blend2.VividLight;
import blend2.LinearDodgeBlend;
import blend2.DivideBlend;
import blend2.ColorBlend2;
import blend2.ColorBlend;

public final class ProcessorRegistry
{
	/**
	 * The map is created in the first static block, which runs before the block that fills it
	 * because static initializers run in textual order.
	 */
	private static final IntMap<Long, BlendMode> modeRegistry;
	static{ modeRegistry = new IntMap<Long, BlendMode>(); }

	/**
	 * All 27 keys are distinct, so no put replaces another, and the L suffix makes every key a
	 * Long.
	 */
	static
	{
		modeRegistry.put( 		1852797549L, new Normal());
		modeRegistry.put( 		1684632435L, new DissolveBlend());
		modeRegistry.put( 		1768188278L, new Burn());
		modeRegistry.put( 		1684633120L, new ColorDodge());
		modeRegistry.put( 		1684107883L, new DarkenBlend());
		modeRegistry.put( 		1684629094L, new LinearBurnBlend());
		modeRegistry.put( 		1936553316L, new ScreenBlend());
		modeRegistry.put( 		1718842722L, new DifferenceBlend());
		modeRegistry.put( 		1717856630L, new ColorDodgeBlend());
		modeRegistry.put( 		1749838196L, new Multiply());
		modeRegistry.put( 		1749903736L, new Threshold());
		modeRegistry.put( 		1818850405L, new Darken());
		modeRegistry.put( 		1818391150L, new ColorBurnBlend());
		modeRegistry.put( 		1684751212L, new LightenBlend());
		modeRegistry.put( 		1818518631L, new Add());
		modeRegistry.put( 		1818706796L, new Lighten());
		modeRegistry.put( 		1816947060L, new OverlayBlend());
		modeRegistry.put( 		1836411936L, new MultiplyBlend());
		modeRegistry.put( 		1870030194L, new Overlay());
		modeRegistry.put( 		1884055924L, new HardLight());
		modeRegistry.put( 		1935897198L, new Screen());
		modeRegistry.put( 		1934387572L, new SoftLight());
		modeRegistry.put( 		1984719220L, new VividLight());
		modeRegistry.put( 		1752524064L, new LinearDodgeBlend());
		modeRegistry.put( 		1935766560L, new DivideBlend());
		modeRegistry.put( 		1668246642L, new ColorBlend2());
		modeRegistry.put( 		1819634976L, new ColorBlend());
	}



	/**
	 * The primitive long argument boxes to Long, the same key type the registry was filled with,
	 * so lookups compare as Long values.
	 */
	public static BlendMode getMode(long mode)
	{
		// This check alone decides between returning the shared instance and throwing
		// EnumArgumentException.
		if(modeRegistry .containsKey(mode))
		return modeRegistry.get(mode);

		// Unknown codes are rejected. The message renders the code through FlagSet with
		// the blend mode names of HeaderInfo.
		throw new EnumArgumentException("mode : " + FlagSet.toFlagString(HeaderInfo.class, mode));
	}



}
