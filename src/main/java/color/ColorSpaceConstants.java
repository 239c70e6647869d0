/*
 * Holds fixed 3x3 conversion matrices and white points for two reference whites. Three parallel
 * switch methods map an integer code to the matching table and share one error message.
 */
package color;

import app.exceptions.ArgumentOutOfRangeException;

public final class ColorSpaceConstants
{
	public static String UNSUPPORTED_WHITE_MESSAGE = "Unsupported Reference White";

	/**
	 * The tables are public, non-final and returned by reference, so any write into them changes
	 * what every later lookup returns.
	 */
	public static double[][] XYZ_TO_SRGB_D65 = new double[][]
	{
			new double[]
			{ 3.2404542, -1.5371385, -0.4985314 },
			new double[]
			{ -0.969266, 1.8760108, 0.041556 },
			new double[]
			{ 0.0556434, -0.2040259, 1.0572252 } };

	public static double[][] XYZ_TO_SRGB_D50 = new double[][]
	{
			new double[]
			{ 3.1338561, -1.6168667, -0.4906146 },
			new double[]
			{ -0.9787684, 1.9161415, 0.033454 },
			new double[]
			{ 0.0719453, -0.2289914, 1.4052427 } };

	public static double[][] SRGB_TO_XYZ_D65 = new double[][]
	{
			new double[]
			{ 0.4124564, 0.3575761, 0.1804375 },
			new double[]
			{ 0.2126729, 0.7151522, 0.072175 },
			new double[]
			{ 0.0193339, 0.119192, 0.9503041 } };

	public static double[][] SRGB_TO_XYZ_D50 = new double[][]
	{
			new double[]
			{ 0.4360747, 0.3850649, 0.1430804 },
			new double[]
			{ 0.2225045, 0.7168786, 0.0606169 },
			new double[]
			{ 0.0139322, 0.0971045, 0.7141733 } };

	/**
	 * White points are scaled so the middle component is 100.
	 */
	public static double[] WHITE_POINT_D65 = new double[]
	{
			95.047,
			100.0,
			108.883
	};

	public static double[] WHITE_POINT_D50 = new double[]
	{
			96.42,
			100.0,
			82.51
	};

	// referenceWhite: 0 selects D50, 1 selects D65
	public static double[] getWhitePoint(int referenceWhite)
	{
		switch (referenceWhite)
		{
		case 0:
			return WHITE_POINT_D50;
		case 1:
			return WHITE_POINT_D65;
		default:
			throw new ArgumentOutOfRangeException("referenceWhite", referenceWhite,
					UNSUPPORTED_WHITE_MESSAGE);
		}
	}

	/**
	 * Uses the same codes as getWhitePoint; any other value raises ArgumentOutOfRangeException
	 * with the shared message.
	 */
	public static double[][] getRgbToXyz(int referenceWhite)
	{
		switch (referenceWhite)
		{
		case 0:
			return SRGB_TO_XYZ_D50;
		case 1:
			return SRGB_TO_XYZ_D65;
		default:
			throw new ArgumentOutOfRangeException("referenceWhite", referenceWhite,
					UNSUPPORTED_WHITE_MESSAGE);
		}
	}

	/**
	 * This is the same code mapping again, so adding a reference white means extending all three
	 * switches together.
	 */
	public static double[][] getXyzToRgb(int referenceWhite)
	{
		switch (referenceWhite)
		{
		case 0:
			return XYZ_TO_SRGB_D50;
		case 1:
			return XYZ_TO_SRGB_D65;
		default:
			throw new ArgumentOutOfRangeException("referenceWhite", referenceWhite,
					UNSUPPORTED_WHITE_MESSAGE);
		}
	}
}
