/*
 * Parses a semicolon-separated text into a minimum, a maximum, a label and a list of numbers, and
 * supports copying and comparison by content. Copies made through copy, clone or copyValue share
 * the original's values array and do not duplicate it.
 */
package lib.common.cidfont;

import app.chart.items.PdfUtil;
import app.collect.ItemSet;
import app.array.ArgumentOutOfRangeException;
import app.array.DoubleUtil;
import app.array.StringUtil;
import app.array.TypeHelper;
import app.i18n.dates.LocaleConfig;

import java.util.Arrays;

public class CurveSpec extends ItemSet<CurveSpec>
{
	private double minValue;
	private java.lang.String label;
	private double[] values;
	private double maxValue;

	public CurveSpec()
	{
		
	}

	public CurveSpec(java.lang.String s)
	{
		java.lang.String[] split = PdfUtil.splitString(s, ';');
		
		for (int i = 0; i < split.length; i++)
		    split[i] = StringUtil.trim(split[i], ' ');
		
		// Fewer than four fields is rejected, and any fields after the fourth are ignored.
		if (split.length < 4)
		    throw new ArgumentOutOfRangeException("Invalid format");

		minValue = parseBound(split[0]);
		maxValue = parseBound(split[1]);
		
		java.lang.String[] split3 = PdfUtil.splitString(split[3], ' ');
		// The first token of the fourth field is skipped, so "v 1 2 3" yields {1, 2, 3}.
		double[] array = new double[split3.length - 1];
		
		for (int i = 0; i < array.length; i++)
		    array[i] = DoubleUtil.parseDouble(split3[i + 1], LocaleConfig.getInvariant());
		
		values = array;
		label = PdfUtil.splitString(split[2], ' ')[1];
	}

	/**
	 * Only the second space-separated token is parsed, with the invariant locale, so "min 0.5"
	 * gives 0.5.
	 */
	private static double parseBound(java.lang.String s)
	{
		return DoubleUtil.parseDouble(PdfUtil.splitString(s, ' ')[1], LocaleConfig.getInvariant());
	}

	private void copyInto(CurveSpec curveSpec)
	{
		curveSpec.minValue = minValue;
		curveSpec.values = values;
		curveSpec.label = label;
		curveSpec.maxValue = maxValue;
	}

	public final java.lang.String getLabel()
	{
		return label;
	}
	@Override
	public java.lang.Object clone()
	{
		return copy();
	}
	@Override
	public boolean equals(java.lang.Object o)
	{
		boolean result;
		
		if (TypeHelper.referenceEquals(null, o))
		    result = false;
		else if (TypeHelper.referenceEquals(this, o))
		    result = true;
		else if (!(o instanceof CurveSpec))
		    result = false;
		else
		{
			CurveSpec curveSpec = (CurveSpec)o;
			
			// Bounds compare with ==, and the values arrays compare element by element.
			result = curveSpec.minValue == minValue && Arrays.equals(curveSpec.values, values) && TypeHelper.objectsEqual(curveSpec.label, label) && curveSpec.maxValue == maxValue;
		}
		
		return result;
	}

	public final double getMaxValue()
	{
		return maxValue;
	}

	public final CurveSpec copy()
	{
		CurveSpec funcSpec = new CurveSpec();
		copyInto(funcSpec);
		return funcSpec;
	}

	@Override
	public java.lang.Object copyValue()
	{
		return copy();
	}
}
