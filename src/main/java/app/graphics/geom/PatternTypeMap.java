package app.graphics.geom;

import flags.FlagSet;

/**
 * Maps pattern names to long values. Several names share one value, so a value does not identify a
 * single name.
 */
final class PatternTypeMap extends FlagSet.LongFlag
{
	PatternTypeMap(Class enumToWhichToAttach, Class whereToFindEnumValues)
	{
		super(enumToWhichToAttach, whereToFindEnumValues);

		//Patterns
		putValue("Horizontal", 0L);
		// Min reuses 0, so it names the same value as Horizontal rather than a new pattern.
		putValue("Min", 0L);
		putValue("Vertical", 1L);
		putValue("ForwardDiagonal", 2L);
		putValue("BackwardDiagonal", 3L);
		putValue("Cross", 4L);
		// Cross, LargeGrid and Max all map to 4. After this group the values resume at 5 and run
		// one by one up to 52.
		putValue("LargeGrid", 4L);
		putValue("Max", 4L);
		putValue("DiagonalCross", 5L);
		putValue("Percent05", 6L);
		putValue("Percent10", 7L);
		putValue("Percent20", 8L);
		putValue("Percent25", 9L);
		putValue("Percent30", 10L);
		putValue("Percent40", 11L);
		putValue("Percent50", 12L);
		putValue("Percent60", 13L);
		putValue("Percent70", 14L);
		putValue("Percent75", 15L);
		putValue("Percent80", 16L);
		putValue("Percent90", 17L);
		putValue("LightDownwardDiagonal", 18L);
		putValue("LightUpwardDiagonal", 19L);
		putValue("DarkDownwardDiagonal", 20L);
		putValue("DarkUpwardDiagonal", 21L);
		putValue("WideDownwardDiagonal", 22L);
		putValue("WideUpwardDiagonal", 23L);
		putValue("LightVertical", 24L);
		putValue("LightHorizontal", 25L);
		putValue("NarrowVertical", 26L);
		putValue("NarrowHorizontal", 27L);
		putValue("DarkVertical", 28L);
		putValue("DarkHorizontal", 29L);
		putValue("DashedDownwardDiagonal", 30L);
		putValue("DashedUpwardDiagonal", 31L);
		putValue("DashedHorizontal", 32L);
		putValue("DashedVertical", 33L);
		putValue("SmallConfetti", 34L);
		putValue("LargeConfetti", 35L);
		putValue("ZigZag", 36L);
		putValue("Wave", 37L);
		putValue("DiagonalBrick", 38L);
		putValue("HorizontalBrick", 39L);
		putValue("Weave", 40L);
		putValue("Plaid", 41L);
		putValue("Divot", 42L);
		putValue("DottedGrid", 43L);
		putValue("DottedDiamond", 44L);
		putValue("Shingle", 45L);
		putValue("Trellis", 46L);
		putValue("Sphere", 47L);
		putValue("SmallGrid", 48L);
		putValue("SmallCheckerBoard", 49L);
		putValue("LargeCheckerBoard", 50L);
		putValue("OutlinedDiamond", 51L);
		putValue("SolidDiamond", 52L);
	}
}
